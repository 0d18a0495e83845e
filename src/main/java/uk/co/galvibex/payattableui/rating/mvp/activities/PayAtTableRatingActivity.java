/*
 * Star-rating screen shown after a pay-at-table payment, with a presenter that owns the logic.
 * onCreate hands the payment hash list from the launching intent to the presenter before it wires
 * up the stars and the continue button. onStart and onStop bracket the presenter's bill-state
 * subscription. The presenter answers through the RatingView methods, which route to the
 * confirmation page or to home.
 */
package uk.co.galvibex.payattableui.rating.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import javax.inject.Inject;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.confirmation.mvp.activities.PayAtTableConfirmationActivity;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.rating.mvp.presenters.RatingPresenter;
import uk.co.galvibex.payattableui.rating.mvp.views.RatingView;
import uk.co.galvibex.payattableui.widgets.StarRatingView;

public class PayAtTableRatingActivity extends MvpBaseActivity<RatingView, RatingPresenter> implements RatingView {

  @Inject
  public RatingPresenter mPresenter;

  private TextView mContinueButton;
  private StarRatingView mStarRatingView;

  /**
   * Key shared by getRatingActivityIntent, which writes the list, and getHashList, which reads it
   * back.
   */
  private static final String HASH_LIST_EXTRA = "HASH_LIST_EXTRA";

  /**
   * Carries only the hash list; the caller supplies the destination when routing.
   */
  public static Intent getRatingActivityIntent(ArrayList<String> hashList) {
    Intent intent = new Intent();
    intent.putStringArrayListExtra(HASH_LIST_EXTRA, hashList);
    return intent;
  }

  public PayAtTableRatingActivity() {
    // Injects in the constructor so that mPresenter is already set when createPresenter hands it
    // to the base class.
    PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().inject(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_pay_at_table_rating;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.rating_title));
    // Runs before onStart, so the presenter already holds the hashes when onViewReady marks them
    // as paying.
    getHashList();
    setupUi();
    onViewReady();
  }

  @Override public void onStart() {
    super.onStart();

    getPresenter().onViewReady(this);
  }

  @Override
  public void onStop() {
    // The presenter's onViewPaused cancels the subscription that onViewReady in onStart created,
    // so these two calls must stay paired.
    getPresenter().onViewPaused();

    super.onStop();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Up closes the screen, but the method still falls through to the superclass result.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  private void getHashList() {
    if (getIntent().hasExtra(HASH_LIST_EXTRA)) {
      ArrayList<String> paymentHashList = getIntent().getStringArrayListExtra(HASH_LIST_EXTRA);
      getPresenter().onHashListReceived(paymentHashList);
    }
  }

  private void setupUi() {
    mStarRatingView = (StarRatingView) findViewById(R.id.star_rating_view);
    mContinueButton = (TextView) findViewById(R.id.continue_button);

    // Reads the rating at click time and passes it on unchanged, -1 included.
    mContinueButton.setOnClickListener(view -> getPresenter().userWantsToLeaveAStarRating(mStarRatingView.getStarRating()));
    mStarRatingView.setOnStarRatingChangedListener(starRating -> {
      // A rating of -1 means no stars are chosen, so the button offers skip; any other value shows
      // next.
      if (mStarRatingView.getStarRating() == -1) {
        mContinueButton.setText(getString(R.string.pay_at_table_tip_and_rating_skip));
      } else {
        mContinueButton.setText(getString(R.string.next));
      }
    });
  }

  @Override public void moveToConfirmationPage(ArrayList<String> hashList) {
    RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_CONFIRMATION", this, PayAtTableConfirmationActivity.getPayAtTableConfirmationIntent(hashList));
  }

  @Override
  public void goToHome() {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // CLEAR_TOP drops the screens above HOME when HOME is already in the back stack.
    RouteControllerManager.getRouteControllerInstance().moveToPage("HOME", this, intent);
  }

  @Override public RatingPresenter createPresenter(Bundle bundle) {
    return mPresenter;
  }

  @Override public RatingView getMvpView() {
    return this;
  }
}
