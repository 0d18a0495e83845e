/*
 * Supplies the in-memory pay-at-table store, which PayAtTableModule builds from an
 * RxSubjectFactory. get() asks the provider for the subject factory, and the static method passes
 * it to the module and rejects a null store. The controller and manager factories both take this
 * store type as an input, and this class calls the module on every get().
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;

public final class PayAtTableModule_ProvidesPayAtTableMemoryStoreFactory
    implements Factory<PayAtTableMemoryStore> {
  private final PayAtTableModule module;

  /**
   * Queried once per get(), never at construction, so a subject factory bound later is still
   * picked up.
   */
  private final Provider<RxSubjectFactory> rxSubjectFactoryProvider;

  public PayAtTableModule_ProvidesPayAtTableMemoryStoreFactory(
      PayAtTableModule module, Provider<RxSubjectFactory> rxSubjectFactoryProvider) {
    this.module = module;
    this.rxSubjectFactoryProvider = rxSubjectFactoryProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableMemoryStoreFactory create(
      PayAtTableModule module, Provider<RxSubjectFactory> rxSubjectFactoryProvider) {
    return new PayAtTableModule_ProvidesPayAtTableMemoryStoreFactory(
        module, rxSubjectFactoryProvider);
  }

  public static PayAtTableMemoryStore providesPayAtTableMemoryStore(
      PayAtTableModule instance, RxSubjectFactory rxSubjectFactory) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableMemoryStore(rxSubjectFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableMemoryStore get() {
    return providesPayAtTableMemoryStore(module, rxSubjectFactoryProvider.get());
  }
}
