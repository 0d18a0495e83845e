/*
 * Shows the tab name and secret that the presenter sends, and routes the close button and back key
 * to the presenter. The presenter then picks one of the routes this view offers: tab home, app
 * home or a trust-tab increase. Updates flow only between onStart and onStop.
 */
package uk.co.galvibex.bartabsui.secret.mvp.activities;

import android.os.Bundle;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.secret.models.SecretViewModel;
import uk.co.galvibex.bartabsui.secret.mvp.presenters.BarTabsSecretPresenter;
import uk.co.galvibex.bartabsui.secret.mvp.views.BarTabsSecretView;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.utils.UtilDialogs;

/**
 * Shows the tab's secret for friends to join with; closing the page hides it again.
 */
public class BarTabsSecretActivity extends MvpBaseActivity<BarTabsSecretView, BarTabsSecretPresenter>
        implements BarTabsSecretView {

    @Inject public BarTabsSecretPresenter mPresenter;

    private TextView mTabName;
    private TextView mSecret;

    /**
     * Injecting in the constructor sets mPresenter before createPresenter returns it.
     */
    public BarTabsSecretActivity() {
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_secret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabName = findViewById(R.id.tab_secret_tab_name);
        mSecret = findViewById(R.id.tab_secret_number);
        // The close button and back key share one path, so hiding the secret is decided in one
        // place.
        findViewById(R.id.tab_secret_close_button).setOnClickListener(v -> getPresenter().userWantsToHideSecret());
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

    /**
     * super is not called, so the page closes only if the presenter routes away.
     */
    @Override
    public void onBackPressed() {
        getPresenter().userWantsToHideSecret();
    }

    @Override
    public void updateSecret(SecretViewModel viewModel) {
        mTabName.setText(viewModel.getTabName());
        mSecret.setText(viewModel.getSecret());
    }

    @Override
    public void goToHome() {
        // Pops back to the HOME route, dropping the pages above it.
        RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
    }

    @Override
    public void showIncreaseTrustTabWarning() {
        // Only the OK button gets a listener. It dismisses the dialog, then tells the presenter
        // the user agreed to raise the trust tab.
        UtilDialogs.showMessageWithListener(this,
                getString(R.string.trust_user_increase_limit_modal_h),
                getString(R.string.trust_user_increase_limit_modal_m),
                getString(R.string.trust_increase_limit_modal_ok_btn),
                (dialog, which) -> {
                    dialog.dismiss();
                    getPresenter().onUserAgreedTrustTabIncrease();
                });
    }

    @Override
    public void goToTabIncrease() {
        // Opens the increase page and finishes this one, so pressing back from there skips the
        // secret.
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_INCREASE", this);
        finish();
    }

    @Override
    public void goToBarTabsHome() {
        // Just finishes, returning to whatever page opened this one.
        finish();
    }

    @Override
    public BarTabsSecretPresenter createPresenter(Bundle savedInstanceState) {
        return mPresenter;
    }

    @Override
    public BarTabsSecretView getMvpView() {
        return this;
    }
}
