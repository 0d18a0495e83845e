/*
 * Screen for opening a new tab. It only shows state and passes on taps and activity results;
 * BarTabsCreateTabPresenter decides what happens. The presenter is injected in the constructor,
 * given the location id from the intent in createPresenter, started in onStart and paused in
 * onStop. It fills the screen through setupTabType and either updateCard or setUpUIToAddACard, and
 * it reads the chosen limit and the CVC back. It moves to the wallet, login, card-upgrade,
 * web-view or tab-home pages by route name through the shared RouteController.
 */
package uk.co.galvibex.bartabsui.create.mvp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.create.models.TabTypeViewModel;
import uk.co.galvibex.bartabsui.create.mvp.presenters.BarTabsCreateTabPresenter;
import uk.co.galvibex.bartabsui.create.mvp.views.BarTabsCreateTabView;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilIntent;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

/**
 * Starts a tab at a venue: the user picks the limit to pre-authorise (auth tab) or sees the amount
 * the venue trusts the group with (trust tab), then pays with the selected card.
 */
public class BarTabsCreateTabActivity extends MvpBaseActivity<BarTabsCreateTabView, BarTabsCreateTabPresenter>
        implements BarTabsCreateTabView {

    /**
     * Set by BarTabsUiComponent.inject, which builds a new BarTabsCreateTabPresenterImpl for each
     * activity instance.
     */
    @Inject public BarTabsCreateTabPresenter mPresenter;

    private RadioGroup mLimits;
    private TextView mTrustAmount;
    private TextView mPaymentInfo;
    private CvcView mCvcView;
    private ProgressButtonView mStartButton;

    public BarTabsCreateTabActivity() {
        // Injection runs in the constructor, so mPresenter is already set before any lifecycle
        // method or createPresenter runs.
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    /**
     * Carries only the locationId extra, which createPresenter later reads through
     * IntentUtils.getLocationIdFromIntent; the caller supplies the target.
     */
    public static Intent getStartPageIntent(int locationId) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_create_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.create_tab_title));
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview
        // while card details are on screen; debug builds leave it off.
        if (!GalvibexFramework.isDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mLimits = findViewById(R.id.create_tab_limits);
        mTrustAmount = findViewById(R.id.create_tab_trust_amount);
        mPaymentInfo = findViewById(R.id.payment_info);
        mCvcView = findViewById(R.id.tab_cvc);
        mStartButton = findViewById(R.id.start_tab_button);

        // Both listeners only pass the tap on; the presenter decides the next step.
        mStartButton.setOnClickListener(view -> getPresenter().startTab());
        mCvcView.setOnChangeCardListener(view -> getPresenter().requestChangeCard());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewReady is matched by onViewPaused in onStop, so the presenter is started and paused
        // on every visible period, not only once.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onViewPaused();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through all three helpers. The web-view result is always passed on,
        // even as null, so onResultBarclay must accept null. The card-choice and upgrade results
        // reach the presenter only when their helper returns non-null.
        getPresenter().onResultBarclay(BarclaysHelper.onActivityResult(requestCode, resultCode, data));
        Integer cardId = WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data);
        if (cardId != null) {
            getPresenter().onUserSelectedCard(cardId);
        }
        Boolean upgraded = WalletActivityHelper.onUpgradeCardActivityResult(requestCode, resultCode, data);
        if (upgraded != null) {
            getPresenter().onUpgradeCard(upgraded);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getCvc() {
        return mCvcView.getPinCode();
    }

    @Override
    public int getSelectedAuthAmountIndex() {
        // With nothing checked, getCheckedRadioButtonId gives -1, findViewById(-1) gives null and
        // indexOfChild(null) gives -1, which Math.max turns into 0. So an empty selection reads as
        // the first, highest limit.
        int index = mLimits.indexOfChild(mLimits.findViewById(mLimits.getCheckedRadioButtonId()));
        return Math.max(index, 0);
    }

    /**
     * The limits come highest first; the first one is picked to start with.
     */
    @Override
    public void setupTabType(TabTypeViewModel tabTypeViewModel) {
        // Old buttons are removed first, so calling this again replaces the limits instead of
        // adding a second set.
        mLimits.removeAllViews();
        if ("auth".equals(tabTypeViewModel.getTabType())) {
            mLimits.setVisibility(View.VISIBLE);
            mTrustAmount.setVisibility(View.GONE);
            mPaymentInfo.setText(R.string.tab_setup_bank_may_hold);
            for (ClassMoney limit : tabTypeViewModel.getAuthAmounts()) {
                RadioButton button = new RadioButton(this);
                // RadioGroup.check and getCheckedRadioButtonId work by view id, so each created
                // button gets a unique id at runtime.
                button.setId(View.generateViewId());
                button.setText(limit.getPriceAsStringCurrency());
                mLimits.addView(button);
            }
            // The first, highest limit is preselected; with an empty list nothing is checked and
            // getSelectedAuthAmountIndex still returns 0.
            if (mLimits.getChildCount() > 0) {
                mLimits.check(mLimits.getChildAt(0).getId());
            }
        } else {
            // Any type other than "auth" is laid out as a trust tab, so getTrustAmount must be
            // non-null on this branch.
            mLimits.setVisibility(View.GONE);
            mTrustAmount.setVisibility(View.VISIBLE);
            mTrustAmount.setText(tabTypeViewModel.getTrustAmount().getPriceAsStringCurrency());
            mPaymentInfo.setText(R.string.trust_tab_setup_charged_your_share);
        }
    }

    @Override
    public void updateCard(CreditCard card, boolean isBarclays) {
        // With a card chosen, the card row shows, the CVC entry appears unless isBarclays is set,
        // and the button reads as starting the tab.
        mCvcView.setVisibility(View.VISIBLE);
        mCvcView.setVisibleCVC(!isBarclays);
        mCvcView.setSelectedCard(card);
        mStartButton.setButtonText(getString(R.string.tab_setup_start_tab));
    }

    @Override
    public void setUpUIToAddACard(boolean isBarclays) {
        // With no card, the card row is hidden and the button text tells the user where a tap
        // leads: the isBarclays start text, or adding a card.
        mCvcView.setVisibility(View.GONE);
        mCvcView.setVisibleCVC(!isBarclays);
        mStartButton.setButtonText(getString(isBarclays ? R.string.tab_setup_barclays_start_tab : R.string.tab_setup_add_card));
    }

    @Override
    public void goToAddCard(int locationId, boolean allowTempCards) {
        Intent intent = WalletChooseAddCardMethodActivity.getIntent(locationId, allowTempCards);
        // NO_ANIMATION opens the add-card screen without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_ADD_CARD_METHOD", this, intent);
    }

    @Override
    public void goToChooseCard(int locationId, int cardId, boolean allowTempCards, boolean isBarclays) {
        // The chooser is given this screen's route name and the current card id; its choice comes
        // back through onActivityResult and onSelectCardActivityResult.
        Intent intent = WalletChooseCardActivity.getIntent(locationId, "BAR_TABS_CREATE_TAB", allowTempCards, cardId, false);
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_CARD", this, intent);
    }

    @Override
    public void goToLogin(int locationId) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        // The extra names this screen as the page that needs a signed-in user, next to the
        // locationId. Unlike the other moves, this one goes through popPageAndStartPage.
        intent.putExtra("authorisation needed_to_page", "BAR_TABS_CREATE_TAB");
        RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, "NO_USER_DIALOG", intent);
    }

    @Override
    public void goToUpgradeCard(int cardId) {
        // The upgrade screen is started with WalletUpgradeCardActivity's request code, so its
        // answer comes back through onUpgradeCardActivityResult in onActivityResult.
        Intent upgradeIntent = WalletUpgradeCardActivity.getIntent(cardId, getString(R.string.card_security_auth));
        RouteControllerManager.getRouteControllerInstance()
                .moveToPage("UPGRADE_CARD_SECURITY", this, WalletUpgradeCardActivity.getRequestCode(), null, upgradeIntent);
    }

    @Override
    public void goToBarTabsHome() {
        // The incoming intent is passed on with its flags stripped, so BAR_TABS_HOME receives this
        // screen's extras. This screen then finishes, so Back does not return to tab creation.
        RouteControllerManager.getRouteControllerInstance()
                .moveToPage("BAR_TABS_HOME", this, UtilIntent.stripFlagsFromIntent(getIntent()));
        finish();
    }

    @Override
    public void openWebView(String url) {
        // Started with REQUEST_ID_WEBVIEW_BARCLAYS so that BarclaysHelper.onActivityResult
        // recognises the result in onActivityResult.
        RouteControllerManager.getRouteControllerInstance().moveToPage("WEBVIEW_BARCLAYS", this,
                BarclaysHelper.REQUEST_ID_WEBVIEW_BARCLAYS, null, WebViewBarclaysActivity.getIntent(url));
    }

    /**
     * The Barclays path ends here once the user is refreshed: the new tab is in the stores.
     */
    @Override
    public void openTabs() {
        goToBarTabsHome();
    }

    @Override
    public BarTabsCreateTabPresenter createPresenter(Bundle savedInstanceState) {
        // The presenter built at injection is given the location id here before it is handed back,
        // so setup always runs before onViewReady.
        mPresenter.setup(IntentUtils.getLocationIdFromIntent(getIntent()));
        return mPresenter;
    }

    @Override
    public BarTabsCreateTabView getMvpView() {
        return this;
    }
}
