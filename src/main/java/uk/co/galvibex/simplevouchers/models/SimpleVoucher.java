/*
 * Immutable value type backed by AutoValue_SimpleVoucher; create passes the fields in the order
 * they are declared.
 */
package uk.co.galvibex.simplevouchers.models;

import androidx.annotation.Nullable;

/**
 * A voucher the provider offers for the bill.
 */
public abstract class SimpleVoucher {

    public abstract String voucherCode();

    public abstract String name();

    @Nullable
    public abstract String description();

    /**
     * A Boolean object, so it may be null; the dialog lists a voucher only when this equals
     * Boolean.TRUE.
     */
    public abstract Boolean available();

    public abstract String provider();

    public static SimpleVoucher create(String voucherCode, String name, @Nullable String description, Boolean available,
                                       String provider) {
        return new AutoValue_SimpleVoucher(voucherCode, name, description, available, provider);
    }
}
