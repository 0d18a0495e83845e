/*
 * Builds the request that places a basket, reusing the item, extra and reward conversions
 * inherited from BaseBasketBody, and supplies its Gson adapter. Its fields match
 * FetchBasketPriceBody one for one, and only the commit flag and the amount differ. So create
 * needs a BasketResponse whose total is already known.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import java.util.Map;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.BasketResponse;

public abstract class CommitBasketBody extends BaseBasketBody {

    /**
     * Places the basket (commit true) for the total the server priced it at.
     */
    public static CommitBasketBody create(BasketModel basket, BasketResponse response) {
        // The amount is the total converted with String.valueOf, so a total of 12.5 is sent as
        // "12.5". delay is null when the basket has no slot.
        return new AutoValue_CommitBasketBody(true, FetchBasketPayment.create(String.valueOf(response.total())),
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

    public static TypeAdapter<CommitBasketBody> typeAdapter(Gson gson) {
        return new AutoValue_CommitBasketBody.GsonTypeAdapter(gson);
    }
}
