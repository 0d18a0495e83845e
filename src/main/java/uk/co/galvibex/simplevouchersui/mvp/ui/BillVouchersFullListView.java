/*
 * LinearLayout that rebuilds one inflated row per voucher on every update, picking each row's
 * layout from the voucher's status. initFullListView must run first, because it stores the bill
 * id, layouts and source that createRow and the click handlers read. Retry and delete buttons show
 * only on rows whose voucher userId equals the current user id. They call the network through the
 * manager SimpleVouchersInjector holds for the stored source.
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
import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchers.R;
import uk.co.galvibex.simplevouchers.SimpleVouchersInjector;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersManager;

/**
 * The vouchers on a bill, one row each: applied, being applied, or failed. The user can retry or
 * delete their own failed voucher, and delete their own applied one.
 */
public class BillVouchersFullListView extends LinearLayout {

    public static final String STATUS_APPLIED = "applied";
    public static final String STATUS_FAILED = "failed";

    private Integer mBillId;
    private Integer mUserId;
    private VouchersResourceBundle mResources;
    private BillObservableSource mSource;

    public BillVouchersFullListView(Context context) {
        this(context, null);
    }

    public BillVouchersFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initFullListView(Context context, List<Voucher> vouchers, Integer billId, Integer userId,
                                 VouchersResourceBundle resources, BillObservableSource source) {
        mBillId = billId;
        mResources = resources;
        mSource = source;
        update(vouchers, userId);
    }

    public void update(List<Voucher> vouchers, Integer userId) {
        // The user id is stored before rows are built because createRow compares each voucher
        // against it.
        mUserId = userId;
        // All rows are dropped first, so each call shows exactly the given list; a null list
        // leaves the view empty.
        removeAllViews();
        for (Voucher voucher : vouchers == null ? new ArrayList<Voucher>() : vouchers) {
            addView(createRow(voucher));
        }
    }

    public int getItemCount() {
        // Counts rows, which equals the number of vouchers given to the last update.
        return getChildCount();
    }

    private View createRow(Voucher voucher) {
        // Status "applied" takes the redeemed layout and "failed" takes the failed layout. Any
        // other status, including null, takes the progress layout. equals is called on the
        // constant, so a null status does not throw.
        Integer layout = STATUS_APPLIED.equals(voucher.status()) ? mResources.redeemedRow()
                : STATUS_FAILED.equals(voucher.status()) ? mResources.failedRow() : mResources.progressRow();
        // A null chosen layout falls back to the redeemed row. For example, with a bundle made
        // from only a redeemed layout, a failed voucher's row is inflated from the redeemed
        // layout.
        View row = LayoutInflater.from(getContext()).inflate(layout == null ? mResources.redeemedRow() : layout, this, false);
        TextView name = row.findViewById(R.id.voucher_name);
        // Each view is looked up by id and filled only if the row layout has it, so a layout may
        // leave out the name, error, retry or delete view.
        if (name != null) {
            name.setText(voucher.name());
        }
        TextView error = row.findViewById(R.id.voucher_error);
        if (error != null) {
            // A null error is shown as an empty string rather than passed to setText.
            error.setText(voucher.error() == null ? "" : voucher.error());
        }
        // equals is called on the voucher's userId, so a null current user id gives false and
        // hides both buttons.
        boolean mine = voucher.userId().equals(mUserId);
        View retry = row.findViewById(R.id.voucher_retry);
        if (retry != null) {
            retry.setVisibility(mine ? VISIBLE : GONE);
            // The manager and mBillId are read when the button is clicked, not when the row is
            // built, so the click follows SimpleVouchersInjector if core was replaced in between.
            retry.setOnClickListener(v -> getManager().retryApplyVoucherToBill(mBillId, voucher.voucherId())
                    .subscribe(() -> { }, Throwable::printStackTrace));
        }
        View delete = row.findViewById(R.id.voucher_delete);
        if (delete != null) {
            delete.setVisibility(mine ? VISIBLE : GONE);
            // deleteVoucherFromBill takes the voucher id first, then the bill id.
            delete.setOnClickListener(v -> getManager().deleteVoucherFromBill(voucher.voucherId(), mBillId)
                    .subscribe(() -> { }, Throwable::printStackTrace));
        }
        return row;
    }

    private SimpleVouchersManager getManager() {
        return SimpleVouchersInjector.getInstance().getSimpleVouchersManager(mSource);
    }
}
