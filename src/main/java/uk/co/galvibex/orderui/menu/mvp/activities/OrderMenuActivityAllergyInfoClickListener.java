/*
 * Passes each click on the view it is attached to into the given order menu activity's presenter,
 * asking it to show allergy information; it keeps only the activity reference.
 */
package uk.co.galvibex.orderui.menu.mvp.activities;

import android.view.View;

public final class OrderMenuActivityAllergyInfoClickListener implements View.OnClickListener {
    public final OrderMenuActivity activity;

    public OrderMenuActivityAllergyInfoClickListener(OrderMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getPresenter().onShowAllergyInfoClicked();
    }  // onClick
}  // class
