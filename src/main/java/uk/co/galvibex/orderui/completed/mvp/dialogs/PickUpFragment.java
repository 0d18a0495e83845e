/*
 * Completion panel for an order the customer collects, made through newInstance with the placed
 * order; bind fills its own layout with the display time of the basket's slot.
 */
package uk.co.galvibex.orderui.completed.mvp.dialogs;

import android.view.View;
import android.widget.TextView;

import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.orderui.R;

/**
 * Order-and-collect completion panel: the order number and the collection time.
 */
public class PickUpFragment extends OrderNumberFragment {

    public static PickUpFragment newInstance(OrderMadeModel orderMade) {
        return withOrder(new PickUpFragment(), orderMade);
    }

    @Override
    int getLayoutId() {
        return R.layout.fp_orderui_pickup_fragment;
    }

    @Override
    void bind(View view, OrderMadeModel orderMade) {
        TextView time = view.findViewById(R.id.pickup_time_value);
        // A basket with no slot shows an empty time instead of failing.
        time.setText(orderMade.basket().slot() == null ? "" : orderMade.basket().slot().displayTime());
    }
}
