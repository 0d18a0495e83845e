/*
 * Outcome of pricing a basket: the server's price response, the basket it was for, and whether the
 * basket holds more items than the server allows.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public abstract class BasketResult {

    /**
     * A priced basket; it is over the limit when it holds more items than the server's maximum
     * order size.
     */
    public static BasketResult createSuccess(FetchBasketPriceResponse response, BasketModel basket) {
        // A null maximum means no limit, so exceeded stays false; with a maximum of 10, 11 items
        // give true and 10 give false.
        Integer maxOrderSize = response.order().maxOrderSize();
        boolean exceeded = maxOrderSize != null && basket.items().size() > maxOrderSize;
        return new AutoValue_BasketResult(true, exceeded, response, basket);
    }


    public abstract BasketModel basket();

    public abstract Boolean exceededMaxSize();

    public abstract FetchBasketPriceResponse response();

    public abstract Boolean success();
}
