/*
 * Lets a user join a bar tab at one location by typing a tab number. The activity collects the
 * digits and hands them to BarTabsJoinTabPresenter, and the presenter calls back through the
 * BarTabsJoinTabView methods to show or hide a progress dialog, show messages or move to another
 * page through RouteControllerManager. The presenter is injected in the constructor, then set up
 * in createPresenter with the location id from the starting intent. A join starts either when the
 * text reaches four characters or when the join button is tapped, and a flag kept across saved
 * state stops a repeated automatic join.
 */
package uk.co.galvibex.bartabsui.join.mvp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import javax.inject.Inject;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.join.mvp.presenters.BarTabsJoinTabPresenter;
import uk.co.galvibex.bartabsui.join.mvp.views.BarTabsJoinTabView;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilIntent;

public class BarTabsJoinActivity extends MvpBaseActivity<BarTabsJoinTabView, BarTabsJoinTabPresenter> implements BarTabsJoinTabView {
    /**
     * Filled by the injection in the constructor; createPresenter sets it up and returns this same
     * instance as the presenter.
     */
    @Inject public BarTabsJoinTabPresenter mPresenter;
    /**
     * Held only between showProgressDialog and hideProgressDialog, which clears it again after
     * dismissing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * True right after a join was started; afterTextChanged reads it to skip an automatic join and
     * clears it on the next change, and it is saved and restored with the instance state.
     */
    private boolean mJoinCalled = false;

    public BarTabsJoinActivity() {
        // Injection runs here, before onCreate and createPresenter, so mPresenter is set by the
        // time either uses it.
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    /**
     * Builds an intent that carries only the location id extra under the key "locationId", with no
     * target component set here.
     */
    public static Intent getStartPageIntent(int locationId) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        return intent;
    }

    private void joinTab(String tabNumber) {
        // Marked before the presenter call; afterTextChanged then skips one change that lands on
        // four characters and clears the flag on whichever change comes next.
        mJoinCalled = true;
        mPresenter.userWantsToJoinTab(tabNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_join_tab;
    }

    @Override
    public void goToBarTabHome() {
        // Passes on this page's own intent after UtilIntent.stripFlagsFromIntent, then finishes so
        // this page closes.
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_HOME", this,
          UtilIntent.stripFlagsFromIntent(this.getIntent()));
        finish();
    }

    @Override
    public void goToBarTabIncrease() {
        // Increase, pre-settle and settle all go to the same BAR_TABS_HOME page with no intent
        // passed on, and each closes this page.
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_HOME", this, null);
        finish();
    }

    @Override
    public void goToBarTabPreAuth(Integer locationId) {
        Intent intent = UtilIntent.stripFlagsFromIntent(this.getIntent());
        // Unlike the other routes this one does not call finish, so this page stays open beneath
        // the pre-auth page; the stripped copy of this page's intent is passed on.
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_PRE_AUTH", this, intent);
    }

    @Override
    public void goToBarTabPreSettle() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_HOME", this, null);
        finish();
    }

    @Override
    public void goToBarTabSettle() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("BAR_TABS_HOME", this, null);
        finish();
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden; clearing the field lets
        // showProgressDialog build a fresh one next time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.join_tab_with_secret_title));

        if (savedInstanceState != null) {
            // Restores the flag before the text listener is attached, so the listener sees the
            // value saved before the page was recreated.
            mJoinCalled = savedInstanceState.getBoolean("joinCalled");
        }

        EditText tabNumber = findViewById(R.id.tab_number_tv);
        tabNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Join automatically once four digits are entered, unless a join was just triggered
                if (editable.length() == 4 && !mJoinCalled) {
                    joinTab(tabNumber.getText().toString());
                } else {
                    // Any change that is not an automatic join clears the flag, so after one
                    // skipped change the four-character rule works again; for example typing a
                    // fifth character or deleting one resets it.
                    mJoinCalled = false;
                }
            }
        });

        View joinButton = findViewById(R.id.join_tab_btn);
        // The button joins with whatever text is present, of any length, and also sets the flag.
        joinButton.setOnClickListener((v) -> joinTab(tabNumber.getText().toString()));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated page still knows that a join was just started.
        outState.putBoolean("joinCalled", mJoinCalled);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the stop to the presenter through onViewPaused each time the page stops.
        getPresenter().onViewPaused();
    }

    @Override
    public void showCannotJoinTab() {
        UtilDialogs.showMessage(this, getString(R.string.join_tab_temp_unavailable_h), getString(R.string.join_tab_temp_unavailable_m));
    }

    @Override
    public void showErrorMsg(String title, String message) {
        UtilDialogs.showMessage(this, title, message);
    }

    @Override
    public void showInvalidSecret() {
        UtilDialogs.showMessage(this, getString(R.string.join_tab_invalid_tab_number_dialog_h), getString(R.string.join_tab_invalid_tab_number_dialog_m));
    }

    @Override
    public void showProgressDialog() {
        // Builds a new dialog with an empty title on each call and keeps it for
        // hideProgressDialog.
        mProgressDialog = UtilDialogs.createProgressAlertDialog(this, "", getString(R.string.join_tab_joining_the_tab));
        mProgressDialog.show();
    }

    @Override
    public void showTabIsClosed() {
        UtilDialogs.showMessage(this, getString(R.string.join_tab_closed_h), getString(R.string.join_tab_closed_m));
    }

    @Override
    public BarTabsJoinTabPresenter createPresenter(Bundle savedInstanceState) {
        // setup throws NoLocationError for a negative id, so starting this page without a valid
        // location fails here; for example -1 throws while 0 passes.
        Integer locationId = IntentUtils.getLocationIdFromIntent(getIntent());
        mPresenter.setup(locationId);
        return mPresenter;
    }

    @Override
    public BarTabsJoinTabView getMvpView() {
        return this;
    }
}
