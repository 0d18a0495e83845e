/*
 * Supplies BarTabsUsersInteractor instances for dependency injection by calling the module's
 * providesBarTabsUsersInteractor with a BarTabsManager. Each get call asks managerProvider afresh,
 * so whether managers are shared depends on how that provider is bound. The static create builds
 * the factory, and the static providesBarTabsUsersInteractor runs the same null-checked call on a
 * module and manager the caller already holds.
 */
package uk.co.galvibex.bartabs.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsManager;

public final class BarTabsModule_ProvidesBarTabsUsersInteractorFactory implements Factory<BarTabsUsersInteractor> {
  private final BarTabsModule module;

  private final Provider<BarTabsManager> managerProvider;

  public BarTabsModule_ProvidesBarTabsUsersInteractorFactory(BarTabsModule module, Provider<BarTabsManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public BarTabsUsersInteractor get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a null interactor never reaches an injection site.
    return Preconditions.checkNotNull(
        module.providesBarTabsUsersInteractor(managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  public static BarTabsModule_ProvidesBarTabsUsersInteractorFactory create(BarTabsModule module,
      Provider<BarTabsManager> managerProvider) {
    return new BarTabsModule_ProvidesBarTabsUsersInteractorFactory(module, managerProvider);
  }

  public static BarTabsUsersInteractor providesBarTabsUsersInteractor(BarTabsModule instance,
      BarTabsManager manager) {
    return Preconditions.checkNotNull(
        instance.providesBarTabsUsersInteractor(manager),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
