package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The basket's promotions; none are sent yet, so it is always the empty object.
 */
public abstract class PromotionsBody {

    public static PromotionsBody create() {
        return new AutoValue_PromotionsBody();
    }

    public static TypeAdapter<PromotionsBody> typeAdapter(Gson gson) {
        return new AutoValue_PromotionsBody.GsonTypeAdapter(gson);
    }
}
