/*
 * Supplies the PayAtTablePaymentGateway, which the module builds from two web stores: the
 * pay-at-table web store and the general PaymentWebStore. get() resolves both stores from their
 * providers in that order and passes them with the module to the static method, which wraps the
 * module call in a null check. The manager factory takes the gateway as one of its inputs.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.payments.PayAtTablePaymentGateway;

public final class PayAtTableModule_ProvidesPayAtTablePaymentGatewayFactory
    implements Factory<PayAtTablePaymentGateway> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableWebStore> payAtTableWebStoreProvider;

  private final Provider<PaymentWebStore> paymentWebStoreProvider;

  public PayAtTableModule_ProvidesPayAtTablePaymentGatewayFactory(
      PayAtTableModule module,
      Provider<PayAtTableWebStore> payAtTableWebStoreProvider,
      Provider<PaymentWebStore> paymentWebStoreProvider) {
    this.module = module;
    this.payAtTableWebStoreProvider = payAtTableWebStoreProvider;
    this.paymentWebStoreProvider = paymentWebStoreProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTablePaymentGatewayFactory create(
      PayAtTableModule module,
      Provider<PayAtTableWebStore> payAtTableWebStoreProvider,
      Provider<PaymentWebStore> paymentWebStoreProvider) {
    return new PayAtTableModule_ProvidesPayAtTablePaymentGatewayFactory(
        module, payAtTableWebStoreProvider, paymentWebStoreProvider);
  }

  /**
   * Lets code that already holds both stores build a gateway without providers; a null return from
   * the module becomes a NullPointerException with the message below.
   */
  public static PayAtTablePaymentGateway providesPayAtTablePaymentGateway(
      PayAtTableModule instance,
      PayAtTableWebStore payAtTableWebStore,
      PaymentWebStore paymentWebStore) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTablePaymentGateway(payAtTableWebStore, paymentWebStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTablePaymentGateway get() {
    return providesPayAtTablePaymentGateway(
        module, payAtTableWebStoreProvider.get(), paymentWebStoreProvider.get());
  }
}
