/*
 * Supplies a ChooseCardHelper that the module makes from a SelectCardInteractor, which is pulled
 * from its provider at each get(). If the module returns a null helper, the static helper throws a
 * NullPointerException.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.walletui.ChooseCardHelper;

public final class BarTabsUiModule_ProvidesChooseCardHelperFactory implements Factory<ChooseCardHelper> {
    private final BarTabsUiModule module;

    /**
     * The card-selection interactor is not touched at construction, so building this factory never
     * triggers its creation.
     */
    private final javax.inject.Provider<SelectCardInteractor> selectCardInteractorProvider;

    public BarTabsUiModule_ProvidesChooseCardHelperFactory(BarTabsUiModule module, javax.inject.Provider<SelectCardInteractor> selectCardInteractorProvider) {
        this.module = module;
        this.selectCardInteractorProvider = selectCardInteractorProvider;
    }

    public static BarTabsUiModule_ProvidesChooseCardHelperFactory create(BarTabsUiModule module, javax.inject.Provider<SelectCardInteractor> selectCardInteractorProvider) {
        return new BarTabsUiModule_ProvidesChooseCardHelperFactory(module, selectCardInteractorProvider);
    }

    public static ChooseCardHelper providesChooseCardHelper(BarTabsUiModule instance, SelectCardInteractor selectCardInteractor) {
        return Preconditions.checkNotNull(instance.providesChooseCardHelper(selectCardInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ChooseCardHelper get() {
        // Delegates to the static helper so that direct calls and provider calls share the same
        // null check.
        return providesChooseCardHelper(module, selectCardInteractorProvider.get());
    }
}
