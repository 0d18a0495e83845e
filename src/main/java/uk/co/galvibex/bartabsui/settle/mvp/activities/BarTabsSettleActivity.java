/*
 * Runs the settle-tab screen: it shows the spend, tip percentage, service charge and total from a
 * SettleViewModel, lets the user choose or add a card and type a CVC, and passes every tap,
 * lifecycle step and activity result to the injected BarTabsSettlePresenter. The presenter calls
 * back through the BarTabsSettleView methods here to refresh figures, switch the button between
 * adding a card and settling, open the tip dialog, move to other pages through
 * RouteControllerManager, or report that payment has been made. onStart and onStop bracket the
 * presenter's work with onViewReady and onViewPaused.
 */
package uk.co.galvibex.bartabsui.settle.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.dialogs.TipDialog;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.settle.models.SettleViewModel;
import uk.co.galvibex.bartabsui.settle.mvp.presenters.BarTabsSettlePresenter;
import uk.co.galvibex.bartabsui.settle.mvp.views.BarTabsSettleView;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

public class BarTabsSettleActivity extends MvpBaseActivity<BarTabsSettleView, BarTabsSettlePresenter>
    implements BarTabsSettleView {

  /**
   * Filled by the injector in the constructor, before any lifecycle callback, and handed back
   * unchanged by createPresenter, which ignores savedInstanceState.
   */
  @Inject
  public BarTabsSettlePresenter mPresenter;
  private TextView mMySpend;
  private TextView mTipPercent;
  private TextView mServiceChargeSpend;
  private TextView mTotalSpend;
  private ProgressButtonView mProgressButton;
  private CvcView mCvcView;
  private View mServiceContainer;
  private TipDialog mTipDialog;

  public BarTabsSettleActivity() {
    BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
  }

  @Override public BarTabsSettlePresenter createPresenter(Bundle savedInstanceState) {
    return mPresenter;
  }

  @Override public void addTipFinished() {
    // No Op
  }

  @Override public BarTabsSettleView getMvpView() {
    return this;
  }

  /**
   * Both payment messages come through here: the dialog cannot be cancelled, and its dismiss
   * listener moves on to the closed-tab page via tabPaymentSuccess. When the activity is already
   * finishing, the dialog is not shown and that navigation does not happen.
   */
  private void paymentHasBeenMade(String msg) {
    UtilDialogs.GalvibexDialogBuilder builder = new UtilDialogs.GalvibexDialogBuilder(BarTabsSettleActivity.this,
        getString(R.string.trust_settle_payment_warining_title), msg).setCancelable(false)
        .showPrimaryButton(getString(android.R.string.ok), null)
        .setOnDismissListener(di -> tabPaymentSuccess());
    if (!isFinishing()) {
      builder.show();
    }
  }

  @Override public String getCvc() {
    return mCvcView.getPinCode();
  }

  @Override public FragmentActivity getActivity() {
    return this;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_bar_tabs_settle;
  }

  @Override public void goToApplicationHome() {
    // Opens the device home screen as a new task instead of routing within the app, so this screen
    // goes to the background rather than being closed.
    Intent i = new Intent(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_HOME);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
  }

  @Override public void goToChooseCard(Integer tabId, Integer selectedCard) {
    Intent selectCardIntent =
        WalletChooseCardActivity.getIntent(tabId, "BAR_TABS_SETTLE", false, selectedCard,
            false);
    RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_CARD", this, selectCardIntent);
  }

  @Override public void goToHome() {
    RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
  }

  @Override public void goToUpgradeCard(Integer cardId) {
    // Opens the upgrade page with the wallet's own request code, so its result comes back through
    // onActivityResult below.
    int requestCode = WalletUpgradeCardActivity.getRequestCode();
    Intent intent = WalletUpgradeCardActivity.getIntent(cardId, getString(R.string.card_security_auth));
    RouteControllerManager.getRouteControllerInstance()
        .moveToPage("UPGRADE_CARD_SECURITY", this, requestCode, null, intent);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Every result goes to both wallet helpers with its request and result codes, and each return
    // value is forwarded to the presenter; both presenter calls happen on every result, whichever
    // flow produced it.
    super.onActivityResult(requestCode, resultCode, data);
    getPresenter().onUserSelectedCard(
        WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data));
    getPresenter()
        .onUpgradeCard(
            WalletActivityHelper.onUpgradeCardActivityResult(requestCode, resultCode, data));
  }

  /**
   * super is not called, so Back never closes this screen by itself; the presenter decides what
   * happens.
   */
  @Override public void onBackPressed() {
    getPresenter().onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set the action bar title for this screen.
    BaseActionBarActivity.setActionBarTitle(getSupportActionBar(),
        getString(R.string.trust_tab_settle_activity_title));

    // Prevent Screen-shots and Screen-recording
    // Ignore if we are in debug mode
    if (!GalvibexFramework.isDebug()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }

    mMySpend = findViewById(R.id.my_spend);
    mTipPercent = findViewById(R.id.tip);
    mServiceChargeSpend = findViewById(R.id.service_charge_value);
    mServiceContainer = findViewById(R.id.service_change_container);
    mTotalSpend = findViewById(R.id.total_spend);
    mProgressButton = findViewById(R.id.set_limit_button);
    mCvcView = findViewById(R.id.tab_cvc);

    // The button settles the tab at first; setUpUIToAddACard and updateCard later replace this
    // same listener.
    mProgressButton.setOnClickListener(view -> getPresenter().userWantsToSettleTab());
    mCvcView.setOnChangeCardListener(view -> getPresenter().requestChangeCard());

    // Show the tip dialog
    View tipContainer = findViewById(R.id.tip_container);
    tipContainer.setOnClickListener(view -> getPresenter().onTipDialogClicked());
  }

  @Override public void onStart() {
    super.onStart();
    getPresenter().onViewReady();
  }

  @Override public void onStop() {
    super.onStop();
    getPresenter().onViewPaused();
  }

  @Override public void setUpUIToAddACard() {
    mCvcView.setAddCardText(getString(R.string.tab_setup_add_card));
    mProgressButton.setButtonText(getString(R.string.tab_setup_add_card));
    // Replaces the settle action with a change-card request, so the button cannot settle until
    // updateCard puts the settle action back.
    mProgressButton.setOnClickListener(v -> getPresenter().requestChangeCard());
  }

  @Override public void showErrorMsg(String title, String msg) {
    UtilDialogs.showMessage(this, title, msg);
  }

  @Override public void showInsecurePaymentMad() {
    paymentHasBeenMade(getString(R.string.trust_settle_payment_has_been_made_msg));
  }

  @Override public void showOnBackPressWarning() {
    Toast.makeText(this, getString(R.string.tab_home_on_back_pressed_msg), Toast.LENGTH_SHORT)
        .show();
  }

  @Override public void showPaymentIsBeingProcessed() {
    paymentHasBeenMade(getString(R.string.trust_settle_payment_is_being_processed_msg));
  }

  @Override public void showTipDialog(TipOptionsViewModel tipOptionViewModel) {
    // The dialog is kept in a field so the callback can dismiss it after passing the chosen
    // AddTipBody to the presenter; each call builds a new dialog and replaces the previous
    // reference.
    mTipDialog =
        new TipDialog(this, tipOptionViewModel, (AddTipBody body) -> {
          getPresenter().userWantsToAddATip(body);
          mTipDialog.dismiss();
        });
    mTipDialog.show();
  }

  @Override public void tabPaymentSuccess() {
    RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_CLOSED", this);
  }

  @Override public void updateCard(CreditCard card) {
    mCvcView.setSelectedCard(card);
    // Puts back the settle action that setUpUIToAddACard may have replaced, now that a card has
    // been chosen.
    mProgressButton.setOnClickListener(view -> getPresenter().userWantsToSettleTab());
    mProgressButton.setButtonText(getString(R.string.trust_settle_progressbar));
  }

  @Override public void updateView(SettleViewModel settleViewModel) {
    mMySpend.setText(settleViewModel.payWithoutTip().getPriceAsStringCurrency());
    // Appends a percent sign to the Double's string form, so 12.5 shows as "12.5%" and 10 shows as
    // "10.0%".
    mTipPercent.setText(settleViewModel.currentTipPercent() + "%");
    mServiceChargeSpend.setText(settleViewModel.serviceChargeToPay().getPriceAsStringCurrency());
    mTotalSpend.setText(settleViewModel.totalToPay().getPriceAsStringCurrency());

    // Unboxes the Boolean; GONE removes the service-charge row from the layout, so it leaves no
    // blank space.
    if (settleViewModel.hasServiceCharge()) {
      mServiceContainer.setVisibility(View.VISIBLE);
    } else {
      mServiceContainer.setVisibility(View.GONE);
    }
  }
}
