/*
 * Read-only list that rebuilds its rows on each update. It inflates the redeemed layout for every
 * voucher whose status is "applied" and skips all others.
 */
package uk.co.galvibex.simplevouchersui.mvp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.simplevouchers.R;

/**
 * The vouchers applied to a bill, one read-only row each (the bar-tab home lists them under its
 * discount header).
 */
public class BillVouchersListView extends LinearLayout {

    public static final String STATUS_APPLIED = "applied";

    private VouchersResourceBundle mResources;

    public BillVouchersListView(Context context) {
        this(context, null);
    }

    public BillVouchersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(Context context, List<Voucher> vouchers, Integer billId, Integer totalDiscountInPence,
                     VouchersResourceBundle resources) {
        // Resources must be set before update runs, since every row inflates
        // mResources.redeemedRow().
        mResources = resources;
        update(vouchers, totalDiscountInPence);
    }

    /**
     * Only applied vouchers are listed here; the total discount is shown by the list's header.
     */
    public void update(List<Voucher> vouchers, Integer totalDiscountInPence) {
        removeAllViews();
        // A null list is treated as empty, leaving no rows.
        for (Voucher voucher : vouchers == null ? new ArrayList<Voucher>() : vouchers) {
            // Comparing on the constant keeps a null status from throwing; such vouchers are left
            // out.
            if (STATUS_APPLIED.equals(voucher.status())) {
                View row = LayoutInflater.from(getContext()).inflate(mResources.redeemedRow(), this, false);
                TextView name = row.findViewById(R.id.voucher_name);
                if (name != null) {
                    name.setText(voucher.name());
                }
                addView(row);
            }
        }
    }

    public int getItemCount() {
        // Counts only applied vouchers, so it can be smaller than the list passed in; for example,
        // statuses applied, failed, applied give 2.
        return getChildCount();
    }
}
