/*
 * Supplies OrderMadeModel's copy-with-change method for the order number; the constructor forwards
 * all five values to the superclass.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.BasketResponse;

public abstract class $AutoValue_OrderMadeModel extends $$AutoValue_OrderMadeModel {

    public $AutoValue_OrderMadeModel(
        BasketModel basket,
        BasketResponse basketResponse,
        Integer billId,
        String orderNumber,
        Long timestamp
    ) {
        super(basket, basketResponse, billId, orderNumber, timestamp);
    }

    /**
     * Returns a new AutoValue_OrderMadeModel with only orderNumber replaced, reusing this object's
     * other four values.
     */
    @Override
    public final OrderMadeModel withOrderNumber(String orderNumber) {
        return new AutoValue_OrderMadeModel(
            this.basket(),
            this.basketResponse(),
            this.billId(),
            orderNumber,
            this.timestamp());
    }

}
