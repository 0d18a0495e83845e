/*
 * Passes each click on the view it is attached to into the given order menu activity's presenter,
 * asking it to place the order; it keeps only the activity reference.
 */
package uk.co.galvibex.orderui.menu.mvp.activities;

import android.view.View;

public final class OrderMenuActivityPlaceOrderClickListener implements View.OnClickListener {
    public final OrderMenuActivity activity;

    public OrderMenuActivityPlaceOrderClickListener(OrderMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getPresenter().placeOrder();
    }  // onClick
}  // class
