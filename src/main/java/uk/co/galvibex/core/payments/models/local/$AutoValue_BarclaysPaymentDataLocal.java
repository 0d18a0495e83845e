/*
 * Serves as the abstract base of an immutable pair: an optional Barclays provision response and an
 * optional Barclays make-payment response. It stores the pair, exposes it through accessors, and
 * defines equals, hashCode and toString over both fields. Being abstract, it is only created
 * through a subclass such as AutoValue_BarclaysPaymentDataLocal, which adds with-methods that
 * return a changed copy instead of mutating this one.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

/**
 * Auto generated class by AutoValue do not modify manually
 */
public abstract class $AutoValue_BarclaysPaymentDataLocal extends BarclaysPaymentDataLocal {
    private final BarclaysProvisionResponseLocal provisionResponseLocal;
    private final BarclaysMakePaymentResponseLocal makePaymentResponseLocal;

    public $AutoValue_BarclaysPaymentDataLocal(
            @Nullable BarclaysProvisionResponseLocal provisionResponseLocal,
            @Nullable BarclaysMakePaymentResponseLocal makePaymentResponseLocal) {
        // Both fields are stored without null checks, so the equality and hashing below must guard
        // each one against null.
        this.provisionResponseLocal = provisionResponseLocal;
        this.makePaymentResponseLocal = makePaymentResponseLocal;
    }

    @Nullable
    @Override
    public BarclaysProvisionResponseLocal provisionResponseLocal() {
        return provisionResponseLocal;
    }

    @Nullable
    @Override
    public BarclaysMakePaymentResponseLocal makePaymentResponseLocal() {
        return makePaymentResponseLocal;
    }

    @Override
    public String toString() {
        return "BarclaysPaymentDataLocal{"
                + "provisionResponseLocal=" + provisionResponseLocal + ", "
                + "makePaymentResponseLocal=" + makePaymentResponseLocal
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any BarclaysPaymentDataLocal and reads its values through accessors. A copy made
        // by a with-method therefore equals the original whenever the replaced value is equal.
        if (o instanceof BarclaysPaymentDataLocal) {
            BarclaysPaymentDataLocal that = (BarclaysPaymentDataLocal) o;
            return ((this.provisionResponseLocal == null) ? (that.provisionResponseLocal() == null) : this.provisionResponseLocal.equals(that.provisionResponseLocal()))
                    && ((this.makePaymentResponseLocal == null) ? (that.makePaymentResponseLocal() == null) : this.makePaymentResponseLocal.equals(that.makePaymentResponseLocal()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Worked example with both fields null: the first round gives 1 * 1000003 XOR 0 = 1000003.
        // The second round gives 1000003 * 1000003 = 1000006000009, which wraps in int to
        // -721379959, then XOR 0 leaves -721379959.
        h *= 1000003;
        h ^= (provisionResponseLocal == null) ? 0 : this.provisionResponseLocal.hashCode();
        h *= 1000003;
        h ^= (makePaymentResponseLocal == null) ? 0 : this.makePaymentResponseLocal.hashCode();
        return h;
    }

}
