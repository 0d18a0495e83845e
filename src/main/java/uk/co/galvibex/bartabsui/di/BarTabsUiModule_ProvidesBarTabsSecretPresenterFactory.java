/*
 * Supplies a BarTabsSecretPresenter from the module, fed with a BarTabsUsersInteractor and a
 * BarTabsInteractor. Construction, whether through the constructor or create(), only stores the
 * module and the two providers. get() resolves both providers and passes their results through the
 * static helper to the module method, whose result must be non-null or the helper throws a
 * NullPointerException.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabsui.secret.mvp.presenters.BarTabsSecretPresenter;

public final class BarTabsUiModule_ProvidesBarTabsSecretPresenterFactory implements Factory<BarTabsSecretPresenter> {
    private final BarTabsUiModule module;

    private final javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider;

    /**
     * Resolved lazily, like the users interactor, so a failure to build the tab interactor
     * surfaces at get() and not when the factory is created.
     */
    private final javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider;

    public BarTabsUiModule_ProvidesBarTabsSecretPresenterFactory(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider) {
        this.module = module;
        this.barTabsUsersInteractorProvider = barTabsUsersInteractorProvider;
        this.barTabsInteractorProvider = barTabsInteractorProvider;
    }

    public static BarTabsUiModule_ProvidesBarTabsSecretPresenterFactory create(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider) {
        return new BarTabsUiModule_ProvidesBarTabsSecretPresenterFactory(module, barTabsUsersInteractorProvider, barTabsInteractorProvider);
    }

    /**
     * Usable directly with ready interactors, which bypasses the providers. The module's result is
     * still checked for null.
     */
    public static BarTabsSecretPresenter providesBarTabsSecretPresenter(BarTabsUiModule instance, BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor) {
        return Preconditions.checkNotNull(instance.providesBarTabsSecretPresenter(barTabsUsersInteractor, barTabsInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BarTabsSecretPresenter get() {
        // Each call re-runs the module method, so whether callers share one presenter depends on
        // what that method returns.
        return providesBarTabsSecretPresenter(module, barTabsUsersInteractorProvider.get(), barTabsInteractorProvider.get());
    }
}
