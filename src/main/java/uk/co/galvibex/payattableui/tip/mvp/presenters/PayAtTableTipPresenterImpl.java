/*
 * Drives the tip screen. onViewReady marks the users in the hash list as paying, or sends the view
 * home when there is no bill. It then watches bill state and zips the payment, tip options and
 * service-charge options into one TipViewModel for the view. onContinueClicked validates the
 * waiter message, sends it if non-empty, stores the tip and moves to rating, while back marks the
 * users unpaid. Subscriptions made in onViewReady are cancelled in onViewPaused, so that call
 * needs onViewReady to have run first.
 */
package uk.co.galvibex.payattableui.tip.mvp.presenters;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.helpers.PayAtTableBillStateHelper;
import uk.co.galvibex.payattableui.tip.models.TipViewModel;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;
import uk.co.galvibex.payattableui.tip.mvp.views.PayAtTableTipView;

public class PayAtTableTipPresenterImpl extends MvpBasePresenter<PayAtTableTipView> implements PayAtTableTipPresenter {

  public PayAtTableBillInteractor mPayAtTableBillInteractor;
  public PayAtTableUsersInteractor mUsersInteractor;
  public ServiceReviewInteractor mServiceReviewInteractor;
  public BusinessInteractor mBusinessInteractor;
  public UserInteractor mUserInteractor;
  public PayAtTablePaymentInteractor mPaymentInteractor;
  /**
   * Passed to TipViewModel.create as its third argument each time the zip emits.
   */
  private final String mCashTipString;
  private ArrayList<String> mHashList;

  @VisibleForTesting
  public Subscription mSubscription;
  public Subscription mTabSubscription;

  @Inject
  public PayAtTableTipPresenterImpl(PayAtTableBillInteractor payAtTableBillInteractor, PayAtTableUsersInteractor usersInteractor,
                                    ServiceReviewInteractor serviceReviewInteractor, BusinessInteractor businessInteractor,
                                    UserInteractor userInteractor, PayAtTablePaymentInteractor paymentInteractor,
                                    String cashTip) {

    PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().inject(this);
    // Starts empty, so until onHashListReceived replaces it, the paying and unpaid updates are
    // skipped.
    mHashList = new ArrayList<>();
    mPayAtTableBillInteractor = payAtTableBillInteractor;
    mUsersInteractor = usersInteractor;
    mServiceReviewInteractor = serviceReviewInteractor;
    mBusinessInteractor = businessInteractor;
    mUserInteractor = userInteractor;
    mPaymentInteractor = paymentInteractor;
    mCashTipString = cashTip;
  }

  @VisibleForTesting
  public void notifyUserIsPaying() {
    if (!mHashList.isEmpty()) {
      mUsersInteractor.updateUserPaying(mHashList);
    }
  }

  @Override
  public void onBackPressed() {
    if (!mHashList.isEmpty()) {
      mUsersInteractor.updateUserUnpaid(mHashList);
    }
  }

  @Override
  public void onContinueClicked(String waiterMessage, PayAtTableTipBody tip) {
    // If the waiter message is valid, leave it, set the tip and move on to the rating page
    if (waiterMessageIsValid(waiterMessage)) {
      if (!waiterMessage.isEmpty()) {
        WaiterMessageBody waiterMessageBody = new WaiterMessageBody(waiterMessage);
        // The call is subscribed without a listener and not waited on; the tip change and
        // navigation below go ahead immediately.
        mPayAtTableBillInteractor.leaveWaiterMessage(waiterMessageBody).subscribe(new GalvibexNoListenerSubscriber());
      }

      mPaymentInteractor.changeTip(tip);
      getView().moveToRatingPage(mHashList);
    } else {
      getView().showWaiterMessageIsInvalid();
    }
  }

  @Override
  public void onHashListReceived(ArrayList<String> hashList) {
    mHashList = hashList;
  }

  @Override
  public void onViewPaused() {
    // Both fields are assigned only in onViewReady, so this needs that call to have run first.
    mSubscription.unsubscribe();
    mTabSubscription.unsubscribe();
  }

  @Override
  public void onViewReady(PayAtTableTipActivity activity) {
    // goToHome does not return early, so the subscriptions below are still set up when there is no
    // bill and onViewPaused can still cancel them.
    if (mPayAtTableBillInteractor.hasBill()) {
      // Update the state to show the user is now paying
      notifyUserIsPaying();
    } else {
      // No bill found so need to go back to the home page
      getView().goToHome();
    }

    // The helper gets this::onBackPressed, so it can mark the users unpaid through the same path
    // as the back button.
    mSubscription = mPayAtTableBillInteractor.subscribeToBillState().subscribe(new PayAtTableBillStateHelper(activity, this::onBackPressed));

    // zip emits only once each of the three sources has produced an item, pairing their n-th
    // items, and it completes when any source completes.
    mTabSubscription = Observable
        .zip(
          mPaymentInteractor.getPayment(),
          mPayAtTableBillInteractor.getTipOptions(),
          mPayAtTableBillInteractor.getServiceChargeOptions(),
          (payment, tipOptions, serviceChargeOptions) -> TipViewModel.create(payment, tipOptions, mCashTipString, serviceChargeOptions)
        )
        .subscribe(new GalvibexSafeSubscriber<TipViewModel>() {
          @Override
          public void onNext(TipViewModel tip) {
            getView().setupUI(tip);
          }
        });
  }

  @VisibleForTesting
  public boolean waiterMessageIsValid(String message) {
    // Trims before measuring, so surrounding whitespace does not count. A 499-character message
    // passes and a 500-character one fails. An empty message is valid and is then skipped by
    // onContinueClicked.
    message = message.trim();
    return message.length() < 500;
  }
}
