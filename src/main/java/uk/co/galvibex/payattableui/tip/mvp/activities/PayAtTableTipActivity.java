/*
 * Shows the pay-at-table tip screen, where the user picks a tip or cash, may write a message for
 * the waiter, and continues to the rating page. Lifecycle and click events are forwarded to an
 * injected presenter, which calls back through the view interface for setupUI, navigation and the
 * invalid-message toast. The hash list from the launch intent reaches the presenter in onCreate,
 * before onStart asks it to load data. The selected option index and the custom-tip flag survive
 * recreation through the saved-instance bundle, and a restored index overrides the model's default
 * in setupUI.
 */
package uk.co.galvibex.payattableui.tip.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.ClassTipOption;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.tip.models.TipViewModel;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenter;
import uk.co.galvibex.payattableui.tip.mvp.views.PayAtTableTipView;
import uk.co.galvibex.payattableui.widgets.TipAndWaiterMessageView;

public class PayAtTableTipActivity extends MvpBaseActivity<PayAtTableTipView, PayAtTableTipPresenter> implements PayAtTableTipView {

  private static final String HASH_LIST_EXTRA = "HASH_LIST_EXTRA";
  private static final String KEY_SAVED_PREFS_OPTION_INDEX = "key_saved_prefs_option_index";
  private static final String KEY_SAVED_PREFS_USER_HAS_AGREED_TO_ADD_CUSTOM_TIP = "key_saved_prefs_user_has_agreed_to_add_custom_tip";

  /**
   * createPresenter returns this injected instance rather than building a new one.
   */
  @Inject public PayAtTableTipPresenter mPresenter;

  private TipAndWaiterMessageView mTipAndWaiterMessageView;
  private TextView mContinueButton;
  /**
   * Null until a saved state supplies an index or onSaveInstanceState runs; while it is null,
   * setupUI uses the model's default index.
   */
  private Integer mSelectedIndex;

  public PayAtTableTipActivity() {
    // Injects in the constructor, so mPresenter is already set before any lifecycle callback runs.
    PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().inject(this);
  }

  /**
   * Builds the tip sent on continue. With a service charge and no extra tip chosen, the body is
   * empty. A selected option of tip type 3 becomes a cash tip. Any other option sends its amount.
   */
  private PayAtTableTipBody getTip() {
    if (mTipAndWaiterMessageView.hasServiceCharge() && !mTipAndWaiterMessageView.hasUserAddedTheirOwnTip()) {
      return PayAtTableTipBody.createEmpty();
    }

    final ClassTipOption selectedTipOption = mTipAndWaiterMessageView.getSelectedTipOption();
    // Tip type 3 is a cash tip
    if (selectedTipOption.getTip().getType() == 3) {
      return PayAtTableTipBody.createCash();
    }

    return PayAtTableTipBody.create(selectedTipOption.getTip().getAmount());
  }

  /**
   * Carries only the hash list under HASH_LIST_EXTRA, which onCreate reads back and passes to the
   * presenter.
   */
  public static Intent getTipActivityIntent(ArrayList<String> hashList) {
    Intent intent = new Intent();
    intent.putStringArrayListExtra(HASH_LIST_EXTRA, hashList);
    return intent;
  }

  private void setupUi() {
    mTipAndWaiterMessageView = findViewById(R.id.tip_and_waiter_message);
    mContinueButton = findViewById(R.id.continue_button);

    // The waiter message and tip are read at click time, so the presenter gets the selection as it
    // is at that moment.
    mContinueButton.setOnClickListener(view ->
      getPresenter().onContinueClicked(mTipAndWaiterMessageView.getWaiterMessage(), getTip()));

    mTipAndWaiterMessageView.setOnTipSelectedListener(
      new TipAndWaiterMessageView.OnTipSelectedListener() {
        @Override
        public void OnTipSelected(@Nullable ClassTipOption tipOption) {
          // Recomputes the continue-button label on each selection from the view's current
          // custom-tip and service-charge flags.
          setButtonTextForTip(
              mTipAndWaiterMessageView.hasUserAddedTheirOwnTip(),
              mTipAndWaiterMessageView.hasServiceCharge(),
              tipOption.getAmountDisplayString());
        }

        @Override
        public void onAdditionalTipButtonClicked() {
        }
      }
    );
  }

  private void setupUiForBillWithServiceCharge(Double serviceChargePercent,
                                               String serviceChargeMessage,
                                               boolean allowExtraTip) {
    // Mode 1 shows the tip with the service charge
    mTipAndWaiterMessageView.setMode(1);
    // new BigDecimal(double) prints the double's exact value with no forced scale: 10.0 becomes
    // "10%" in the title and 12.5 becomes "12.5%".
    String serviceCharge = new BigDecimal(serviceChargePercent).toString();
    mTipAndWaiterMessageView.setServiceChargeInTitle(serviceCharge + "%");

    if (serviceChargeMessage != null) {
      mTipAndWaiterMessageView.setServiceChargeMessage(serviceChargeMessage);
    }

    mTipAndWaiterMessageView.setAllowExtraTip(allowExtraTip);
  }

