/*
 * A final value class for BarTabsPaymentBody that holds an optional cvc, a PaymentContext exposed
 * as legacyContent, and a PaymentProvisionBody. The constructor requires the last two, so equals
 * and hashCode call them directly and null-check only the cvc.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_BarTabsPaymentBody extends BarTabsPaymentBody {
    private final String cvc;
    private final PaymentContext legacyContent;
    private final PaymentProvisionBody paymentProvisionBody;

    /**
     * The cvc is stored before any check is made. paymentContext and paymentProvisionBody are then
     * required in that order. If both are null, the error is "Null legacyContent", which is the
     * name of the stored field rather than of the parameter.
     */
    public AutoValue_BarTabsPaymentBody(@Nullable String cvc, PaymentContext paymentContext, PaymentProvisionBody paymentProvisionBody) {
        this.cvc = cvc;
        if (paymentContext != null) {
            this.legacyContent = paymentContext;
            if (paymentProvisionBody != null) {
                this.paymentProvisionBody = paymentProvisionBody;
                return;
            }
            throw new NullPointerException("Null paymentProvisionBody");
        }
        throw new NullPointerException("Null legacyContent");
    }

    @Override
    @Nullable
    public String cvc() {
        return this.cvc;
    }

    @Override
    public PaymentContext legacyContent() {
        return this.legacyContent;
    }

    @Override
    public PaymentProvisionBody paymentProvisionBody() {
        return this.paymentProvisionBody;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BarTabsPaymentBody{cvc=");
        stringBuilder.append(this.cvc);
        stringBuilder.append(", legacyContent=");
        stringBuilder.append(this.legacyContent);
        stringBuilder.append(", paymentProvisionBody=");
        stringBuilder.append(this.paymentProvisionBody);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (obj instanceof BarTabsPaymentBody) {
            // The other object is held as a PaymentBody and read through its accessors, so any
            // BarTabsPaymentBody with equal values matches.
            PaymentBody paymentBody = (BarTabsPaymentBody) obj;
            String str = this.cvc;
            // A null cvc matches only a null cvc; otherwise the two are compared with
            // String.equals. The remaining fields are checked only if the cvc matches.
            if ((str == null ? paymentBody.cvc() == null : str.equals(paymentBody.cvc())) && this.legacyContent.equals(paymentBody.legacyContent()) && this.paymentProvisionBody.equals(paymentBody.paymentProvisionBody())) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        String str = this.cvc;
        // The cvc seeds the hash, contributing 0 if it is null. legacyContent and
        // paymentProvisionBody are then mixed in with XOR and multiplication by 1000003.
        return (((((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003) ^ this.legacyContent.hashCode()) * 1000003) ^ this.paymentProvisionBody.hashCode();
    }
}
