/*
 * Keeps the signed-in user's vouchers on the current bill in sync with the vouchers provider, and
 * exposes bill voucher actions and the list of simple rewards. The constructor joins the bill
 * stream with the user id, keeps only that user's vouchers and tells the provider each time that
 * set changes. Each action calls the web store and then refreshes the bill, so the bill stream and
 * the provider see the result. Fetched reward lists go both to the caller and to a shared subject,
 * which other parts of the app can observe.
 */
package uk.co.galvibex.simplevouchers.managers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.subjects.PublishSubject;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.simplevouchers.BillObservableProducer;
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController;
import uk.co.galvibex.simplevouchers.datastores.SimpleVouchersWebStore;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;
import uk.co.galvibex.simplevouchers.models.body.SimpleVoucherBody;

public class SimpleVouchersManager {

  final SimpleVouchersProvider mSimpleVouchersProvider;

  private final SimpleVouchersWebStore mSimpleVouchersWebStore;
  private final BillObservableProducer mBillObservableProducer;
  private final UserInteractor mUserInteractor;

  /**
   * Hot stream of fetched reward lists; subscribers only get lists fetched after they subscribe,
   * with no replay of the last one.
   */
  PublishSubject<List<SimpleVoucher>> mSimpleVouchersSubject;

  /**
   * Last voucher list sent to the provider; it starts empty, so a first bill with no vouchers for
   * this user sends no notification at all.
   */
  private List<Voucher> mUserVouchersOnBill = Collections.emptyList();

  @Inject
  public SimpleVouchersManager(SimpleVouchersModuleSetupController simpleVouchersModuleSetupController,
                               SimpleVouchersWebStore simpleVouchersWebStore,
                               UserInteractor userInteractor,
                               BillObservableProducer billObservableProducer) {
    mSimpleVouchersProvider = simpleVouchersModuleSetupController.getSimpleVouchersProvider();
    mSimpleVouchersWebStore = simpleVouchersWebStore;
    mBillObservableProducer = billObservableProducer;
    mUserInteractor = userInteractor;

    mSimpleVouchersSubject = PublishSubject.create();

    // Listens for voucher updates on a bill that are linked to the user
    Observable.combineLatest(
            // Listen for bill updates.
            mBillObservableProducer.getSubscribeToBill(),
            // Get user id
            mUserInteractor.getUser().map(User::getUserId),
            // Combine the bill and the user id and return the user specific vouchers on the bill.
            (bill, userId) -> {
              // Observable.from over a list runs synchronously, so the blocking first() returns
              // the filtered list at once without waiting on another thread.
              List<Voucher> userBillVouchers = Observable.from(bill.vouchers())
                      // Get vouchers linked to the user
                      .filter(voucher -> voucher.userId().equals(userId))
                      .toList().toBlocking().first();
              return new Pair<>(userBillVouchers, bill.billId());
            })
            .subscribe(new GalvibexSubscriber<Pair<List<Voucher>, Integer>>() {
              // List equality is by elements in order, so a bill update that leaves this user's
              // vouchers unchanged is dropped, and any added, removed or changed voucher triggers
              // one notification.
              @Override
              public void onNext(Pair<List<Voucher>, Integer> vouchersAndBillId) {
                // Notify when the user bill vouchers has changed.
                if (!mUserVouchersOnBill.equals(vouchersAndBillId.first)) {
                  mUserVouchersOnBill = vouchersAndBillId.first;
                  notifySimpleVoucherProviderVouchersStateChanged(vouchersAndBillId.second, mUserVouchersOnBill);
                }
              }

              // Errors from the bill or user stream are swallowed here, so the provider is simply
              // not notified after one.
              @Override
              public void onThrowableError(GalvibexThrowable galvibexThrowable) {
              }
            });
  }

  private void notifySimpleVoucherProviderVouchersStateChanged(int billId, List<Voucher> vouchers){
    mSimpleVouchersProvider.onSimpleVouchersStateChange(billId, vouchers);
  }

  /**
   * Completes when the bill producer's refresh completes; the updated bill then flows through the
   * constructor's subscription.
   */
  private Completable refreshBill() {
    return mBillObservableProducer.refreshBill();
  }

  /**
   * andThen starts the refresh only after the web call completes, so a failed apply skips the
   * refresh and the returned Completable fails with that error.
   */
  public Completable applySimpleRewardToBill(Integer billId, SimpleVoucher simpleVoucher) {
    return mSimpleVouchersWebStore.applySimpleRewardToBill(billId, SimpleVoucherBody.create(simpleVoucher.name(), simpleVoucher.voucherCode(), simpleVoucher.provider())).andThen(refreshBill());
  }

  public Completable deleteVoucherFromBill(Integer voucherId, Integer billId) {
    return mSimpleVouchersWebStore.deleteVoucherFromBill(voucherId, billId).andThen(refreshBill());
  }

  /**
   * Lazy: each subscription fetches the bill once, asks the provider for rewards for it, and emits
   * a single list then completes, or errors if either step fails.
   */
  public Observable<List<SimpleVoucher>> getSimpleRewards() {
    return Observable.create(subscriber -> mBillObservableProducer.getBill().subscribe(new GalvibexSubscriber<Bill>() {
      @Override
      public void onThrowableError(GalvibexThrowable galvibexThrowable) {
        subscriber.onError(new GalvibexThrowable(galvibexThrowable));
      }

      @Override
      public void onNext(Bill bill) {
        mSimpleVouchersProvider.getSimpleVouchers(bill, new SimpleVouchersProvider.SimpleVouchersRequest() {
          @Override
          public void onFail() {
            // The provider reports failure without a cause, so the error wraps an empty Throwable.
            subscriber.onError(new GalvibexThrowable(new Throwable()));
          }

          @Override
          public void onSuccess(List<SimpleVoucher> vouchers) {
            // The shared subject is fed before this subscriber, so listeners of
            // subscribeToSimpleRewards get every successful fetch, whoever started it.
            mSimpleVouchersSubject.onNext(vouchers);
            subscriber.onNext(vouchers);
            subscriber.onCompleted();
          }
        });
      }
    }));
  }

  /**
   * Starts a fetch whose result only reaches subscribeToSimpleRewards listeners, since the
   * subscriber here ignores it.
   */
  public void requestSimpleRewardsUpdate() {
    getSimpleRewards()
            .subscribe(new GalvibexNoListenerSubscriber<>());
  }

  public Completable retryApplyVoucherToBill(Integer billId, Integer voucherId) {
    return mSimpleVouchersWebStore.retryApplyVoucherToBill(billId, voucherId).andThen(refreshBill());
  }

  public Observable<List<SimpleVoucher>> subscribeToSimpleRewards() {
    return mSimpleVouchersSubject.asObservable();
  }
}
