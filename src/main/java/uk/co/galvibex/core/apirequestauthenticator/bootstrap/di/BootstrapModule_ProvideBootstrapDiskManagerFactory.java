/*
 * Assembles a BootstrapDiskManager for Dagger from a BootstrapMemoryStore and a
 * BootstrapDiskStore, each resolved from its own provider when get() runs. Both are handed to
 * BootstrapModule.provideBootstrapDiskManager, and the result is checked for null before being
 * returned. The class keeps only the module and the two providers, fixed at construction.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapDiskStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDiskManager;

public final class BootstrapModule_ProvideBootstrapDiskManagerFactory
    implements Factory<BootstrapDiskManager> {
  private final BootstrapModule module;

  private final Provider<BootstrapMemoryStore> memoryStoreProvider;

  private final Provider<BootstrapDiskStore> bootstrapDiskStoreProvider;

  public BootstrapModule_ProvideBootstrapDiskManagerFactory(
      BootstrapModule module,
      Provider<BootstrapMemoryStore> memoryStoreProvider,
      Provider<BootstrapDiskStore> bootstrapDiskStoreProvider) {
    this.module = module;
    this.memoryStoreProvider = memoryStoreProvider;
    this.bootstrapDiskStoreProvider = bootstrapDiskStoreProvider;
  }

  @Override
  public BootstrapDiskManager get() {
    // Java evaluates arguments left to right, so the memory store is resolved before the disk
    // store, and the module receives them in that order.
    return provideBootstrapDiskManager(
        module, memoryStoreProvider.get(), bootstrapDiskStoreProvider.get());
  }

  public static BootstrapModule_ProvideBootstrapDiskManagerFactory create(
      BootstrapModule module,
      Provider<BootstrapMemoryStore> memoryStoreProvider,
      Provider<BootstrapDiskStore> bootstrapDiskStoreProvider) {
    // Builds a fresh factory on each call; the providers are kept as they are, not resolved.
    return new BootstrapModule_ProvideBootstrapDiskManagerFactory(
        module, memoryStoreProvider, bootstrapDiskStoreProvider);
  }

  public static BootstrapDiskManager provideBootstrapDiskManager(
      BootstrapModule instance,
      BootstrapMemoryStore memoryStore,
      BootstrapDiskStore diskStore) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideBootstrapDiskManager(memoryStore, diskStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
