/*
 * Builds the pay-at-table object graph by hand from PayAtTableModule's factories, each wrapped in
 * DoubleCheck.provider so that one instance is built on the first get() and then reused. Providers
 * are created in dependency order: the service, then the web store, the memory store and the
 * gateway, then the controllers, the manager and, last, the interactors that need the manager. The
 * memory store, PayAtTableController and the manager are shared by every interactor handed out.
 * The inject methods fill the @Inject fields of objects built elsewhere, such as the events
 * controller and the no-argument interactors.
 */
package uk.co.galvibex.payattable.di;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import retrofit2.Retrofit;

import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.payattable.api.PayAtTableService;
import uk.co.galvibex.payattable.controllers.PayAtTableAsyncEventsController;
import uk.co.galvibex.payattable.controllers.PayAtTableBillUpdateController;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.controllers.PayAtTableSplittingController;
import uk.co.galvibex.payattable.controllers.RealTimeSplittingController;
import uk.co.galvibex.payattable.controllers.SplitEquallyController;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableRealTimeSplittingInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplitEquallyInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplittingInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.payments.PayAtTablePaymentGateway;
import uk.co.galvibex.payattable.pusher.PayAtTableBillUpdatePusherChannel;
import uk.co.galvibex.payattable.pusher.PayAtTableSplittingPusherChannel;

/**
 * The pay-at-table graph, wired by hand over the module's factories. Everything is built on first
 * use and kept for the app's life: the bill, the payment and the live channels live in these
 * objects. Nothing is built in the constructor, so the events controller can inject itself from
 * this component while it is being created.
 */
public class PayAtTableComponent {

    /**
     * Kept so getUserInteractor can return the module's instance directly instead of going through
     * a provider.
     */
    private final PayAtTableModule mModule;
    private final Provider<PayAtTableMemoryStore> mMemoryStoreProvider;
    private final Provider<PayAtTableManager> mManagerProvider;
    private final Provider<PayAtTableController> mControllerProvider;
    private final Provider<SplitEquallyController> mSplitEquallyControllerProvider;
    private final Provider<RealTimeSplittingController> mRealTimeSplittingControllerProvider;
    private final Provider<PayAtTableSplittingController> mSplittingControllerProvider;
    private final Provider<PayAtTableBillUpdateController> mBillUpdateControllerProvider;
    private final Provider<PayAtTableRealTimeSplittingInteractor> mRealTimeSplittingInteractorProvider;
    private final Provider<PayAtTableSplitEquallyInteractor> mSplitEquallyInteractorProvider;

