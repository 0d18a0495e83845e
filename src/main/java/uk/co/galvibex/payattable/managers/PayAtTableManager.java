/*
 * Coordinates the pay-at-table flow: joining a table or check, keeping the current bill fresh,
 * splitting, tipping, paying and leaving, by composing the memory store, the web store, the bill
 * and payment managers and the controller. Most methods read the current bill from
 * PayAtTableMemoryStore and flatMap it into a web or interactor call, then write any new bill back
 * to the store. The controller turns bill-and-channel responses into PayAtTableBill values and
 * calls back into this class to fetch or refresh. Background and foreground events from the bus
 * clear and rebuild those callback-driven subscriptions.
 */
package uk.co.galvibex.payattable.managers;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.events.BroughtToForegroundEvent;
import uk.co.galvibex.core.core.events.SentToBackgroundEvent;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.ServiceChargeOptions;
import uk.co.galvibex.payattable.models.response.PayAtTableServiceData;
import uk.co.galvibex.payattable.models.response.Staff;
import uk.co.galvibex.payattable.payments.PayAtTablePaymentGateway;

/**
 * Entry point for pay at table
 */
public class PayAtTableManager {

  /**
   * Keys passed to enqueue() on the fetch options, so staff and refresh requests carry their own
   * labels.
   */
  private static final String REQUEST_KEY_GET_STAFF = "getStaff";
  private static final String REQUEST_KEY_REFRESH_BILL = "refreshBill";

  /**
   * Holds only the subscriptions started from controller callbacks, so onSentToBackGround can
   * cancel them with clear() and leave bus subscriptions untouched.
   */
  private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  public BillMemoryStore mBillMemoryStore;

  public BillManager mBillManager;

  public DataProvider mDataProvider;

  public PayAtTableWebStore mPayAtTableWebStore;

  public PayAtTableMemoryStore mPayAtTableMemoryStore;

  public PayAtTableController mController;

  public FetchStrategyFactory mFetchStrategyFactory;

  public PaymentManager mPaymentManagerImpl;

  public UserInteractor mUserInteractor;

  public BusinessInteractor mBusinessInteractor;

  public PayAtTablePaymentGateway mPayAtTablePaymentGateway;

  public ServicesInteractor mServicesInteractor;

  public ServiceReviewInteractor mServiceReviewInteractor;

  public PayAtTableManager(DataProvider dataProvider,
      PayAtTableMemoryStore payAtTableMemoryStore,
      PayAtTableWebStore payAtTableWebStore,
      PayAtTableController payAtTableController,
      BillManager billManager, BillMemoryStore billMemoryStore,
      FetchStrategyFactory fetchStrategyFactory,
      RxBus rxBus,
      PaymentManager paymentManager,
      UserInteractor userInteractor,
      BusinessInteractor businessInteractor,
      ServicesInteractor servicesInteractor,
      ServiceReviewInteractor serviceReviewInteractor,
      PayAtTablePaymentGateway paymentGateway) {
    mDataProvider = dataProvider;
    mPayAtTableMemoryStore = payAtTableMemoryStore;
    mPayAtTableWebStore = payAtTableWebStore;
    mController = payAtTableController;
    mBillManager = billManager;
    mBillMemoryStore = billMemoryStore;
    mFetchStrategyFactory = fetchStrategyFactory;
    mPaymentManagerImpl = paymentManager;
    mUserInteractor = userInteractor;
    mBusinessInteractor = businessInteractor;
    mServicesInteractor = servicesInteractor;
    mServiceReviewInteractor = serviceReviewInteractor;
    mPayAtTablePaymentGateway = paymentGateway;

    // The controller asks for a fresh or refreshed bill through this callback, and each resulting
    // subscription goes into the composite so going to the background can cancel it.
    payAtTableController.setCallback(new PayAtTableController.Callback() {
      @Override public void fetchCurrentBill() {
        mCompositeSubscription.add(
            getFreshBill().subscribe(new GalvibexNoListenerSubscriber<>())
        );
      }

      @Override public void refreshBill() {
        mCompositeSubscription.add(
            PayAtTableManager.this.refreshBill().subscribe(new GalvibexNoListenerSubscriber<>())
        );
      }
    });

    // These bus subscriptions are not added to the composite, so they live for the whole lifetime
    // of the manager and still fire after a background clear.
    rxBus.register(BroughtToForegroundEvent.class)
        .subscribe(broughtToForegroundEvent -> onBroughtToForeground());

    rxBus.register(SentToBackgroundEvent.class)
        .subscribe(sentToBackgroundEvent -> onSentToBackGround());

    rxBus.register(UserLogoutEvent.class)
        .subscribe(userLogoutEvent -> mController.clearConnections());
  }

