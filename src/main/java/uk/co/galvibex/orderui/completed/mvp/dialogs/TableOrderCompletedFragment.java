/*
 * Completion panel for an order brought to a table, made through newInstance with the placed
 * order; bind writes the basket's table number into its own layout.
 */
package uk.co.galvibex.orderui.completed.mvp.dialogs;

import android.view.View;
import android.widget.TextView;

import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.orderui.R;

/**
 * Order-at-table completion panel: the order number and the table it is brought to.
 */
public class TableOrderCompletedFragment extends OrderNumberFragment {

    public static TableOrderCompletedFragment newInstance(OrderMadeModel orderMade) {
        return withOrder(new TableOrderCompletedFragment(), orderMade);
    }

    @Override
    int getLayoutId() {
        return R.layout.fp_orderui_table_order_completed_fragment;
    }

    @Override
    void bind(View view, OrderMadeModel orderMade) {
        TextView table = view.findViewById(R.id.table_number_value);
        // The table number is read from the basket the order was made with.
        table.setText(orderMade.basket().tableNumber());
    }
}
