/*
 * Declares how each pay-at-table object is built: the Retrofit service, the web store, the memory
 * store, the payment gateway, the controllers, the manager and the two splitting interactors. Each
 * @Provides method builds a new object on every call; PayAtTableComponent wraps them in
 * DoubleCheck so the app shares one of each. The four interactors passed to the constructor are
 * held here and added to the controller and the manager, which need more than the factories pass
 * in.
 */
package uk.co.galvibex.payattable.di;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.payattable.api.PayAtTableService;
import uk.co.galvibex.payattable.controllers.PayAtTableAsyncEventsController;
import uk.co.galvibex.payattable.controllers.PayAtTableBillUpdateController;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.controllers.PayAtTableSplittingController;
import uk.co.galvibex.payattable.controllers.UserStateEnforcer;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.interactors.PayAtTableRealTimeSplittingInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplitEquallyInteractor;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.payments.PayAtTablePaymentGateway;
import uk.co.galvibex.payattable.pusher.PayAtTableBillUpdatePusherChannel;
import uk.co.galvibex.payattable.pusher.PayAtTableSplittingPusherChannel;

/**
 * Pay-at-table bindings. The generated factories pass fewer arguments than some constructors take;
 * the module supplies the rest (the venue, service and review interactors, the user interactor and
 * the user-state rules).
 */
@Module
public class PayAtTableModule {

    /**
     * Read by providesPayAtTableController, providesPayAtTableManager and the component's
     * getUserInteractor, so all of them see one instance.
     */
    private final UserInteractor mUserInteractor;
    private final BusinessInteractor mBusinessInteractor;
    private final ServicesInteractor mServicesInteractor;
    private final ServiceReviewInteractor mServiceReviewInteractor;

    public PayAtTableModule(UserInteractor userInteractor, BusinessInteractor businessInteractor,
                            ServicesInteractor servicesInteractor, ServiceReviewInteractor serviceReviewInteractor) {
        mUserInteractor = userInteractor;
        mBusinessInteractor = businessInteractor;
        mServicesInteractor = servicesInteractor;
        mServiceReviewInteractor = serviceReviewInteractor;
    }

    public UserInteractor getUserInteractor() {
        return mUserInteractor;
    }

    /**
     * Retrofit builds a service implementation from the interface's annotations. The component
     * caches the result so this runs once.
     */
    @Provides
    public PayAtTableService providesPayAtTableService(Retrofit retrofit) {
        return retrofit.create(PayAtTableService.class);
    }

    @Provides
    public PayAtTableWebStore providesPayAtTableWebStore(PayAtTableService payAtTableService, WebStoreUtil webStoreUtil) {
        return new PayAtTableWebStore(payAtTableService, webStoreUtil);
    }

    @Provides
    public PayAtTableMemoryStore providesPayAtTableMemoryStore(RxSubjectFactory rxSubjectFactory) {
        return new PayAtTableMemoryStore(rxSubjectFactory);
    }

    /**
     * The gateway gets both the pay-at-table web store and the shared PaymentWebStore, so it can
     * reach both sets of payment endpoints.
     */
    @Provides
    public PayAtTablePaymentGateway providesPayAtTablePaymentGateway(PayAtTableWebStore payAtTableWebStore,
                                                                     PaymentWebStore paymentWebStore) {
        return new PayAtTablePaymentGateway(payAtTableWebStore, paymentWebStore);
    }

    @Provides
    public PayAtTableAsyncEventsController providesPayAtTableAsyncEventsController(UserInteractor userInteractor) {
        return new PayAtTableAsyncEventsController(userInteractor);
    }

    /**
     * The events controller parameter is the cached one from the component. The user interactor
     * comes from this module's field, not from a parameter, and a new UserStateEnforcer is built
     * on each call.
     */
    @Provides
    public PayAtTableController providesPayAtTableController(PayAtTableMemoryStore memoryStore,
                                                             PayAtTableAsyncEventsController pusherController) {
        return new PayAtTableController(memoryStore, pusherController, mUserInteractor, new UserStateEnforcer());
    }

    /**
     * The channel passed in is built by the component from the channel constructor, so each call
     * of this method gets whatever channel the caller supplies.
     */
    @Provides
    public PayAtTableBillUpdateController providesPayAtTableBillUpdateController(
            PayAtTableBillUpdatePusherChannel payAtTableBillUpdatePusherChannel) {
        return new PayAtTableBillUpdateController(payAtTableBillUpdatePusherChannel);
    }

    @Provides
    public PayAtTableSplittingController providesPayAtTableSplittingController(
            PayAtTableSplittingPusherChannel payAtTableSplittingPusherChannel) {
        return new PayAtTableSplittingController(payAtTableSplittingPusherChannel);
    }

    @Provides
    public PayAtTableManager providesPayAtTableManager(DataProvider dataProvider,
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
        // The last three interactors come from this module's fields, not from the graph. The
        // userInteractor parameter and mUserInteractor point to the same object when the component
        // supplies it.
        return new PayAtTableManager(dataProvider, payAtTableMemoryStore, payAtTableWebStore, payAtTableController,
                billManager, billMemoryStore, fetchStrategyFactory, rxBus, paymentManager, userInteractor,
                mBusinessInteractor, mServicesInteractor, mServiceReviewInteractor, payAtTablePaymentGateway);
    }

    /**
     * The split-equally and real-time interactors take the same manager and controller pair. The
     * component caches both, so they act on one shared session.
     */
    @Provides
    public PayAtTableRealTimeSplittingInteractor providesPayAtTableRealTimeSplittingInteractor(
            PayAtTableManager payAtTableManager, PayAtTableController payAtTableController) {
        return new PayAtTableRealTimeSplittingInteractor(payAtTableManager, payAtTableController);
    }

    @Provides
    public PayAtTableSplitEquallyInteractor providesPayAtTableSplitEquallyInteractor(
            PayAtTableManager payAtTableManager, PayAtTableController payAtTableController) {
        return new PayAtTableSplitEquallyInteractor(payAtTableManager, payAtTableController);
    }
}