  /**
   * Builds the combiner for getServiceChargeOptions: it takes the location's service charge
   * options and overrides only the has-service-charge flag with the payment's own hasServiceToPay
   * value.
   */
  private Func2<PayAtTablePayment, PayAtTableServiceData, ServiceChargeOptions> createServiceChargeOptions() {
    return (payment, serviceData) -> {
      return serviceData.serviceChargeOptions()
          .withHasServiceCharge(payment.hasServiceToPay());
    };
  }

  /**
   * Reads the stored payment, copies it with the new tip, and stores the copy back; this runs at
   * once and returns nothing, so callers cannot wait for it.
   */
  public void changeTip(PayAtTableTipBody payAtTableTipBody) {
    mPayAtTableMemoryStore.getPayment()
        .map(payAtTablePayment -> payAtTablePayment.withTip(payAtTableTipBody))
        .subscribe(payAtTablePayment -> mPayAtTableMemoryStore.storePayment(payAtTablePayment));
  }

  /**
   * Only a successful check sets the last-payment flag; a failed check leaves any earlier true
   * value as it is.
   */
  public Observable<CheckPayment> checkPayment(String transactionId) {
    return mPaymentManagerImpl.checkPayment(transactionId)
        .doOnNext(checkPayment -> {
          if (checkPayment.isSuccess()) {
            mPayAtTableMemoryStore.setHasLastPayment(true);
          }
        });
  }

