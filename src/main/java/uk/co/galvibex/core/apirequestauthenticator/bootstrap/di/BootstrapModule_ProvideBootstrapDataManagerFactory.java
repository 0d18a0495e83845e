/*
 * Builds a BootstrapDataManager for Dagger by passing a BootstrapBody, obtained from its provider,
 * to BootstrapModule.provideBootstrapDataManager. The call runs provider, then module, then a null
 * check, so get() either returns a non-null manager or throws.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDataManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

public final class BootstrapModule_ProvideBootstrapDataManagerFactory
    implements Factory<BootstrapDataManager> {
  private final BootstrapModule module;

  /**
   * Queried once per get() call; the body it returns goes straight into the module method.
   */
  private final Provider<BootstrapBody> bootstrapBodyProvider;

  public BootstrapModule_ProvideBootstrapDataManagerFactory(
      BootstrapModule module,
      Provider<BootstrapBody> bootstrapBodyProvider) {
    this.module = module;
    this.bootstrapBodyProvider = bootstrapBodyProvider;
  }

  @Override
  public BootstrapDataManager get() {
    return provideBootstrapDataManager(module, bootstrapBodyProvider.get());
  }

  /**
   * Lets a component wire this factory without calling the constructor directly; the module and
   * provider are stored as given.
   */
  public static BootstrapModule_ProvideBootstrapDataManagerFactory create(
      BootstrapModule module,
      Provider<BootstrapBody> bootstrapBodyProvider) {
    return new BootstrapModule_ProvideBootstrapDataManagerFactory(module, bootstrapBodyProvider);
  }

  public static BootstrapDataManager provideBootstrapDataManager(
      BootstrapModule instance,
      BootstrapBody bootstrapBody) {
    // Throws NullPointerException with the message below when the module yields null.
    return Preconditions.checkNotNull(
        instance.provideBootstrapDataManager(bootstrapBody),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
