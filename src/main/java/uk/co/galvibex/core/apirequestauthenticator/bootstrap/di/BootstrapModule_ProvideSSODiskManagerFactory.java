/*
 * Builds an SSODiskManager for Dagger from an SSOMemoryStore and an SSODiskStore, both resolved
 * from providers when get() runs and passed to BootstrapModule.provideSSODiskManager. It follows
 * the same pattern as the bootstrap disk manager factory, but for the SSO stores, and caches
 * nothing between calls.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSODiskStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSOMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;

public final class BootstrapModule_ProvideSSODiskManagerFactory
    implements Factory<SSODiskManager> {
  private final BootstrapModule module;

  private final Provider<SSOMemoryStore> ssoMemoryStoreProvider;

  private final Provider<SSODiskStore> ssoDiskStoreProvider;

  public BootstrapModule_ProvideSSODiskManagerFactory(
      BootstrapModule module,
      Provider<SSOMemoryStore> ssoMemoryStoreProvider,
      Provider<SSODiskStore> ssoDiskStoreProvider) {
    this.module = module;
    this.ssoMemoryStoreProvider = ssoMemoryStoreProvider;
    this.ssoDiskStoreProvider = ssoDiskStoreProvider;
  }

  @Override
  public SSODiskManager get() {
    // The memory store provider is queried before the disk store provider because Java evaluates
    // arguments left to right.
    return provideSSODiskManager(
        module, ssoMemoryStoreProvider.get(), ssoDiskStoreProvider.get());
  }

  public static BootstrapModule_ProvideSSODiskManagerFactory create(
      BootstrapModule module,
      Provider<SSOMemoryStore> ssoMemoryStoreProvider,
      Provider<SSODiskStore> ssoDiskStoreProvider) {
    // Stores the providers unresolved; this class resolves neither store until get() is called.
    return new BootstrapModule_ProvideSSODiskManagerFactory(
        module, ssoMemoryStoreProvider, ssoDiskStoreProvider);
  }

  public static SSODiskManager provideSSODiskManager(
      BootstrapModule instance,
      SSOMemoryStore ssoMemoryStore,
      SSODiskStore ssoDiskStore) {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideSSODiskManager(ssoMemoryStore, ssoDiskStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
