/*
 * Supplies the PayAtTableWebStore, which the module builds from the PayAtTableService and a
 * WebStoreUtil. The service type is the one the service factory builds from Retrofit, and this web
 * store in turn feeds both the payment gateway factory and the manager factory. get() resolves the
 * service, then the util, and hands both to the static method, which calls the module and fails
 * with a NullPointerException if the module returns null.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.payattable.api.PayAtTableService;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;

public final class PayAtTableModule_ProvidesPayAtTableWebStoreFactory
    implements Factory<PayAtTableWebStore> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableService> serviceProvider;

  private final Provider<WebStoreUtil> webStoreUtilProvider;

  public PayAtTableModule_ProvidesPayAtTableWebStoreFactory(
      PayAtTableModule module,
      Provider<PayAtTableService> serviceProvider,
      Provider<WebStoreUtil> webStoreUtilProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.webStoreUtilProvider = webStoreUtilProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableWebStoreFactory create(
      PayAtTableModule module,
      Provider<PayAtTableService> serviceProvider,
      Provider<WebStoreUtil> webStoreUtilProvider) {
    return new PayAtTableModule_ProvidesPayAtTableWebStoreFactory(
        module, serviceProvider, webStoreUtilProvider);
  }

  /**
   * Can be called directly with existing instances; each call reaches the module again, so this
   * class reuses no store.
   */
  public static PayAtTableWebStore providesPayAtTableWebStore(
      PayAtTableModule instance, PayAtTableService payAtTableService, WebStoreUtil webStoreUtil) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableWebStore(payAtTableService, webStoreUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableWebStore get() {
    return providesPayAtTableWebStore(
        module, serviceProvider.get(), webStoreUtilProvider.get());
  }
}
