package uk.co.galvibex.order.models;

import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public abstract class OrderPaymentBody extends PaymentBody {

    public static OrderPaymentBody create(String cvc, PaymentContext legacyContent, OrderPaymentProvisionBody provisionBody) {
        return new AutoValue_OrderPaymentBody(cvc, legacyContent, provisionBody);
    }


    public abstract String cvc();

    public abstract PaymentContext legacyContent();

    public abstract PaymentProvisionBody paymentProvisionBody();
}
