/*
 * Shared base for the two join screens, which differ only in layout, presenter, the presenter call
 * for an entered number, and the screen to switch to. onCreate first calls initPresenter, then
 * wires the join button to pass the trimmed input and the switch button to open the other screen
 * with this screen's extras. Only after that does it tell the presenter the view is ready. The
 * view methods the presenter calls are implemented once here: venue name, progress, errors and
 * navigation.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.TableNumberView;

/**
 * Join the bill at a venue (extra LOCATION_INTENT_KEY) by a number: the table's or the one on the
 * receipt. Each screen can switch to the other.
 */
public abstract class JoinNumberActivity<V extends TableNumberView, P extends MvpPresenter<V>>
        extends MvpBaseActivity<V, P> implements TableNumberView {

    /**
     * Key for the venue id int extra; both screens read it with -1 as the default.
     */
    public static final String LOCATION_INTENT_KEY = "LOCATION_INTENT_KEY";

    private ProgressDialogCustomColor mProgressDialog;

    /**
     * Gives the presenter this page, once it is attached.
     */
    protected abstract void initPresenter();

    protected abstract void onNumberEntered(String number);

    /**
     * The page that joins by the other number.
     */
    protected abstract Class<? extends JoinNumberActivity<?, ?>> getOtherNumberActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter runs before onViewReady, so the presenter holds this page before it starts
        // work and calls back.
        initPresenter();
        EditText number = findViewById(R.id.join_number_input);
        // The text is trimmed at click time, so "  12 " is sent as "12". Empty input is passed on
        // as an empty string.
        findViewById(R.id.join_button).setOnClickListener(v -> onNumberEntered(number.getText().toString().trim()));
        // putExtras copies the venue id, so the other screen joins at the same venue. This screen
        // is not finished, so it stays in the back stack.
        findViewById(R.id.join_with_other_number).setOnClickListener(v -> startActivity(
                new Intent(this, getOtherNumberActivity()).putExtras(getIntent())));
        mProgressDialog = UtilDialogs.createProgressAlertDialog(this, getString(R.string.fp_patui_getting_bill),
                getString(R.string.fp_patui_getting_bill));
        // Called last, after the progress dialog exists, so a presenter that shows progress at
        // once finds the dialog ready.
        getPresenter().onViewReady();
    }

    @Override
    public void setLocationName(String locationName) {
        ((TextView) findViewById(R.id.join_location_name)).setText(locationName);
    }

    @Override
    public void goToBillHome() {
        // Unlike the split screen, no CLEAR_TOP flag is set. This screen finishes after moving.
        RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_HOME", this, new Intent());
        finish();
    }

    @Override
    public void showGettingBillProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideGettingBillProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void goToPreviousPage() {
        finish();
    }

    @Override
    public void showErrorMessage(Pair<String, String> error) {
        // The pair's first value is the title and its second the message.
        UtilDialogs.showMessage(this, error.first, error.second);
    }

    @Override
    public void showUnEligibleForPromoDialog(String message) {
        UtilDialogs.showMessage(this, getString(R.string.fp_patui_join_title), message);
    }

    @Override
    public void onUserNeedsToLogin() {
        // This screen is not finished, so it is still there after the login route.
        RouteControllerManager.getRouteControllerInstance().moveToPage("NO_USER_DIALOG", this);
    }
}
