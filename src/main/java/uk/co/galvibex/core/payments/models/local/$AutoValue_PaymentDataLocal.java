/*
 * Serves as the abstract base of an immutable pair: an optional provision response and an optional
 * make-payment response for the general payment flow. It keeps the values in final fields, returns
 * them through accessors, and builds equals, hashCode and toString from both. Instances come
 * through a subclass such as AutoValue_PaymentDataLocal, whose with-methods produce modified
 * copies, so a pair can be filled in step by step without changing earlier objects.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

/**
 * Auto generated class by AutoValue do not modify manually
 */
public abstract class $AutoValue_PaymentDataLocal extends PaymentDataLocal {
    private final ProvisionResponseLocal provisionResponseLocal;
    private final MakePaymentResponseLocal makePaymentResponseLocal;

    public $AutoValue_PaymentDataLocal(
            @Nullable ProvisionResponseLocal provisionResponseLocal,
            @Nullable MakePaymentResponseLocal makePaymentResponseLocal) {
        // Either argument may be null, so a pair can exist before one or both responses are known.
        this.provisionResponseLocal = provisionResponseLocal;
        this.makePaymentResponseLocal = makePaymentResponseLocal;
    }

    @Nullable
    @Override
    public ProvisionResponseLocal provisionResponseLocal() {
        return provisionResponseLocal;
    }

    @Nullable
    @Override
    public MakePaymentResponseLocal makePaymentResponseLocal() {
        return makePaymentResponseLocal;
    }

    @Override
    public String toString() {
        return "PaymentDataLocal{"
                + "provisionResponseLocal=" + provisionResponseLocal + ", "
                + "makePaymentResponseLocal=" + makePaymentResponseLocal
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Each side is compared null-safely: two nulls match, and a null never matches a non-null
        // value.
        if (o instanceof PaymentDataLocal) {
            PaymentDataLocal that = (PaymentDataLocal) o;
            return ((this.provisionResponseLocal == null) ? (that.provisionResponseLocal() == null) : this.provisionResponseLocal.equals(that.provisionResponseLocal()))
                    && ((this.makePaymentResponseLocal == null) ? (that.makePaymentResponseLocal() == null) : this.makePaymentResponseLocal.equals(that.makePaymentResponseLocal()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Mixes the two field hashes in a fixed order, so swapping which field holds a value
        // changes the result. A null field contributes 0 to its XOR step.
        h *= 1000003;
        h ^= (provisionResponseLocal == null) ? 0 : this.provisionResponseLocal.hashCode();
        h *= 1000003;
        h ^= (makePaymentResponseLocal == null) ? 0 : this.makePaymentResponseLocal.hashCode();
        return h;
    }

}
