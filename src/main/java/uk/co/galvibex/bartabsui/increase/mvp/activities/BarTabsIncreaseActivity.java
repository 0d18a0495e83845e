/*
 * Android screen for raising a bar tab's spending limit, acting as the passive view for an
 * injected presenter. Lifecycle events (start, stop, back press, activity results) go to the
 * presenter, which pushes an IncreaseLimitViewModel back through updateView. That model selects
 * one of two layouts: an "auth" layout with a limit picker or a fixed limit, or a "trust" layout
 * showing spend, tip, optional service charge and total. The presenter can read input back through
 * getCvc and getSelectedLimitIndex, and it drives navigation through the goTo methods, which route
 * via the shared RouteControllerManager. Views are looked up once in onCreate, so they exist
 * before onStart lets the presenter call updateView.
 */
package uk.co.galvibex.bartabsui.increase.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.dialogs.TipDialog;
import uk.co.galvibex.bartabsui.increase.models.IncreaseLimitViewModel;
import uk.co.galvibex.bartabsui.increase.mvp.presenters.BarTabsIncreasePresenter;
import uk.co.galvibex.bartabsui.increase.mvp.views.BarTabsIncreaseView;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.UtilFontsHolder;
import uk.co.galvibex.core.views.VerticalPicker;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

/**
 * Serves as both view and host: getMvpView and getActivity each return this same instance.
 */
public class BarTabsIncreaseActivity extends MvpBaseActivity<BarTabsIncreaseView, BarTabsIncreasePresenter> implements BarTabsIncreaseView {

    private View mySpendLayout;
    private TextView mMySpend;
    private View mTipLayout;
    private TextView mTipPercent;
    private View mServiceLayout;
    private TextView mServiceChargeSpend;
    private View mTotalLayout;
    private TextView mTotalSpend;
    /**
     * Kept in a field so the confirm callback can dismiss its own dialog; each showTipDialog call
     * replaces it.
     */
    private TipDialog mTipDialog;
    private VerticalPicker mLimitPicker;
    private ViewStyleableTextView mLimitText;
    private CvcView mCvcView;
    private ProgressButtonView mSetLimitButton;
    private ViewStyleableTextView mStrapLine;

    /**
     * Filled by the constructor's injection; createPresenter returns this instance rather than
     * building a new one.
     */
    @Inject
    public BarTabsIncreasePresenter mPresenter;

