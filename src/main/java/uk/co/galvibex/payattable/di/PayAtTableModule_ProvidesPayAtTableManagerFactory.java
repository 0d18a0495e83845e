/*
 * Supplies the PayAtTableManager, whose module method takes eleven dependencies. These cover the
 * pay-at-table stores, the PayAtTableController, the bill and payment managers, the event bus,
 * user state and the payment gateway. The factory keeps one provider per dependency and resolves
 * all of them when get() is called, in the order of the module method's parameters, then passes
 * them with the module to the static method. That static method calls the module and throws if it
 * returns null. Nothing is cached, so two get() calls run the full set of provider lookups and the
 * module method twice.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.payments.PayAtTablePaymentGateway;

public final class PayAtTableModule_ProvidesPayAtTableManagerFactory
    implements Factory<PayAtTableManager> {
  private final PayAtTableModule module;

  /**
   * A Provider<DataProvider>, not a DataProvider itself; get() calls dataProvider.get() to obtain
   * the value passed first to the module.
   */
  private final Provider<DataProvider> dataProvider;

  private final Provider<PayAtTableMemoryStore> payAtTableMemoryStoreProvider;

  private final Provider<PayAtTableWebStore> payAtTableWebStoreProvider;

  private final Provider<PayAtTableController> payAtTableControllerProvider;

  private final Provider<BillManager> billManagerProvider;

  private final Provider<BillMemoryStore> billMemoryStoreProvider;

  private final Provider<FetchStrategyFactory> fetchStrategyFactoryProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<PaymentManager> paymentManagerProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<PayAtTablePaymentGateway> payAtTablePaymentGatewayProvider;

  /**
   * Only stores the providers and queries none of them, so creating this factory constructs none
   * of the manager's dependencies.
   */
  public PayAtTableModule_ProvidesPayAtTableManagerFactory(
      PayAtTableModule module,
      Provider<DataProvider> dataProvider,
      Provider<PayAtTableMemoryStore> payAtTableMemoryStoreProvider,
      Provider<PayAtTableWebStore> payAtTableWebStoreProvider,
      Provider<PayAtTableController> payAtTableControllerProvider,
      Provider<BillManager> billManagerProvider,
      Provider<BillMemoryStore> billMemoryStoreProvider,
      Provider<FetchStrategyFactory> fetchStrategyFactoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<PayAtTablePaymentGateway> payAtTablePaymentGatewayProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.payAtTableMemoryStoreProvider = payAtTableMemoryStoreProvider;
    this.payAtTableWebStoreProvider = payAtTableWebStoreProvider;
    this.payAtTableControllerProvider = payAtTableControllerProvider;
    this.billManagerProvider = billManagerProvider;
    this.billMemoryStoreProvider = billMemoryStoreProvider;
    this.fetchStrategyFactoryProvider = fetchStrategyFactoryProvider;
    this.rxBusProvider = rxBusProvider;
    this.paymentManagerProvider = paymentManagerProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.payAtTablePaymentGatewayProvider = payAtTablePaymentGatewayProvider;
  }

  /**
   * Same effect as the constructor; all twelve arguments are passed straight through by position,
   * so their order must match the constructor's.
   */
  public static PayAtTableModule_ProvidesPayAtTableManagerFactory create(
      PayAtTableModule module,
      Provider<DataProvider> dataProvider,
      Provider<PayAtTableMemoryStore> payAtTableMemoryStoreProvider,
      Provider<PayAtTableWebStore> payAtTableWebStoreProvider,
      Provider<PayAtTableController> payAtTableControllerProvider,
      Provider<BillManager> billManagerProvider,
      Provider<BillMemoryStore> billMemoryStoreProvider,
      Provider<FetchStrategyFactory> fetchStrategyFactoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<PayAtTablePaymentGateway> payAtTablePaymentGatewayProvider) {
    return new PayAtTableModule_ProvidesPayAtTableManagerFactory(
        module,
        dataProvider,
        payAtTableMemoryStoreProvider,
        payAtTableWebStoreProvider,
        payAtTableControllerProvider,
        billManagerProvider,
        billMemoryStoreProvider,
        fetchStrategyFactoryProvider,
        rxBusProvider,
        paymentManagerProvider,
        userInteractorProvider,
        payAtTablePaymentGatewayProvider);
  }

  /**
   * Takes already-resolved dependencies, so code that holds the instances can build a manager
   * without going through providers. The arguments reach the module in the order they arrive. Each
   * parameter has a distinct type, so a reordering in the module method shows up as a compile
   * error here rather than a silent swap.
   */
  public static PayAtTableManager providesPayAtTableManager(
      PayAtTableModule instance,
      DataProvider dataProvider,
      PayAtTableMemoryStore payAtTableMemoryStore,
      PayAtTableWebStore payAtTableWebStore,
      PayAtTableController payAtTableController,
      BillManager billManager,
      BillMemoryStore billMemoryStore,
      FetchStrategyFactory fetchStrategyFactory,
      RxBus rxBus,
      PaymentManager paymentManager,
      UserInteractor userInteractor,
      PayAtTablePaymentGateway payAtTablePaymentGateway) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of returning.
    return Preconditions.checkNotNull(
        instance.providesPayAtTableManager(
            dataProvider,
            payAtTableMemoryStore,
            payAtTableWebStore,
            payAtTableController,
            billManager,
            billMemoryStore,
            fetchStrategyFactory,
            rxBus,
            paymentManager,
            userInteractor,
            payAtTablePaymentGateway),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableManager get() {
    // Each provider.get() runs here, left to right. dataProvider is asked first and
    // payAtTablePaymentGatewayProvider last, so an exception from any provider stops the later
    // ones from being asked, and the module is never called.
    return providesPayAtTableManager(
        module,
        dataProvider.get(),
        payAtTableMemoryStoreProvider.get(),
        payAtTableWebStoreProvider.get(),
        payAtTableControllerProvider.get(),
        billManagerProvider.get(),
        billMemoryStoreProvider.get(),
        fetchStrategyFactoryProvider.get(),
        rxBusProvider.get(),
        paymentManagerProvider.get(),
        userInteractorProvider.get(),
        payAtTablePaymentGatewayProvider.get());
  }
}
