/*
 * Table-number variant of the join screen. It supplies the layout and a presenter set up with the
 * venue id from the intent, and it routes the entered number to the presenter's table-number call.
 * Its switch button opens the check-number screen with the same extras.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.activities;

import android.content.Intent;
import android.os.Bundle;

import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.TableNumberPresenter;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.TableNumberPresenterImpl;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.TableNumberView;

/**
 * Join the bill of a table at a venue (route TABLE_NUMBER_ENTRY, extra LOCATION_INTENT_KEY); the
 * check number on the receipt can be used instead.
 */
public class TableNumberActivity extends JoinNumberActivity<TableNumberView, TableNumberPresenter> {

    /**
     * The intent sets no target class; only the venue id extra is filled in.
     */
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
        // -1 is used when the intent has no venue id.
        presenter.setup(getIntent().getIntExtra(LOCATION_INTENT_KEY, -1));
        return presenter;
    }

    @Override
    public TableNumberView getMvpView() {
        return this;
    }

    /**
     * The cast holds because createPresenter always returns a TableNumberPresenterImpl, whose init
     * takes this page.
     */
    @Override
    protected void initPresenter() {
        ((TableNumberPresenterImpl) getPresenter()).init(this);
    }

    @Override
    protected void onNumberEntered(String number) {
        // Receives the number already trimmed by the base class's join button.
        getPresenter().onTableNumberSelectedEntered(number);
    }

    @Override
    protected Class<CheckNumberActivity> getOtherNumberActivity() {
        return CheckNumberActivity.class;
    }
}
