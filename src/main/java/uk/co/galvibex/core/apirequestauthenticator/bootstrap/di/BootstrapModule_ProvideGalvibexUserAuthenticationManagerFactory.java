/*
 * Provides the user authentication manager for the bootstrap flow by combining three dependencies,
 * a BootstrapDataManager, a DataProvider and a general UserAuthenticationManager, each taken from
 * its provider inside get(). They are passed in that order to
 * BootstrapModule.provideGalvibexUserAuthenticationManager, and the static helper turns a null
 * result into a NullPointerException. Because the helper is static, callers that already hold the
 * three dependencies can invoke the module through it without going through providers.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDataManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.FlytUserAuthenticationManager;
import uk.co.galvibex.core.core.managers.utils.DataProvider;

/**
 * Dagger factory for FlytUserAuthenticationManager. The class name says Galvibex, but it produces
 * the Flyt manager type.
 */
public final class BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory
    implements Factory<FlytUserAuthenticationManager> {
  private final BootstrapModule module;

  private final Provider<BootstrapDataManager> bootstrapDataManagerProvider;

  /**
   * Despite the name, this field is a Provider of DataProvider; calling get() on it yields the
   * DataProvider instance that goes to the module.
   */
  private final Provider<DataProvider> dataProvider;

  /**
   * Holds a Provider rather than an instance, so the UserAuthenticationManager is resolved only
   * when a manager is requested, not when the factory is built.
   */
  private final Provider<UserAuthenticationManager> userAuthenticationManagerProvider;

  public BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory(
      BootstrapModule module,
      Provider<BootstrapDataManager> bootstrapDataManagerProvider,
      Provider<DataProvider> dataProvider,
      Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
    this.module = module;
    this.bootstrapDataManagerProvider = bootstrapDataManagerProvider;
    this.dataProvider = dataProvider;
    this.userAuthenticationManagerProvider = userAuthenticationManagerProvider;
  }

  @Override
  public FlytUserAuthenticationManager get() {
    // Arguments are evaluated left to right, so the bootstrap data manager is resolved first and
    // the general manager last; if one provider throws, the later ones never run.
    return provideGalvibexUserAuthenticationManager(
        module,
        bootstrapDataManagerProvider.get(),
        dataProvider.get(),
        userAuthenticationManagerProvider.get());
  }

  public static BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory create(
      BootstrapModule module,
      Provider<BootstrapDataManager> bootstrapDataManagerProvider,
      Provider<DataProvider> dataProvider,
      Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
    return new BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory(
        module,
        bootstrapDataManagerProvider,
        dataProvider,
        userAuthenticationManagerProvider);
  }

  public static FlytUserAuthenticationManager provideGalvibexUserAuthenticationManager(
      BootstrapModule instance,
      BootstrapDataManager bootstrapDataManager,
      DataProvider dataProvider,
      UserAuthenticationManager userAuthenticationManager) {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideGalvibexUserAuthenticationManager(
            bootstrapDataManager, dataProvider, userAuthenticationManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
