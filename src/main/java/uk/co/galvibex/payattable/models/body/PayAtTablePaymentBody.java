/*
 * Builds the card payment body from three parts: the CVC, the payment context, and a
 * PayAtTablePaymentProvisionBody made from the same PayAtTablePayment.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * A card payment of this user's share, with the card's CVC and the screen that hosts 3DS.
 */
public abstract class PayAtTablePaymentBody extends PaymentBody {

    @Nullable
    public abstract String cvc();

    public abstract PaymentContext legacyContent();

    public abstract PaymentProvisionBody paymentProvisionBody();

    public static PayAtTablePaymentBody create(PayAtTablePayment payment, CreditCard selectedCard, boolean forceDuplicate,
                                               String cvc, PaymentContext paymentContext) {
        // A null selected card is accepted and gives a null cardId in the provision body instead
        // of an exception.
        Integer cardId = selectedCard == null ? null : selectedCard.getCardId();
        // Unlike the Barclay variant, no hash is passed to the provision body.
        return new AutoValue_PayAtTablePaymentBody(cvc, paymentContext,
                PayAtTablePaymentProvisionBody.create(payment, cardId, forceDuplicate));
    }
}
