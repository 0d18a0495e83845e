/*
 * Result of paying for an order, built one of two ways: create gives success true with the
 * PaymentResult and OrderMadeModel, createError gives success false with only the throwable.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.models.local.PaymentResult;

public abstract class OrderPaymentResult {

    public static OrderPaymentResult create(PaymentResult result, OrderMadeModel orderMade) {
        return new AutoValue_OrderPaymentResult(true, result, null, orderMade);
    }

    public static OrderPaymentResult createError(GalvibexThrowable throwable) {
        return new AutoValue_OrderPaymentResult(false, null, throwable, null);
    }


    public abstract OrderMadeModel orderMade();

    public abstract PaymentResult result();

    /**
     * Check this first; the fields that the other factory sets are null.
     */
    public abstract Boolean success();

    public abstract GalvibexThrowable throwable();
}
