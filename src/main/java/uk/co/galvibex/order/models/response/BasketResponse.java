/*
 * Server's priced basket: total and discount amounts, the discounts, the extras, and the maximum
 * order size that BasketResult.createSuccess reads.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.classes.ClassMoney;

public abstract class BasketResponse implements Parcelable {

    public ClassMoney getTotal() {
        // Unlike IngredientResponse.getPrice, there is no null fallback; total() goes to
        // ClassMoney as it is.
        return new ClassMoney(total());
    }


    public abstract Double discount();

    public abstract List<DiscountResponse> discounts();

    public abstract List<ExtrasResponse> extras();

    public abstract Integer maxOrderSize();

    public abstract Double total();

    public static TypeAdapter<BasketResponse> typeAdapter(Gson gson) {
        return new AutoValue_BasketResponse.GsonTypeAdapter(gson);
    }
}