  /**
   * Takes the current bill's id, asks the data provider to run the staff request under the
   * getStaff key, does the work on the io scheduler and delivers results on the main thread.
   */
  public Observable<Staff> fetchStaff() {
    return mPayAtTableMemoryStore.getBill()
        .flatMap(payAtTableBill -> mDataProvider.fetch(
            mPayAtTableWebStore.fetchStaff(payAtTableBill.billId()),
            mFetchStrategyFactory.getFetchStrategyOptions().enqueue(REQUEST_KEY_GET_STAFF)
        )
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<PayAtTableBill> getBill() {
    return mPayAtTableMemoryStore.getBill()
        .compose(RxJavaMainThreadSubscriber.applySchedulers());
  }

  /**
   * Reloads the bill through BillManager by the stored bill's id, lets the controller turn the
   * response into a PayAtTableBill, and stores it with storeFresh; a null stored bill is filtered
   * out, so the stream ends with no item.
   */
  public Observable<PayAtTableBill> getFreshBill() {
    return mPayAtTableMemoryStore.getBill()
        .filter(payAtTableBill -> payAtTableBill != null)
        .flatMap(payAtTableBill -> mBillManager.getBill(payAtTableBill.billId()))
        .flatMap(channel -> mController.onBill(channel))
        .doOnNext(payAtTableBill -> mPayAtTableMemoryStore.storeFresh(payAtTableBill))
        .compose(RxJavaMainThreadSubscriber.applySchedulers());
  }

  public Observable<PayAtTablePayment> getPayment() {
    return mPayAtTableMemoryStore.getPayment();
  }

  /**
   * For each current bill, zips the stored payment with the service data for the bill's table
   * location; zip emits once per pair, so it emits as many items as the shorter of the two
   * sources.
   */
  public Observable<ServiceChargeOptions> getServiceChargeOptions() {
    return getBill()
        .flatMap(payAtTableBill ->
            Observable.zip(
                mPayAtTableMemoryStore.getPayment(),
                mServicesInteractor.getServiceData(payAtTableBill.table().getLocation().getId(),
                    PayAtTableServiceData.class),
                createServiceChargeOptions()
            )
        );
  }

  public Observable<PayAtTableSplittingEvent> getSplittingEvent() {
    return mPayAtTableMemoryStore.getSplittingEvent();
  }

  /**
   * Uses the location's tip options unless their tipAmounts list is empty; for example, a location
   * with an empty amounts list gets TipOptions.createDefaultTipOptions() instead.
   */
  public Observable<TipOptions> getTipOptions() {
    return getBill()
        .flatMap(payAtTableBill ->
            mServicesInteractor.getServiceData(payAtTableBill.table().getLocation().getId(),
                PayAtTableServiceData.class))
        .map(payAtTableServiceData -> {
          if (!payAtTableServiceData.tipOptions().tipAmounts().isEmpty()) {
            return payAtTableServiceData.tipOptions();
          } else {
            return TipOptions.createDefaultTipOptions();
          }
        });
  }

  /**
   * toSingle() makes this fail unless getBill emits exactly one item; a null bill or a closed bill
   * gives false.
   */
  public Single<Boolean> hasActiveBill() {
    return getBill().map(payAtTableBill -> payAtTableBill != null && payAtTableBill.bill().isOpen())
        .toSingle();
  }

  public Observable<Boolean> hasBill() {
    return mPayAtTableMemoryStore.getBill().map(payAtTableBill -> payAtTableBill != null);
  }

  /**
   * The flag is read when this method is called, not when the result is subscribed to, so a later
   * payment is not seen by an Observable already created.
   */
  public Observable<Boolean> hasLastPayment() {
    return Observable.just(mPayAtTableMemoryStore.getHasLastPayment());
  }

  public Observable<Boolean> hasOpenBill() {
    return getBill().map(payAtTableBill -> payAtTableBill != null && payAtTableBill.bill().isOpen());
  }

  /**
   * Stores a basic PayAtTableBill built from the response before onJoinBill runs, so the store
   * already holds a bill while the controller works; the controller's result then overwrites it.
   * It follows the same steps as joinTable and differs only in the web call it makes.
   */
  public Observable<PayAtTableBill> joinCheck(final Integer locationId, final String joinCode) {
    return mDataProvider.fetch(
        mFetchStrategyFactory.createMemoryOnlyFetchStrategy(
            mBillMemoryStore,
            mPayAtTableWebStore.joinCheck(locationId, joinCode)

        ), mFetchStrategyFactory.getFetchStrategyOptions()
    ).doOnNext(channel -> mPayAtTableMemoryStore.store(PayAtTableBill.create(channel.bill())))
        .flatMap(billAndPusherChannel -> mController.onJoinBill(billAndPusherChannel))
        .doOnNext(payAtTableBill -> mPayAtTableMemoryStore.store(payAtTableBill));
  }

  /**
   * Same sequence as joinCheck, but it calls the web store's joinTable endpoint.
   */
  public Observable<PayAtTableBill> joinTable(final Integer locationId, final String joinCode) {
    return mDataProvider.fetch(
        mFetchStrategyFactory.createMemoryOnlyFetchStrategy(
            mBillMemoryStore,
            mPayAtTableWebStore.joinTable(locationId, joinCode)

        ), mFetchStrategyFactory.getFetchStrategyOptions()
    ).doOnNext(channel -> mPayAtTableMemoryStore.store(PayAtTableBill.create(channel.bill())))
        .flatMap(billAndPusherChannel -> mController.onJoinBill(billAndPusherChannel))
        .doOnNext(payAtTableBill -> mPayAtTableMemoryStore.store(payAtTableBill));
  }

  public Observable<EmptyResponseBody> leaveBill() {
    return mPayAtTableMemoryStore.getBill()
        .flatMap(payAtTableBill -> {
              // Drop the live connections before leaving the bill
              mController.clearConnections();
              // The leave request uses the bill id read from the store before the store is
              // invalidated below.
              return mPayAtTableWebStore.leaveBill(payAtTableBill.billId());
            }
        )
        .doOnTerminate(() -> mPayAtTableMemoryStore.invalidate())
        .compose(RxJavaMainThreadSubscriber.applySchedulers());
  }

  public Observable<Void> leaveWaiterMessage(WaiterMessageBody waiterMessageBody) {
    if (waiterMessageBody.getWaiterMessage().isEmpty()) {
      // An empty message fails here, before the bill is read or any request is sent.
      return Observable.error(GalvibexThrowable.createWithLocalError("Waiter msg cannot be empty", 5000));
    }
    // Sends the message through the review interactor, tagged with the current bill's id.
    return getBill()
        .flatMap(payAtTableBill -> mServiceReviewInteractor.leaveWaiterMessage(
            payAtTableBill.billId(),
            waiterMessageBody)
        );
  }

  /**
   * A successful result sets the last-payment flag through processPayment as it passes; the result
   * itself is handed on unchanged.
   */
  public Observable<PaymentResult> makePayment(final PayAtTablePaymentBody body) {
    return mPaymentManagerImpl.makePayment(mPayAtTablePaymentGateway, body)
        .doOnNext(paymentResult -> processPayment(paymentResult));
  }

  /**
   * This payment path returns gateway data rather than a PaymentResult, and its processPayment
   * overload records nothing.
   */
  public Observable<BarclaysPaymentDataLocal> makePaymentBarclay(final PayAtTablePaymentBarclayBody body) {
    return mPaymentManagerImpl.makePaymentBarclays(mPayAtTablePaymentGateway, body)
        .doOnNext(barclaysPaymentDataLocal -> processPayment(barclaysPaymentDataLocal));
  }

  /**
   * Always starts a fire-and-forget bill reload, then may rebuild the controller callback with the
   * same two handlers the constructor registered.
   */
  public void onBroughtToForeground() {
    getFreshBill().subscribe(new GalvibexNoListenerSubscriber<>());
    // Reset the controller callbacks when subscriptions were dropped and a bill is still open
    if (mCompositeSubscription.isUnsubscribed() && hasActiveBill().toBlocking().value()) {
      // toBlocking().value() above blocks the calling thread until hasActiveBill emits, and it is
      // only evaluated when the composite reports itself unsubscribed.
      mController.setCallback(new PayAtTableController.Callback() {
        @Override public void fetchCurrentBill() {
          mCompositeSubscription.add(
              getFreshBill().subscribe(new GalvibexNoListenerSubscriber<>())
          );
        }

        @Override public void refreshBill() {
          mCompositeSubscription.add(
              PayAtTableManager.this.refreshBill().subscribe(new GalvibexNoListenerSubscriber<>())
          );
        }
      });
    }
  }

  /**
   * clear() cancels the callback subscriptions but leaves the composite usable, so later callbacks
   * can add new ones.
   */
  public void onSentToBackGround() {
    mCompositeSubscription.clear();
    // Delete the old connections
    mController.clearConnections();
  }

  /**
   * Sends the refresh request for the current bill under the refreshBill key; on completion or
   * error, doOnTerminate starts getFreshBill so the stored bill is reloaded either way.
   */
  public Observable<EmptyResponseBody> refreshBill() {
    return mPayAtTableMemoryStore.getBill()
        .flatMap(payAtTableBill -> mDataProvider.fetch(
            mPayAtTableWebStore.refreshBill(payAtTableBill.billId()),
            mFetchStrategyFactory.getFetchStrategyOptions().enqueue(REQUEST_KEY_REFRESH_BILL)
        ))
        .doOnTerminate(() -> getFreshBill().subscribe(new GalvibexNoListenerSubscriber<>()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * A bill whose id is null is dropped, so no split request is sent. The raw response goes into
   * the bill memory store first, then the controller's PayAtTableBill goes into the pay-at-table
   * store.
   */
  public Observable<PayAtTableBill> setSplitType(final SplitTypeBody splitTypeBody) {
    return getBill().filter(payAtTableBill -> payAtTableBill.billId() != null) // No bill - no point
        .flatMap(payAtTableBill -> mPayAtTableWebStore.setSplitType(payAtTableBill.billId(), splitTypeBody))
        .doOnNext(channel -> mBillMemoryStore.store(channel))
        .flatMap(payAtTableBillBillAndPusherChannel ->
            mController.onBill(payAtTableBillBillAndPusherChannel))
        .doOnNext(payAtTableBill -> mPayAtTableMemoryStore.store(payAtTableBill))
        .compose(RxJavaMainThreadSubscriber.applySchedulers());
  }

  /**
   * Zips the user, bill, split-equally users and real-time splitting state into a pay-partially
   * payment and stores it. The zip only emits once every source has produced an item, and the call
   * returns nothing to wait on.
   */
  public void setupPayPartially() {
    Observable.zip(
        mUserInteractor.getUser(),
        mPayAtTableMemoryStore.getBill(),
        mPayAtTableMemoryStore.getSplitEquallyUsers(),
        mPayAtTableMemoryStore.getRealTimeSplittingState(),
        PayAtTablePayment::createPayPartially
    ).subscribeOn(Schedulers.computation())
        .subscribe(mPayAtTableMemoryStore::storePayment);
  }

  /**
   * Builds a pay-remaining payment from each stored bill on the computation scheduler and stores
   * it, without returning the result.
   */
  public void setupPayRemaining() {
    mPayAtTableMemoryStore.getBill()
        .map(PayAtTablePayment::createPayRemaining)
        .subscribeOn(Schedulers.computation())
        .subscribe(mPayAtTableMemoryStore::storePayment);
  }

  public Observable<PayAtTableBillState> subscribeBillStatePaymentSessionSubject() {
    return mPayAtTableMemoryStore.subscribeBillStatePaymentSessionSubject();
  }

  public Observable<PayAtTableUsers> subscribeSplitEquallyUsersChanges() {
    return mPayAtTableMemoryStore.subscribeSplitEquallyUsersChanges();
  }

  public Observable<RealTimeSplittingEvent> subscribeSplittingEvent() {
    return mPayAtTableMemoryStore.subscribeSplittingEvent();
  }

  public Observable<RealTimeSplittingState> subscribeSplittingState() {
    return mPayAtTableMemoryStore.subscribeSplittingState();
  }

  public Observable<PayAtTableBill> subscribeToBill() {
    return mPayAtTableMemoryStore.subscribeToBill();
  }

  public Observable<PayAtTableBillState> subscribeToBillState() {
    return mPayAtTableMemoryStore.getBillStateObservable();
  }

  public Observable<PayAtTableSplittingEvent> subscribeToSplittingEvents() {
    return mPayAtTableMemoryStore.subscribeToSplittingEvents();
  }

  public Observable<PayAtTableUsers> subscribeToUsersChanges() {
    return mPayAtTableMemoryStore.subscribeToUsersChanges();
  }

  /**
   * Shared by makePayment: only a successful result sets the flag, and a failure never clears it.
   */
  private void processPayment(PaymentResult paymentResult) {
    // Remember that the last payment succeeded
    if (paymentResult.isSuccess()) {
      mPayAtTableMemoryStore.setHasLastPayment(true);
    }
  }

  private void processPayment(BarclaysPaymentDataLocal paymentData) {
    // Nothing is recorded for Barclays payment data
  }

}
