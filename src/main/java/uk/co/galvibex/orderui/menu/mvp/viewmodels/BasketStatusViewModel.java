/*
 * Holds a parcelable snapshot of the basket's pricing state, built by one static factory per
 * state: fetching, priced, over the order-size limit, or failed. Each state carries the
 * ChangeBasketAction that caused it, the basket and a price response. The three flags are passed
 * first, in the order fetching, success, exceedMaxOrderSize, followed by action, basket, response,
 * errorTitle and errorMsg.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import android.os.Parcelable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public abstract class BasketStatusViewModel implements Parcelable {

    /**
     * The basket while its price is fetched; the previous response (if any) is kept to show.
     */
    public static BasketStatusViewModel createFetching(ChangeBasketAction action, BasketModel basket, FetchBasketPriceResponse previous) {
        return new AutoValue_BasketStatusViewModel(true, false, false, action, basket, previous, null, null);
    }

    public static BasketStatusViewModel createSuccess(ChangeBasketAction action, BasketModel basket, FetchBasketPriceResponse response) {
        return new AutoValue_BasketStatusViewModel(false, true, false, action, basket, response, null, null);
    }

    /**
     * The change would put more items in the basket than the venue takes; basket is the one kept.
     */
    public static BasketStatusViewModel createExceededMaxOrderSize(ChangeBasketAction action, BasketModel basket, FetchBasketPriceResponse response) {
        return new AutoValue_BasketStatusViewModel(false, false, true, action, basket, response, null, null);
    }

    /**
     * This is the only state in which all three flags are false, and the only one that fills
     * errorTitle and errorMsg. A reader tells an error apart by finding every flag false.
     */
    public static BasketStatusViewModel createError(ChangeBasketAction action, BasketModel basket, FetchBasketPriceResponse response, String errorTitle, String errorMsg) {
        return new AutoValue_BasketStatusViewModel(false, false, false, action, basket, response, errorTitle, errorMsg);
    }


    /**
     * The Boolean is boxed, but every factory passes a literal true or false, so it is never null.
     */
    public abstract Boolean fetching();

    public abstract Boolean success();

    public abstract Boolean exceedMaxOrderSize();

    public abstract ChangeBasketAction action();

    public abstract BasketModel basket();

    public abstract FetchBasketPriceResponse response();

    /**
     * This is null in every state except the one built by createError.
     */
    public abstract String errorTitle();

    public abstract String errorMsg();
}
