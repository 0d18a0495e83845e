/*
 * LinearLayout that finds its click target and count label among its own children, so init must
 * run after those children are inflated. Clicks go to the listener set by init. onDestroy drops
 * that listener, so clicks after it do nothing.
 */
package uk.co.galvibex.simplevouchersui.vouchersbutton.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchers.R;

/**
 * The "add a voucher" row under a bill.
 */
public class BillVouchersAddButtonLayout extends LinearLayout {

    public interface OnAddVoucherClickListener {
        void onAddVoucherClicked();
    }

    private BillObservableSource mSource;
    private OnAddVoucherClickListener mListener;

    public BillVouchersAddButtonLayout(Context context) {
        super(context);
    }

    public BillVouchersAddButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BillObservableSource source, OnAddVoucherClickListener listener) {
        mSource = source;
        mListener = listener;
        // If the layout has no view with the add-button id, the whole row becomes the click
        // target.
        View button = findViewById(R.id.voucher_add_button);
        (button != null ? button : this).setOnClickListener(v -> {
            // Checked at click time because onDestroy may have cleared the listener while the view
            // is still clickable.
            if (mListener != null) {
                mListener.onAddVoucherClicked();
            }
        });
    }

    /**
     * Shows how many vouchers the bill carries.
     */
    public void onNewVouchersOnBill(List<Voucher> vouchers) {
        TextView count = findViewById(R.id.voucher_count);
        if (count != null) {
            // A null or empty list clears the label instead of showing 0; for example, three
            // vouchers show 3.
            count.setText(vouchers == null || vouchers.isEmpty() ? "" : String.valueOf(vouchers.size()));
        }
    }

    public BillObservableSource getSource() {
        // Returns the source stored by init, or null before init runs.
        return mSource;
    }

    public void onDestroy() {
        mListener = null;
    }
}
