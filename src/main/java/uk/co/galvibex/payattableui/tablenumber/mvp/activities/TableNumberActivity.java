package uk.co.galvibex.payattableui.tablenumber.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.TableNumberPresenter;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.TableNumberPresenterImpl;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.TableNumberView;

/**
 * Join the bill of a table at a venue (route TABLE_NUMBER_ENTRY, extra LOCATION_INTENT_KEY); the
 * check number on the receipt can be used instead.
 */
public class TableNumberActivity extends MvpBaseActivity<TableNumberView, TableNumberPresenter> implements TableNumberView {

    public static final String LOCATION_INTENT_KEY = "LOCATION_INTENT_KEY";

    private ProgressDialogCustomColor mProgressDialog;

    public static Intent getIntent(int locationId) {
        return new Intent().putExtra(LOCATION_INTENT_KEY, locationId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_at_table_number;
    }

    @Override
    public TableNumberPresenter createPresenter(Bundle savedInstanceState) {
        TableNumberPresenterImpl presenter = PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().getTableNumberPresenter();
        presenter.setup(getIntent().getIntExtra(LOCATION_INTENT_KEY, -1));
        return presenter;
    }

    @Override
    public TableNumberView getMvpView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TableNumberPresenterImpl) getPresenter()).init(this);
        EditText number = findViewById(R.id.join_number_input);
        findViewById(R.id.join_button).setOnClickListener(v ->
                getPresenter().onTableNumberSelectedEntered(number.getText().toString().trim()));
        findViewById(R.id.join_with_other_number).setOnClickListener(v -> startActivity(
                new Intent(this, CheckNumberActivity.class).putExtras(getIntent())));
        mProgressDialog = UtilDialogs.createProgressAlertDialog(this, getString(R.string.fp_patui_getting_bill),
                getString(R.string.fp_patui_getting_bill));
        getPresenter().onViewReady();
    }

    @Override
    public void setLocationName(String locationName) {
        ((TextView) findViewById(R.id.join_location_name)).setText(locationName);
    }

    @Override
    public void goToBillHome() {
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
        UtilDialogs.showMessage(this, error.first, error.second);
    }

    @Override
    public void showUnEligibleForPromoDialog(String message) {
        UtilDialogs.showMessage(this, getString(R.string.fp_patui_join_title), message);
    }

    @Override
    public void onUserNeedsToLogin() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("NO_USER_DIALOG", this);
    }
}