  private void setupUiForBillWithoutServiceCharge() {
    // Mode 0 shows the tip without a service charge
    mTipAndWaiterMessageView.setMode(0);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_pay_at_table_tip;
  }

  @Override
  public void goToHome() {
    Intent newIntent = new Intent();
    // With FLAG_ACTIVITY_CLEAR_TOP, if the home activity is already in the task, the activities
    // above it, including this one, are closed rather than a new copy being stacked.
    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    RouteControllerManager.getRouteControllerInstance().moveToPage("HOME", this, newIntent);
  }

  @Override
  public void moveToRatingPage(ArrayList<String> hashList) {
    Intent newIntent = PayAtTableRatingActivity.getRatingActivityIntent(hashList);
    RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_RATING", this, newIntent);
  }

  @Override
  public void onBackPressed() {
    // The presenter is told first, so the users in the hash list are marked unpaid before the
    // activity finishes.
    getPresenter().onBackPressed();
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set the title in the action bar
    BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.tip_activity_title));

    setupUi();

    // Must happen here rather than later, because onCreate precedes onStart and onViewReady uses
    // the hash list to mark the users as paying.
    if (getIntent().hasExtra(HASH_LIST_EXTRA)) {
      getPresenter().onHashListReceived(getIntent().getStringArrayListExtra(HASH_LIST_EXTRA));
    }

    // Restores only when the custom-tip key is present. The index is read inside this branch, so
    // it is never restored on its own, but onSaveInstanceState always writes both keys together.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SAVED_PREFS_USER_HAS_AGREED_TO_ADD_CUSTOM_TIP)) {
      if (savedInstanceState.getBoolean(KEY_SAVED_PREFS_USER_HAS_AGREED_TO_ADD_CUSTOM_TIP)) {
        mTipAndWaiterMessageView.setUserWantsToLeaveCustomTip();
      }

      if (savedInstanceState.containsKey(KEY_SAVED_PREFS_OPTION_INDEX)) {
        // Kept in a field rather than applied now, because the options only arrive later through
        // setupUI, which prefers this index over the default.
        mSelectedIndex = savedInstanceState.getInt(KEY_SAVED_PREFS_OPTION_INDEX);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action-bar home button mirrors back: the presenter marks the users unpaid, the activity
    // finishes, and the super call still runs.
    if (item.getItemId() == android.R.id.home) {
      getPresenter().onBackPressed();
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_SAVED_PREFS_USER_HAS_AGREED_TO_ADD_CUSTOM_TIP, mTipAndWaiterMessageView.hasUserAddedTheirOwnTip());

    int index = mTipAndWaiterMessageView.getSelectedIndex();
    // Also updates the field, so a later setupUI in this same instance keeps the user's choice
    // instead of the default.
    mSelectedIndex = index;
    outState.putInt(KEY_SAVED_PREFS_OPTION_INDEX, index);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Each start makes the presenter subscribe afresh, and onStop unsubscribes those
    // subscriptions, so the two calls must stay paired.
    getPresenter().onViewReady(this);
    mTipAndWaiterMessageView.updateSelectAmount();
  }

  @Override
  public void onStop() {
    super.onStop();
    getPresenter().onViewPaused();
  }

  @Override
  public void setButtonTextForTip(boolean hasUserAddedTheirOwnTip, boolean hasServiceCharge, String tipDisplayString) {
    if (!hasServiceCharge) {
      mContinueButton.setText(getString(R.string.tip_add_tip, tipDisplayString));
    } else if (hasUserAddedTheirOwnTip) {
      mContinueButton.setText(getString(R.string.tip_add_tip_with_service, tipDisplayString));
    } else {
      mContinueButton.setText(getString(R.string.next));
    }
  }

  @Override
  public void setupUI(TipViewModel tip) {
    if (tip.hasServiceCharge()) {
      setupUiForBillWithServiceCharge(tip.serviceChargePercent(), tip.serviceChargeMsg(), tip.allowExtraTip());
    } else {
      setupUiForBillWithoutServiceCharge();
    }

    // A restored index wins over the model's default: a default of 1 and a saved index of 3 select
    // option 3.
    int index = mSelectedIndex == null ? tip.defaultIndex() : mSelectedIndex;
    mTipAndWaiterMessageView.provideArraysForPercentagePicker(tip.tipOptions(), index);
  }

  @Override
  public void showWaiterMessageIsInvalid() {
    Toast.makeText(this, R.string.tip_and_waiter_message_view_invalid_message, Toast.LENGTH_LONG).show();
  }

  @Override
  public PayAtTableTipPresenter createPresenter(Bundle bundle) {
    return mPresenter;
  }

  @Override
  public PayAtTableTipView getMvpView() {
    return this;
  }
}
