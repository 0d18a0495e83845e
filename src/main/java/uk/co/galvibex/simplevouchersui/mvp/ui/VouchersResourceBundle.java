/*
 * Immutable holder of three layout resource ids, which both voucher list views read to inflate
 * their rows.
 */
package uk.co.galvibex.simplevouchersui.mvp.ui;

import androidx.annotation.Nullable;

/**
 * The row layouts a module gives for its vouchers: applied, being applied and failed (the last two
 * may be null when the module shows only applied vouchers).
 */
public final class VouchersResourceBundle {

    private final Integer mRedeemedRow;
    private final Integer mProgressRow;
    private final Integer mFailedRow;

    private VouchersResourceBundle(Integer redeemedRow, Integer progressRow, Integer failedRow) {
        mRedeemedRow = redeemedRow;
        mProgressRow = progressRow;
        mFailedRow = failedRow;
    }

    /**
     * redeemedRow is the one layout both list views inflate without a null check.
     */
    public static VouchersResourceBundle create(Integer redeemedRow, @Nullable Integer progressRow, @Nullable Integer failedRow) {
        return new VouchersResourceBundle(redeemedRow, progressRow, failedRow);
    }

    /**
     * BillVouchersListView always uses this one, and BillVouchersFullListView falls back to it
     * when the status's own layout is null.
     */
    public Integer redeemedRow() {
        return mRedeemedRow;
    }

    @Nullable
    public Integer progressRow() {
        return mProgressRow;
    }

    @Nullable
    public Integer failedRow() {
        return mFailedRow;
    }
}