    public PayAtTableComponent(PayAtTableModule module,
                               Provider<Retrofit> retrofitProvider,
                               Provider<WebStoreUtil> webStoreUtilProvider,
                               Provider<RxSubjectFactory> rxSubjectFactoryProvider,
                               Provider<DataProvider> dataProvider,
                               Provider<BillManager> billManagerProvider,
                               Provider<BillMemoryStore> billMemoryStoreProvider,
                               Provider<FetchStrategyFactory> fetchStrategyFactoryProvider,
                               Provider<RxBus> rxBusProvider,
                               Provider<PaymentManager> paymentManagerProvider,
                               Provider<PaymentWebStore> paymentWebStoreProvider) {
        mModule = module;
        // This is not wrapped in DoubleCheck because the module already holds a single
        // UserInteractor, so every get() returns that same object.
        Provider<UserInteractor> userInteractorProvider = module::getUserInteractor;
        // Retrofit's create runs only once, because DoubleCheck caches the service that the first
        // get() builds.
        Provider<PayAtTableService> serviceProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableServiceFactory.create(module, retrofitProvider));
        Provider<PayAtTableWebStore> webStoreProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableWebStoreFactory.create(module, serviceProvider, webStoreUtilProvider));
        mMemoryStoreProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableMemoryStoreFactory.create(module, rxSubjectFactoryProvider));
        Provider<PayAtTablePaymentGateway> gatewayProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTablePaymentGatewayFactory.create(module, webStoreProvider, paymentWebStoreProvider));
        // Only PayAtTableController takes this provider, so there is a single events controller.
        // inject(PayAtTableAsyncEventsController) later fills its four sub-controllers.
        Provider<PayAtTableAsyncEventsController> asyncEventsControllerProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableAsyncEventsControllerFactory.create(module, userInteractorProvider));
        mControllerProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableControllerFactory.create(module, mMemoryStoreProvider, asyncEventsControllerProvider));
        mBillUpdateControllerProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableBillUpdateControllerFactory.create(module, PayAtTableBillUpdatePusherChannel::new));
        mSplittingControllerProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableSplittingControllerFactory.create(module, PayAtTableSplittingPusherChannel::new));
        // This controller gets its own new splitting channel, separate from the one built for
        // mSplittingControllerProvider below. The lambda reads mMemoryStoreProvider, so Java only
        // accepts it after that field has been assigned.
        mSplitEquallyControllerProvider = DoubleCheck.provider(() -> new SplitEquallyController(
                new PayAtTableSplittingPusherChannel(), mMemoryStoreProvider.get(), userInteractorProvider.get()));
        // RealTimeSplittingController is built with its no-argument constructor and takes nothing
        // from the graph.
        mRealTimeSplittingControllerProvider = DoubleCheck.provider(RealTimeSplittingController::new);
        // The manager brings together the stores, the controller, the gateway and the outside
        // managers. It has to be assigned before the two interactor providers below, which take
        // mManagerProvider as an argument.
        mManagerProvider = DoubleCheck.provider(PayAtTableModule_ProvidesPayAtTableManagerFactory.create(module,
                dataProvider, mMemoryStoreProvider, webStoreProvider, mControllerProvider, billManagerProvider,
                billMemoryStoreProvider, fetchStrategyFactoryProvider, rxBusProvider, paymentManagerProvider,
                userInteractorProvider, gatewayProvider));
        // Both the real-time and the split-equally interactors are cached, so their getters return
        // the same instance on every call.
        mRealTimeSplittingInteractorProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableRealTimeSplittingInteractorFactory.create(module, mManagerProvider, mControllerProvider));
        mSplitEquallyInteractorProvider = DoubleCheck.provider(
                PayAtTableModule_ProvidesPayAtTableSplitEquallyInteractorFactory.create(module, mManagerProvider, mControllerProvider));
    }

    /**
     * Each get() builds a sub-controller on first use and returns the cached one after that.
     * Calling inject twice therefore hands the same four objects to the controller again.
     */
    public void inject(PayAtTableAsyncEventsController controller) {
        controller.mSplitEquallyController = mSplitEquallyControllerProvider.get();
        controller.mRealTimeSplittingController = mRealTimeSplittingControllerProvider.get();
        controller.mSplittingController = mSplittingControllerProvider.get();
        controller.mBillUpdateController = mBillUpdateControllerProvider.get();
    }

    /**
     * Used by the no-argument constructors of the bill and payment interactors, which inject
     * themselves through PayAtTableInjector.
     */
    public void inject(PayAtTableBillInteractor interactor) {
        interactor.mManager = mManagerProvider.get();
    }

    public void inject(PayAtTablePaymentInteractor interactor) {
        interactor.mManager = mManagerProvider.get();
    }

    public PayAtTableManager getPayAtTableManager() {
        return mManagerProvider.get();
    }

    public PayAtTableMemoryStore getPayAtTableMemoryStore() {
        return mMemoryStoreProvider.get();
    }

    /**
     * Unlike the split-equally and real-time getters, this and the next three getters build a new
     * interactor on every call. Each new interactor still shares the single cached manager; for
     * example, two calls give two interactors whose mManager is the same object.
     */
    public PayAtTableBillInteractor getPayAtTableInteractor() {
        return new PayAtTableBillInteractor(mManagerProvider.get());
    }

    public PayAtTablePaymentInteractor getPayAtTablePaymentInteractor() {
        return new PayAtTablePaymentInteractor(mManagerProvider.get());
    }

    public PayAtTableUsersInteractor getPayAtTableUsersInteractor() {
        return new PayAtTableUsersInteractor(mManagerProvider.get(), mControllerProvider.get());
    }

    public PayAtTableSplittingInteractor getPayAtTableSplittingInteractor() {
        return new PayAtTableSplittingInteractor(mManagerProvider.get(), mControllerProvider.get());
    }

    public PayAtTableSplitEquallyInteractor getPayAtTableSplitEquallyInteractor() {
        return mSplitEquallyInteractorProvider.get();
    }

    public PayAtTableRealTimeSplittingInteractor getPayAtTableRealTimeSplittingInteractor() {
        return mRealTimeSplittingInteractorProvider.get();
    }

    /**
     * This reads the module's field directly, so it returns the same object that
     * userInteractorProvider gives out.
     */
    public UserInteractor getUserInteractor() {
        return mModule.getUserInteractor();
    }
}