    public BarTabsIncreaseActivity() {
        // Injection runs at construction, before any lifecycle callback, so mPresenter is set
        // whenever createPresenter is later called.
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    private void increaseLimit() {
        // The button only signals intent; any CVC or chosen limit index is left for the presenter
        // to pull through the view interface.
        getPresenter().userWantsToIncreaseLimit();
    }

    private void initPicker() {
        // Styling only: selected and unselected labels share the light font and picker colour, so
        // they differ by text size (80 against 28) and the fading alpha levels.
        mLimitPicker.setIndexSize(40);
        mLimitPicker.setMinSelectableIndex(0);
        mLimitPicker.setMinRenderedIndexIndex(0);
        mLimitPicker.setNonSelectedTypeface(UtilFontsHolder.GetFont(getString(R.string.fp_theme_light_font)));
        mLimitPicker.setSelectedTypeface(UtilFontsHolder.GetFont(getString(R.string.fp_theme_light_font)));
        mLimitPicker.setSelectedPaintColor(getResources().getColor(R.color.createTabPicker));
        mLimitPicker.setNonSelectedPaintColor(getResources().getColor(R.color.createTabPicker));
        mLimitPicker.setFadingAlphaLevels(0, 255, 100);
        mLimitPicker.setControlPaintColor(getResources().getColor(R.color.createTabPicker));
        mLimitPicker.setControlPaintTextSize(22);
        mLimitPicker.setSelectedPaintTextSize(80);
        mLimitPicker.setNonSelectedPaintTextSize(28);
        mLimitPicker.setControlTypeface(UtilFontsHolder.GetFont("flycons"));
    }

    private void updateAuth(IncreaseLimitViewModel viewModel) {
        // Auth mode clears the change-card listener, so tapping the card does nothing here, and
        // hides the CVC field for Barclay cards.
        mCvcView.setOnChangeCardListener(null);
        mCvcView.setVisibleCVC(!viewModel.isBarclay());
        mySpendLayout.setVisibility(View.GONE);
        mTotalLayout.setVisibility(View.GONE);
        mTipLayout.setVisibility(View.GONE);
        mServiceLayout.setVisibility(View.GONE);
        mLimitText.setVisibility(View.VISIBLE);
        mLimitPicker.setVisibility(View.VISIBLE);
        // With a choosable limit the picker lists viewModel.increaseLimits(); otherwise a fixed
        // limit is shown as text, so a formatted amount "X" appears as "+X". The strapline and
        // button label change to match.
        if (viewModel.allowChooseLimit()) {
            mLimitPicker.setVisibility(View.VISIBLE);
            mLimitText.setVisibility(View.GONE);
            mStrapLine.setText(getString(R.string.increase_limit_strapline_self_increasing));
            mSetLimitButton.setButtonText(getString(R.string.increase_limit_new_limit_button));
            updatePicker(viewModel.increaseLimits());
        } else {
            mLimitPicker.setVisibility(View.GONE);
            mLimitText.setVisibility(View.VISIBLE);
            ClassMoney limit = viewModel.limit();
            mLimitText.setText(new StringBuilder().append("+").append(limit.getPriceAsStringCurrency()).toString());
            mStrapLine.setText(getString(R.string.increase_limit_strapline_forced_increase));
            mSetLimitButton.setButtonText(getString(R.string.increase_limit_accept_limit_button));
        }
    }

    /**
     * One label per limit, in list order, so a picker index maps straight back to the same
     * position in increaseLimits().
     */
    private void updatePicker(List<ClassMoney> limits) {
        ArrayList<String> newList = new ArrayList<>(limits.size());
        for (ClassMoney money : limits) {
            String currency = money.getPriceAsStringCurrency();
            // Picker labels drop the last three characters of the formatted amount
            String withoutCurrency = currency.substring(0, currency.length() - 3);
            newList.add(withoutCurrency);
        }
        // Preselects the last entry; with three limits the initial index is 2.
        mLimitPicker.setInitialIndex(newList.size() - 1);
        mLimitPicker.setData(newList);
    }

    /**
     * Trust mode shows the payment breakdown and lets the user change card, with card changes
     * routed to requestChangeCard on the presenter.
     */
    private void updateTrust(IncreaseLimitViewModel viewModel) {
        mCvcView.setOnChangeCardListener(v -> getPresenter().requestChangeCard());
        mCvcView.setVisibleCVC(!viewModel.isBarclay());
        mySpendLayout.setVisibility(View.VISIBLE);
        mTotalLayout.setVisibility(View.VISIBLE);
        mTipLayout.setVisibility(View.VISIBLE);
        mLimitText.setVisibility(View.GONE);
        mLimitPicker.setVisibility(View.GONE);
        mMySpend.setText(viewModel.payWithoutTip().getPriceAsStringCurrency());
        // A tipPercent of 10 is shown as "10%"; tapping this row, wired in onCreate, asks the
        // presenter to open the tip dialog.
        mTipPercent.setText(new StringBuilder().append(viewModel.tipPercent()).append("%").toString());
        // The service-charge row is set in both branches, so it never keeps a stale state from an
        // earlier model.
        if (viewModel.hasServiceCharge()) {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceChargeSpend.setText(viewModel.serviceChargeToPay().getPriceAsStringCurrency());
        } else {
            mServiceLayout.setVisibility(View.GONE);
        }
        mTotalSpend.setText(viewModel.totalToPay().getPriceAsStringCurrency());
    }

    @Override
    public void addTipFinished() {

    }

    @Override
    public String getCvc() {

        return mCvcView.getPinCode();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_bar_tabs_increase;
    }

    @Override
    public int getSelectedLimitIndex() {

        return mLimitPicker.getSelected();
    }

    /**
     * Starts the launcher so the app goes to the background; this activity is not finished.
     */
    @Override
    public void goToApplicationHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void goToChooseCard(int cardId, Integer limitId) {
        // The "BAR_TABS_INCREASE" tag and the possibly null limitId go to the wallet screen;
        // onActivityResult passes any card-selection result to onUserSelectedCard.
        Intent intent = WalletChooseCardActivity.getIntent(cardId, "BAR_TABS_INCREASE", false, limitId, false);
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_CARD", this, intent);
    }

    @Override
    public void goToHome() {
        RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
    }

    @Override
    public void goToIncreaseSuccess() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_INCREASE_SUCCESS", this);
    }

