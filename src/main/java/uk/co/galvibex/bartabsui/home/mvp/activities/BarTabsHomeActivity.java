/*
 * Screen for an open bar tab that forwards user taps to an injected presenter and redraws itself
 * when the presenter pushes tab, user, location and voucher data through the view callbacks. The
 * presenter is injected in the constructor, and createPresenter hands it a dialog helper bound to
 * this activity. onCreate binds the views and wires each button to a presenter call, and onStart
 * and onStop tell the presenter when the view is ready or paused. Navigation goes through
 * RouteControllerManager by page name, and the pre-auth and tab-closed routes also finish this
 * activity.
 */
package uk.co.galvibex.bartabsui.home.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelperImpl;
import uk.co.galvibex.bartabsui.home.mvp.presenters.BarTabsHomePresenter;
import uk.co.galvibex.bartabsui.home.mvp.views.BarTabsHomeView;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.bartabsui.preauth.mvp.activites.BarTabsPreAuthActivity;
import uk.co.galvibex.bartabsui.ui.VerticalChipStackingLayout;
import uk.co.galvibex.core.bill.models.BillLocationResponse;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.simplevouchersui.mvp.ui.BillVouchersListView;
import uk.co.galvibex.simplevouchersui.mvp.ui.VouchersResourceBundle;

