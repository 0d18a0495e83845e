/*
 * Gathers what a payment call needs: the basket and its priced BasketResponse, the chosen credit
 * card id with its cvc, a legacy PaymentContext and the confirmDuplicate flag.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.order.models.response.BasketResponse;

public abstract class OrderMakePaymentBody {

    public static OrderMakePaymentBody create(String cvc, Boolean confirmDuplicate, PaymentContext legacyContext,
            BasketModel basket, BasketResponse response, Integer creditCardId) {
        return new AutoValue_OrderMakePaymentBody(basket, cvc, legacyContext, creditCardId, confirmDuplicate, response);
    }


    public abstract BasketModel basket();

    public abstract Boolean confirmDuplicate();

    public abstract Integer creditCardId();

    public abstract String cvc();

    public abstract PaymentContext legacyContext();

    public abstract BasketResponse response();
}
