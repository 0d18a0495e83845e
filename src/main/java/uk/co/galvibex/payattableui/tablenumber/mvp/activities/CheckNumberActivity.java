/*
 * Check-number variant of the join screen. It supplies the layout and a presenter set up with the
 * venue id from the intent, and it routes the entered number to the presenter's check-number call.
 * Its switch button opens the table-number screen with the same extras.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.activities;

import android.content.Intent;
import android.os.Bundle;

import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.CheckNumberPresenter;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.CheckNumberPresenterImpl;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.CheckNumberView;

/**
 * Join a bill by the check number printed on the receipt (extra LOCATION_INTENT_KEY); the table
 * number can be used instead.
 */
public class CheckNumberActivity extends JoinNumberActivity<CheckNumberView, CheckNumberPresenter>
        implements CheckNumberView {

    /**
     * The intent sets no target class; only the venue id extra is filled in.
     */
    public static Intent getIntent(int locationId) {
        return new Intent().putExtra(LOCATION_INTENT_KEY, locationId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_at_table_check_number;
    }

    @Override
    public CheckNumberPresenter createPresenter(Bundle savedInstanceState) {
        CheckNumberPresenterImpl presenter = PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().getCheckNumberPresenter();
        // -1 is used when the intent has no venue id.
        presenter.setup(getIntent().getIntExtra(LOCATION_INTENT_KEY, -1));
        return presenter;
    }

    @Override
    public CheckNumberView getMvpView() {
        return this;
    }

    /**
     * The cast holds because createPresenter always returns a CheckNumberPresenterImpl. init takes
     * the view through the implementation, not the interface.
     */
    @Override
    protected void initPresenter() {
        ((CheckNumberPresenterImpl) getPresenter()).init(this);
    }

    @Override
    protected void onNumberEntered(String number) {
        getPresenter().onCheckNumberSelectedEntered(number);
    }

    @Override
    protected Class<TableNumberActivity> getOtherNumberActivity() {
        return TableNumberActivity.class;
    }
}
