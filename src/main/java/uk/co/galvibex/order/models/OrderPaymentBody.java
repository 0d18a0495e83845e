/*
 * Payment request for an order, made of the optional card CVC, a PaymentContext and the provision
 * body that says what is paid.
 */
package uk.co.galvibex.order.models;

import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public abstract class OrderPaymentBody extends PaymentBody {

    /**
     * A free order asks for no card details, so it carries no CVC to check.
     */
    public static OrderPaymentBody create(String cvc, PaymentContext legacyContent, OrderPaymentProvisionBody provisionBody) {
        // Only an exact zero total excluding tip counts as free. For example, a total of 0 drops
        // any CVC that was typed to null, and any other total keeps it.
        boolean free = provisionBody.amounts().totalExcludingTip() == 0;
        return new AutoValue_OrderPaymentBody(free ? null : cvc, legacyContent, provisionBody);
    }


    public abstract String cvc();

    public abstract PaymentContext legacyContent();

    public abstract PaymentProvisionBody paymentProvisionBody();
}
