/*
 * Runs the screen where a user authorises a bar tab: it shows the authorised amount, the chosen
 * card with a CVC entry and a button whose label depends on the tab state. Clicks, lifecycle
 * events and results from other screens go to an injected presenter. The presenter drives the
 * screen back through the view methods. Every navigation goes through the route controller by page
 * name, to card choosing, card adding, card upgrade, login, a bank web page or home pages.
 */
package uk.co.galvibex.bartabsui.preauth.mvp.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.preauth.mvp.presenters.BarTabsPreAuthPresenter;
import uk.co.galvibex.bartabsui.preauth.mvp.views.BarTabsPreAuthView;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilIntent;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

public class BarTabsPreAuthActivity
    extends MvpBaseActivity<BarTabsPreAuthView, BarTabsPreAuthPresenter>
    implements BarTabsPreAuthView {

  /**
   * Filled by injection in the constructor; createPresenter configures and returns this same
   * instance rather than building a new one.
   */
  @Inject public BarTabsPreAuthPresenter mPresenter;

  private ViewStyleableTextView mAuthAmount;
  private ProgressButtonView mProgressButton;
  private CvcView mCvcView;
  private ViewStyleableTextView mStrapLine;
  private TextView mPaymentInfo;

  public BarTabsPreAuthActivity() {

    // Injection runs in the constructor, before any lifecycle callback, so mPresenter is already
    // set when createPresenter uses it.
    BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
  }

  public static Intent getPreAuthIntent(int locationId) {
    // The intent names no target component, so the caller must set one; it only carries the
    // location id.
    Intent intent = new Intent();
    intent.putExtra("locationId", locationId);
    return intent;
  }

  @Override
  public String getCvc() {
    // mCvcView is assigned in onCreate, so this must not be called before then.
    return mCvcView.getPinCode();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_bar_tabs_pre_auth;
  }

  @Override
  public void goToAddCard(Integer locationId, boolean showBackOption) {
    Intent intent = WalletChooseAddCardMethodActivity.getIntent(locationId, showBackOption);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    RouteControllerManager.getRouteControllerInstance()
        .moveToPage("WALLET_CHOOSE_ADD_CARD_METHOD", this, intent);
  }

  @Override
  public void goToBarTabsHome() {
    // This screen's own launching intent, with its flags stripped, is reused for the bar tabs home
    // page, and finish removes this screen from the back stack.
    RouteControllerManager.getRouteControllerInstance()
        .moveToPage("BAR_TABS_HOME",
            this, UtilIntent.stripFlagsFromIntent(getIntent()));
    finish();
  }

  @Override
  public void goToChooseCard(Integer locationId, Integer selectedCardId, boolean allowAddCard, boolean showSkip) {
    Intent intent = WalletChooseCardActivity.getIntent(locationId, "BAR_TABS_PRE_AUTH", allowAddCard, selectedCardId, showSkip);
    RouteControllerManager.getRouteControllerInstance()
        .moveToPage("WALLET_CHOOSE_CARD", this, intent);
  }

  @Override
  public void goToHome() {
    RouteControllerManager.getRouteControllerInstance()
        .popToPage(this, "HOME", null);
  }

  @Override
  public void goToLogin(Integer locationId) {
    Intent intent = new Intent();
    intent.putExtra("locationId", locationId);
    intent.putExtra("authorisation needed_to_page", "BAR_TABS_JOIN_TAB");
    // The login dialog replaces this page; the extras carry the location and name
    // BAR_TABS_JOIN_TAB under the authorisation key.
    RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, "NO_USER_DIALOG", intent);
  }

  @Override
  public void goToUpgradeCard(Integer locationId) {
    // The request code comes from the upgrade screen so that its result can be recognised by
    // WalletActivityHelper in onActivityResult.
    int requestCode = WalletUpgradeCardActivity.getRequestCode();
    Intent upgradeIntent = WalletUpgradeCardActivity.getIntent(
        locationId,
        getString(R.string.card_security_auth));
    RouteControllerManager.getRouteControllerInstance()
        .moveToPage("UPGRADE_CARD_SECURITY", this, requestCode, null, upgradeIntent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result is passed to all three helpers in turn, so each presenter method is called on
    // every result, including results from the other screens.
    mPresenter.onResultBarclay(BarclaysHelper.onActivityResult(requestCode, resultCode, data));
    mPresenter.onUserSelectedCard(WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data));
    mPresenter.onUpgradeCard(WalletActivityHelper.onUpgradeCardActivityResult(requestCode, resultCode, data));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.join_tab_title));
    // Outside debug builds the window is marked secure, which blocks screenshots and hides it in
    // the recent apps list while a CVC is typed.
    if (!GalvibexFramework.isDebug()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }

    mCvcView = (CvcView) findViewById(R.id.tab_cvc);
    mProgressButton = (ProgressButtonView) findViewById(R.id.agree_and_continue_button);
    mAuthAmount = (ViewStyleableTextView) findViewById(R.id.tab_limit);
    mStrapLine = (ViewStyleableTextView) findViewById(R.id.strapline);
    mPaymentInfo = (TextView) findViewById(R.id.payment_info);

    mProgressButton.setOnClickListener(view -> getPresenter().userWantToAuthTab());
    mCvcView.setOnChangeCardListener(view -> getPresenter().requestChangeCard());

    // Starts in the no-card state with the start-tab label until the presenter supplies a card
    // through updateCard.
    setUpUIToAddACard(true);
  }

  @Override
  public void onStart() {
    super.onStart();
    getPresenter().onViewReady();
  }

  @Override
  public void onStop() {
    super.onStop();
    getPresenter().onViewPaused();
  }

  @Override
  public void openWebView(String url) {
    // The Barclays request id lets BarclaysHelper.onActivityResult pick out this web page's result
    // later.
    RouteControllerManager.getRouteControllerInstance().moveToPage("WEBVIEW_BARCLAYS", this,
        BarclaysHelper.REQUEST_ID_WEBVIEW_BARCLAYS, null, WebViewBarclaysActivity.getIntent(url));
  }

  @Override
  public void setUpUIToAddACard(boolean startTab) {
    // The CVC view is hidden while there is no card. For example, startTab false gives the
    // add-card label, and true gives the start-tab label.
    mCvcView.setVisibility(View.GONE);
    mCvcView.setVisibleCVC(!startTab);
    mProgressButton.setButtonText(getString(startTab ? R.string.tab_setup_barclays_start_tab : R.string.tab_setup_add_card));
  }

  @Override
  public void showMessage(String title, String message) {
    UtilDialogs.showMessage(this, title, message);
  }

  @Override
  public void updateAuthAmount(boolean bankMayHold, ClassMoney money) {
    // When true, the note says the bank may hold funds and the strapline embeds the formatted
    // amount; when false, the charged-your-share wording is used. money is read in both branches,
    // so it must not be null.
    if (bankMayHold) {
      mPaymentInfo.setText(R.string.tab_setup_bank_may_hold);
      mStrapLine.setText(getString(R.string.join_tab_strapline, money.getPriceAsStringCurrency()));
    } else {
      mPaymentInfo.setText(R.string.trust_tab_setup_charged_your_share);
      mStrapLine.setText(getString(R.string.trust_join_tab_strapline));
    }
    mAuthAmount.setText(money.getPriceAsStringCurrency());
  }

  @Override
  public void updateCard(CreditCard card, boolean startTab) {
    mCvcView.setVisibility(View.VISIBLE);
    // The CVC field appears only when startTab is false; with true the card shows without a CVC
    // and the button reads as start tab.
    mCvcView.setVisibleCVC(!startTab);
    mCvcView.setSelectedCard(card);
    mProgressButton.setButtonText(getString(startTab ? R.string.tab_setup_barclays_start_tab : R.string.join_tab_agree_button));
  }

  @Override
  public BarTabsPreAuthPresenter createPresenter(Bundle savedInstanceState) {
    // The location id from the launching intent goes to setup before the presenter is handed back,
    // so the presenter knows its location from the start.
    int locationId = IntentUtils.getLocationIdFromIntent(getIntent());
    mPresenter.setup(locationId);
    return mPresenter;
  }

  @Override
  public FragmentActivity getActivity() {
    return this;
  }

  @Override
  public BarTabsPreAuthView getMvpView() {
    return this;
  }
}