    @Override
    public void goToPreviousPage() {
        // Calls the superclass directly, because this class's own onBackPressed only notifies the
        // presenter and would never leave the screen.
        super.onBackPressed();
    }

    @Override
    public void goToSettle() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_SETTLE", this, null);
        // Finishing after the move removes this screen from the back stack, so back from the
        // settle page does not return here.
        finish();
    }

    @Override
    public void goToTabClosed() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_CLOSED", this, null);
        finish();
    }

    @Override
    public void goToUpgradeCard(Integer cardId) {
        // The upgrade screen's own request code is used so WalletActivityHelper can recognise its
        // result in onActivityResult.
        int requestCode = WalletUpgradeCardActivity.getRequestCode();
        Intent intent = WalletUpgradeCardActivity.getIntent(cardId, getString(R.string.card_security_auth));
        RouteControllerManager.getRouteControllerInstance().moveToPage("UPGRADE_CARD_SECURITY", this, requestCode, null, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onResultBarclayIncrease(BarclaysHelper.onActivityResult(requestCode, resultCode, data));
        getPresenter().onUserSelectedCard(WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data));
        getPresenter().onUpgradeCard(WalletActivityHelper.onUpgradeCardActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        getPresenter().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.trust_increase_limit_activity_title));
        if (!GalvibexFramework.isDebug()) {
            // Outside debug builds FLAG_SECURE stops screenshots and screen recording of this
            // screen, which holds CVC entry.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mySpendLayout = findViewById(R.id.spend_layout);
        mMySpend = findViewById(R.id.my_spend);
        mTipLayout = findViewById(R.id.tip_layout);
        mTipPercent = findViewById(R.id.tip);
        mServiceLayout = findViewById(R.id.service_layout);
        mServiceChargeSpend = findViewById(R.id.service_charge_value);
        mTotalLayout = findViewById(R.id.total_layout);
        mTotalSpend = findViewById(R.id.total_spend);
        mLimitPicker = findViewById(R.id.tab_limit_picker);
        mLimitText = findViewById(R.id.tab_limit_text);
        mCvcView = findViewById(R.id.tab_cvc);
        mSetLimitButton = findViewById(R.id.set_limit_button);
        mStrapLine = findViewById(R.id.strapline);
        // Listeners are attached only after every view is found; the picker is styled before any
        // data reaches it.
        mTipLayout.setOnClickListener(v -> getPresenter().onTipDialogClicked());
        mSetLimitButton.setOnClickListener(v -> increaseLimit());
        initPicker();
    }


    /**
     * Runs on each start, so the presenter can refresh the view after returning from the card,
     * upgrade or web view screens; onStop pairs with onViewPaused.
     */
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
    public BarTabsIncreasePresenter createPresenter(Bundle savedInstanceState) {
        return mPresenter;
    }

    @Override
    public void openWebView(String link) {
        // The Barclays request id lets BarclaysHelper pick out this web view's result and pass it
        // to onResultBarclayIncrease.
        RouteControllerManager.getRouteControllerInstance().moveToPage("WEBVIEW_BARCLAYS", this, BarclaysHelper.REQUEST_ID_WEBVIEW_BARCLAYS, null, WebViewBarclaysActivity.getIntent(link));
    }

    @Override
    public FragmentActivity getActivity() {

        return this;
    }

    @Override
    public void showErrorMsg(String title, String body) {
        UtilDialogs.showMessage(this, title, body);
    }

    @Override
    public void showOnBackPressWarning() {
        Toast.makeText(this, getString(R.string.tab_home_on_back_pressed_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTipDialog(TipOptionsViewModel tipList) {
        // The callback passes the chosen AddTipBody to the presenter first, then closes the
        // dialog.
        mTipDialog = new TipDialog(this, tipList, (AddTipBody body) -> {
            getPresenter().userWantsToAddATip(body);
            mTipDialog.dismiss();
        });
        mTipDialog.show();
    }

    @Override
    public void updateCard(CreditCard card) {
        mCvcView.setSelectedCard(card);
    }

    @Override
    public void updateView(IncreaseLimitViewModel viewModel) {
        // Each branch sets the visibility of every breakdown row, the picker and the limit text,
        // so a model that changes mode fully replaces the earlier layout.
        if (viewModel.isAuth()) {
            updateAuth(viewModel);
        } else {
            updateTrust(viewModel);
        }
    }

    @Override
    public BarTabsIncreaseView getMvpView() {
        return this;
    }
}
