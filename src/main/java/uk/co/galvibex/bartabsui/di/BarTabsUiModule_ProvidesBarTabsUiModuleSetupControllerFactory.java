/*
 * Supplies the BarTabsUiModuleSetupController by passing a GalvibexFrameworkInterface to the
 * module's provider method. The framework interface is resolved from its provider each time get()
 * runs. A null controller from the module is rejected with a NullPointerException.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabsui.BarTabsUiModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

public final class BarTabsUiModule_ProvidesBarTabsUiModuleSetupControllerFactory implements Factory<BarTabsUiModuleSetupController> {
    private final BarTabsUiModule module;

    private final javax.inject.Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider;

    public BarTabsUiModule_ProvidesBarTabsUiModuleSetupControllerFactory(BarTabsUiModule module, javax.inject.Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
        this.module = module;
        this.frameworkInterfaceProvider = frameworkInterfaceProvider;
    }

    public static BarTabsUiModule_ProvidesBarTabsUiModuleSetupControllerFactory create(BarTabsUiModule module, javax.inject.Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
        return new BarTabsUiModule_ProvidesBarTabsUiModuleSetupControllerFactory(module, frameworkInterfaceProvider);
    }

    /**
     * Callers that already have a framework interface can use this directly. The module still must
     * not return null.
     */
    public static BarTabsUiModuleSetupController providesBarTabsUiModuleSetupController(BarTabsUiModule instance, GalvibexFrameworkInterface frameworkInterface) {
        return Preconditions.checkNotNull(instance.providesBarTabsUiModuleSetupController(frameworkInterface), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BarTabsUiModuleSetupController get() {
        // There is no caching here: two get() calls mean two module calls, so any
        // single-controller guarantee has to come from the module or from whoever holds this
        // factory.
        return providesBarTabsUiModuleSetupController(module, frameworkInterfaceProvider.get());
    }
}
