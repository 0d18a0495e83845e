/*
 * Maps a fetched basket price response to a success BasketResult tied to the basket given at
 * construction, for use as an Rx mapping function.
 */
package uk.co.galvibex.order.managers;

import rx.functions.Func1;

import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketResult;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public final class BasketResultFunc implements Func1{
    public final BasketModel basketModel;

    public BasketResultFunc(final BasketModel basketModel) {
        this.basketModel = basketModel;
    }

    @Override
    public final Object call(Object result) {
        // Input of any other type throws ClassCastException.
        return BasketResult.createSuccess((FetchBasketPriceResponse) result, basketModel);
    }
}
