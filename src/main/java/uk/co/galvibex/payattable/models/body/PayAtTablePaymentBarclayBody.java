/*
 * Builds the payment body for the Barclay route: a PaymentBody whose provision part is a
 * PayAtTablePaymentBarclayProvisionBody. create takes the hash out of the stored payment data, if
 * there is any, and passes it to the provision body's factory with the payment, card and duplicate
 * flag.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * A Barclays payment of this user's share. After the 3DS page the stored payment data carries the
 * provision hash, so the payment is finished without provisioning again.
 */
public abstract class PayAtTablePaymentBarclayBody extends PaymentBody {

    @Nullable
    public abstract String cvc();

    public abstract PaymentContext legacyContent();

    public abstract PaymentProvisionBody paymentProvisionBody();

    public static PayAtTablePaymentBarclayBody create(PayAtTablePayment payment, Integer cardId,
                                                      @Nullable BarclaysPaymentDataLocal paymentData,
                                                      boolean forceDuplicate, PaymentContext paymentContext) {
        // A missing level at either step gives a null hash, so a null paymentData is accepted.
        String hash = paymentData == null || paymentData.provisionResponseLocal() == null
                ? null : paymentData.provisionResponseLocal().hash();
        // The CVC is always passed as null here, unlike in PayAtTablePaymentBody.create.
        return new AutoValue_PayAtTablePaymentBarclayBody(null, paymentContext,
                PayAtTablePaymentBarclayProvisionBody.create(payment, cardId, forceDuplicate, hash));
    }
}
