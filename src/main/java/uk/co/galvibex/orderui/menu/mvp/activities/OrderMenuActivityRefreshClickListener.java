/*
 * Passes each click on the view it is attached to into the given order menu activity's presenter,
 * asking it to refresh the menu; it keeps only the activity reference.
 */
package uk.co.galvibex.orderui.menu.mvp.activities;

import android.view.View;

public final class OrderMenuActivityRefreshClickListener implements View.OnClickListener {
    public final OrderMenuActivity activity;

    public OrderMenuActivityRefreshClickListener(OrderMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getPresenter().refreshMenu();
    }  // onClick
}  // class
