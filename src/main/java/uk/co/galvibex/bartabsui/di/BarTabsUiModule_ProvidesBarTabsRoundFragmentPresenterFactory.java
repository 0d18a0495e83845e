/*
 * Supplies a BarTabsRoundFragmentPresenter by handing a BarTabsInteractor to the module's provider
 * method. The constructor only stores the module and the interactor provider, so nothing is
 * resolved until get() runs. get() pulls an interactor from the provider and delegates to the
 * static helper, which turns a null result from the module into a NullPointerException.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundFragmentPresenter;

public final class BarTabsUiModule_ProvidesBarTabsRoundFragmentPresenterFactory implements Factory<BarTabsRoundFragmentPresenter> {
    /**
     * The module whose providesBarTabsRoundFragmentPresenter method builds the presenter. It is
     * not null-checked here, so a null module only fails once get() runs.
     */
    private final BarTabsUiModule module;

    private final Provider<BarTabsInteractor> barTabsInteractorProvider;

    public BarTabsUiModule_ProvidesBarTabsRoundFragmentPresenterFactory(BarTabsUiModule module, Provider<BarTabsInteractor> barTabsInteractorProvider) {
        this.module = module;
        this.barTabsInteractorProvider = barTabsInteractorProvider;
    }

    public static BarTabsUiModule_ProvidesBarTabsRoundFragmentPresenterFactory create(BarTabsUiModule module, Provider<BarTabsInteractor> barTabsInteractorProvider) {
        return new BarTabsUiModule_ProvidesBarTabsRoundFragmentPresenterFactory(module, barTabsInteractorProvider);
    }

    /**
     * Callers that already hold an interactor can call this directly and skip the provider. The
     * null check still applies.
     */
    public static BarTabsRoundFragmentPresenter providesBarTabsRoundFragmentPresenter(BarTabsUiModule instance, BarTabsInteractor barTabsInteractor) {
        return Preconditions.checkNotNull(instance.providesBarTabsRoundFragmentPresenter(barTabsInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BarTabsRoundFragmentPresenter get() {
        return providesBarTabsRoundFragmentPresenter(module, barTabsInteractorProvider.get());
    }
}
