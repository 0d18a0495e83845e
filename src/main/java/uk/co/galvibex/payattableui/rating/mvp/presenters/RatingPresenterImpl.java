/*
 * Presenter for the rating screen. It stores the payment hashes and, once the view is ready and a
 * bill exists, marks them as paying. It then watches bill state until the view pauses. A
 * PayAtTableBillStateHelper consumes the bill-state stream, and its callback marks the hashes
 * unpaid when the user is sent back. Submitting a rating posts it for the current bill and moves
 * on at once.
 */
package uk.co.galvibex.payattableui.rating.mvp.presenters;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;

import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.serviceReview.models.body.StarRatingBody;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattableui.helpers.PayAtTableBillStateHelper;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.rating.mvp.views.RatingView;

public class RatingPresenterImpl extends MvpBasePresenter<RatingView> implements RatingPresenter {

  private PayAtTableBillInteractor mPayAtTableBillInteractor;
  private PayAtTableUsersInteractor mPayAtTableUsersInteractor;
  private ServiceReviewInteractor mServiceReviewInteractor;

  /**
   * Starts empty, so the paying and unpaid updates are skipped until a hash list arrives.
   */
  private ArrayList<String> mHashList = new ArrayList<>();
  private Subscription mSubscription;

  @Inject
  public RatingPresenterImpl(
      PayAtTableBillInteractor payAtTableBillInteractor,
      PayAtTableUsersInteractor payAtTableUsersInteractor,
      ServiceReviewInteractor serviceReviewInteractor,
      UserInteractor userInteractor
  ) {
    mPayAtTableBillInteractor = payAtTableBillInteractor;
    mPayAtTableUsersInteractor = payAtTableUsersInteractor;
    mServiceReviewInteractor = serviceReviewInteractor;
  }

  private void notifyUserIsPaying() {
    if (!mHashList.isEmpty()) {
      mPayAtTableUsersInteractor.updateUserPaying(mHashList);
    }
  }

  private void resetPaymentStatus() {
    if (!mHashList.isEmpty()) {
      mPayAtTableUsersInteractor.updateUserUnpaid(mHashList);
    }
  }

  @Override public void onHashListReceived(ArrayList<String> hashList) {
    mHashList = hashList;
  }

  /**
   * mSubscription is assigned only in onViewReady, so that method must have run first.
   */
  @Override public void onViewPaused() {
    mSubscription.unsubscribe();

    super.onViewPaused();
  }

  @Override public void onViewReady(PayAtTableRatingActivity activity) {
    if (mPayAtTableBillInteractor.hasBill()) {
      notifyUserIsPaying();
    } else {
      getView().goToHome();
    }

    // Subscribes in both branches, so every onViewReady leaves a subscription for onViewPaused to
    // cancel.
    mSubscription =
        mPayAtTableBillInteractor.subscribeToBillState()
            .subscribe(new PayAtTableBillStateHelper(
                activity,
                this::resetPaymentStatus));
  }

  @Override
  public void userWantsToLeaveAStarRating(int starRating) {
    // The rating post is not awaited, so the navigation below happens immediately whether or not
    // the post succeeds.
    mPayAtTableBillInteractor.getBill()
        .flatMap(bill -> mServiceReviewInteractor.leaveStarRating(bill.billId(), new StarRatingBody(starRating)))
        .subscribe(new GalvibexNoListenerSubscriber<>());

    getView().moveToConfirmationPage(mHashList);
  }
}
