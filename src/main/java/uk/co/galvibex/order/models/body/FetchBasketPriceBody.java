/*
 * Builds the pricing-only request for a basket, with the same fields, field order and
 * BaseBasketBody conversions as CommitBasketBody, and supplies its Gson adapter. It differs only
 * in sending commit false and the fixed amount.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import java.util.Map;
import uk.co.galvibex.order.models.local.BasketModel;

public abstract class FetchBasketPriceBody extends BaseBasketBody {

    /**
     * Asks for the price only (commit false); the amount is not known yet, so "0" is sent.
     */
    public static FetchBasketPriceBody create(BasketModel basket) {
        // Everything else comes from the basket exactly as for a commit: a null slot sends a null
        // delay, and the table number is passed unchanged.
        return new AutoValue_FetchBasketPriceBody(false, FetchBasketPayment.create("0"),
                basket.locationId(), basket.orderTypeId(), getItemsBody(basket), getExtrasBody(basket),
                PromotionsBody.create(), getRewardIds(basket.rewards()),
                basket.slot() == null ? null : basket.slot().slot(), basket.tableNumber());
    }


    public abstract Boolean commit();

    public abstract FetchBasketPayment payment();

    public abstract Integer locationId();

    public abstract Integer orderTypeId();

    public abstract List<BasketItemBody> items();

    public abstract List<Map<String, Boolean>> extras();

    public abstract PromotionsBody promotions();

    public abstract List<String> redeemRewards();

    public abstract Long delay();

    public abstract String tableCode();

    public static TypeAdapter<FetchBasketPriceBody> typeAdapter(Gson gson) {
        return new AutoValue_FetchBasketPriceBody.GsonTypeAdapter(gson);
    }
}
