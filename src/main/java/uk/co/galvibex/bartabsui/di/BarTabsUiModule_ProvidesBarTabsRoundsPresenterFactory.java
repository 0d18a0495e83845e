/*
 * Supplies a BarTabsRoundsPresenter that the module builds from a BarTabsUsersInteractor and a
 * BarTabsInteractor. Both dependencies are held as providers and resolved inside get() on every
 * call. The static helper rejects a null presenter with a NullPointerException carrying the
 * message shown, and callers that already hold both interactors can use it directly.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundsPresenter;

public final class BarTabsUiModule_ProvidesBarTabsRoundsPresenterFactory implements Factory<BarTabsRoundsPresenter> {
    private final BarTabsUiModule module;

    /**
     * Held as a provider rather than an instance, so the users interactor is looked up at each
     * get() and not when the factory is built.
     */
    private final javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider;

    private final javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider;

    public BarTabsUiModule_ProvidesBarTabsRoundsPresenterFactory(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider) {
        this.module = module;
        this.barTabsUsersInteractorProvider = barTabsUsersInteractorProvider;
        this.barTabsInteractorProvider = barTabsInteractorProvider;
    }

    public static BarTabsUiModule_ProvidesBarTabsRoundsPresenterFactory create(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider) {
        return new BarTabsUiModule_ProvidesBarTabsRoundsPresenterFactory(module, barTabsUsersInteractorProvider, barTabsInteractorProvider);
    }

    /**
     * The arguments go to the module method in the same order: users interactor first, then the
     * tab interactor.
     */
    public static BarTabsRoundsPresenter providesBarTabsRoundsPresenter(BarTabsUiModule instance, BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor) {
        return Preconditions.checkNotNull(instance.providesBarTabsRoundsPresenter(barTabsUsersInteractor, barTabsInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BarTabsRoundsPresenter get() {
        // Java evaluates arguments left to right, so the users interactor provider is asked before
        // the tab interactor provider. Nothing is cached here, so each get() repeats both lookups
        // and calls the module again.
        return providesBarTabsRoundsPresenter(module, barTabsUsersInteractorProvider.get(), barTabsInteractorProvider.get());
    }
}