public class BarTabsHomeActivity extends MvpBaseActivity<BarTabsHomeView, BarTabsHomePresenter>
        implements BarTabsHomeView {

    @Inject
    public BarTabsHomePresenter mPresenter;
    private ViewStyleableButton mStartTab;
    private ViewStyleableButton mCloseBtn;
    private VerticalChipStackingLayout mVerticalChipStackingLayout;
    private BarTabsHomeDialogHelper mDialogHelper;
    private ViewStyleableTextView mTitleText;
    private ViewStyleableTextView mTipText;
    private ViewStyleableTextView mSpendIncTip;
    private ViewStyleableTextView mGroupRemaining;
    private ViewStyleableTextView mServiceCharge;
    private View mServiceChargeContainer;
    private ViewStyleableImageView mRefreshTabIcon;
    private ViewStyleableButton mViewRoundsBtn;
    public ViewStyleableButton mIncreaseLimitBtn;
    private ProgressBar mRefreshTabSpinner;
    public BillVouchersListView mBillVouchersListView;
    private boolean mOnNewBillCalled = false;
    public View mVouchersHeader;
    public TextView mVouchersHeaderName;
    public TextView mVouchersHeaderVaule;

    /**
     * Injection runs at construction, so mPresenter is already set when createPresenter runs.
     */
    public BarTabsHomeActivity() {
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    /**
     * Cash tips win over any percentage. A null or zero percentage shows the add-tip prompt, and
     * the null check comes first so the zero comparison never unboxes null. Otherwise the Double
     * is printed as-is, e.g. 12.5 gives "12.5%" and 10.0 gives "10.0%".
     */
    private void setTipText(boolean tippedInCash, Double tipPercentage) {
        if (tippedInCash) {
            mTipText.setText(getString(R.string.tab_home_cash_tip));
        } else if (tipPercentage == null || tipPercentage == 0) {
            mTipText.setText(getString(R.string.tab_home_add_tip));
        } else {
            mTipText.setText(tipPercentage + "%");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_home;
    }

    @Override
    public void goToHome() {
        // Pops back to the page registered as HOME rather than pushing a new one.
        RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
    }

    @Override
    public void goToIncreaseSuccess() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_INCREASE_SUCCESS",
                this);
    }

    @Override
    public void goToPreAuth(int preauthOptionRequired) {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_PRE_AUTH", this,
                BarTabsPreAuthActivity.getPreAuthIntent(preauthOptionRequired));
        // Finishing removes this screen, so backing out of pre-auth does not return here.
        finish();
    }

    @Override
    public void goToSettle() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_SETTLE", this);
    }

    @Override
    public void goToTabClosed() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_CLOSED", this, null);
        // This screen is finished as well, so the closed-tab page is not followed by a stale home
        // screen on back.
        finish();
    }

    @Override
    public void goToTabIncrease() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_INCREASE", this);
    }

    @Override
    public void goToTabNumber() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_SECRET", this);
    }

    @Override
    public void goToVerification(Intent verificationSetupIntent) {
        RouteControllerManager.getRouteControllerInstance().moveToPage("VERIFICATION_SETUP", this,
                verificationSetupIntent);
    }

    @Override
    public void goToViewRounds() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_ROUNDS", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mWrapperToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mWrapperToolbar);

        // These views live inside the toolbar, so they are looked up on it rather than on the
        // whole content view.
        ImageView mIncreaseTabIcon = mWrapperToolbar.findViewById(R.id.close_tab_page_button);
        mRefreshTabIcon = mWrapperToolbar.findViewById(R.id.refresh_image);
        mRefreshTabSpinner = mWrapperToolbar.findViewById(R.id.refresh_progress_spinner);
        mTitleText = mWrapperToolbar.findViewById(R.id.title);
        mVerticalChipStackingLayout = findViewById(R.id.user_chips);
        mStartTab = findViewById(R.id.start_tab_button);
        mCloseBtn = findViewById(R.id.close_tab_button);
        mSpendIncTip = findViewById(R.id.my_spend_amount);
        mGroupRemaining = findViewById(R.id.group_remaining);
        mTipText = findViewById(R.id.add_a_tip);
        mServiceCharge = findViewById(R.id.service_charge_value);
        mServiceChargeContainer = findViewById(R.id.service_change_container);
        mViewRoundsBtn = findViewById(R.id.tab_home_view_rounds_button);
        mIncreaseLimitBtn = findViewById(R.id.tab_home_increase_limit_button);
        mBillVouchersListView = findViewById(R.id.vouchers);
        mVouchersHeader = findViewById(R.id.vouchers_header);
        mVouchersHeaderName = findViewById(R.id.vouchers_header_name);
        mVouchersHeaderVaule = findViewById(R.id.vouchers_header_value);

        // The toolbar close icon behaves like the back button.
        mIncreaseTabIcon.setOnClickListener(v -> onBackPressed());
        mStartTab.setOnClickListener(v -> mPresenter.userWantsToOpenTabSecretPage());
        mViewRoundsBtn.setOnClickListener(v -> mPresenter.userWantsToViewRounds());
        mIncreaseLimitBtn.setOnClickListener(v -> mPresenter.userWantsToIncreaseTabLimit());
        // The close button depends on mDialogHelper, which is only assigned in createPresenter.
        mCloseBtn.setOnClickListener(v -> mDialogHelper.showCloseDialog());
        mRefreshTabIcon.setOnClickListener(v -> mPresenter.requestRefreshTab());
        // The tip row is not kept as a field because only its click listener is needed.
        findViewById(R.id.tip_wrapper).setOnClickListener(v -> mPresenter.onShowTipDialogClicked());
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
    public void setRefreshWorking(boolean isWorking) {
        // The spinner and the refresh icon are swapped so that exactly one of them is visible at a
        // time.
        if (isWorking) {
            mRefreshTabSpinner.setVisibility(View.VISIBLE);
            mRefreshTabIcon.setVisibility(View.GONE);
        } else {
            mRefreshTabSpinner.setVisibility(View.GONE);
            mRefreshTabIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addTipFinished() {

    }

    @Override
    public void updateCurrentUser(TabUser currentUser) {
        mSpendIncTip.setText(currentUser.getSpentWithTipAmount().getPriceAsStringCurrency());
        mServiceCharge.setText(currentUser.getSpentService().getPriceAsStringCurrency());

        // The service-charge row is hidden when the user's service amount is zero, though its text
        // is still set above.
        if (currentUser.getSpentService().isNotZero()) {
            mServiceChargeContainer.setVisibility(View.VISIBLE);
        } else {
            mServiceChargeContainer.setVisibility(View.GONE);
        }

        setTipText(currentUser.cashTip(), currentUser.tip());
    }

    @Override
    public void updateLocation(BillLocationResponse location) {
        mTitleText.setText(location.getLocationName());
    }

    @Override
    public void updateTab(Tab updatedTab) {
        // View Rounds is clickable only when the tab has at least one round.
        if (updatedTab.rounds().isEmpty()) {
            mViewRoundsBtn.setEnabled(false);
        } else {
            mViewRoundsBtn.setEnabled(true);
        }

        // This only ever hides the increase-limit button, and nothing in this class makes it
        // visible again, so it stays hidden for this activity instance after any non-authorised
        // update.
        if (!updatedTab.isAuth()) {
            mIncreaseLimitBtn.setVisibility(View.GONE);
        }

        mGroupRemaining.setText(updatedTab.getRemaining().getPriceAsStringCurrency());
    }

    @Override
    public void updateTabUsers(List<TabUserViewModel> updatedTabViewModels) {
        // The overflow listener is set again on every update, and it asks the presenter to show
        // all users rather than using the passed list.
        mVerticalChipStackingLayout.updateStatckedChipAdapter(updatedTabViewModels);
        mVerticalChipStackingLayout.setOnOverflowClickListener((view, tabUserViewModels)
                -> getPresenter().onShowAllUsersDialogClicked());
    }

    public void updateVoucherHeaders(Tab tab) {
        // The header relies on the list's current item count, so it must run after the list has
        // been initialised or updated, as updateVouchers does. The label uses the plural string
        // when the tab has more than one user, e.g. two users, and the value shown is the bill's
        // total discount.
        if (mBillVouchersListView.getItemCount() > 0) {
            mVouchersHeader.setVisibility(View.VISIBLE);
            mVouchersHeaderName.setText(tab.users()
                    .size() > 1 ? R.string.fp_bartabsui_voucher_header_multiple_user
                    : R.string.fp_bartabsui_voucher_header_single_user);
            mVouchersHeaderVaule.setText(tab.bill().getDiscount().getPriceAsStringCurrency());
        } else {
            mVouchersHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVouchers(List<Voucher> vouchers, Tab tab, Integer totalDiscountInPence) {
        // The first call initialises the list with the row layout and the bill id; later calls
        // only pass new vouchers and the discount, so the bill id from the first call is kept.
        if (!mOnNewBillCalled) {
            VouchersResourceBundle resourceBundle = VouchersResourceBundle.create(R.layout.fp_bartabsui_bill_home_voucher_redeemed_row, null, null);
            mBillVouchersListView.init(this, vouchers, tab.bill().billId(), totalDiscountInPence, resourceBundle);
        } else {
            mBillVouchersListView.update(vouchers, totalDiscountInPence);
        }
        updateVoucherHeaders(tab);
        // The flag is set only after the header update, and nothing in this class resets it.
        mOnNewBillCalled = true;
    }

    @Override
    public BarTabsHomePresenter createPresenter(Bundle bundle) {
        // The helper is bound to this activity and shared by the presenter and the close button;
        // the injected presenter is returned instead of creating a new one.
        BarTabsHomeDialogHelperImpl dialogHelper = new BarTabsHomeDialogHelperImpl(this);
        mDialogHelper = dialogHelper;
        mPresenter.setup(dialogHelper);
        return mPresenter;
    }

    @Override
    public BarTabsHomeView getMvpView() {
        return this;
    }
}
