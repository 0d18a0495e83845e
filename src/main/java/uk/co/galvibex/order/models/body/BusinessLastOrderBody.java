/*
 * Request body carrying only a business id, with its Gson adapter; create passes the id through as
 * given, null included.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class BusinessLastOrderBody {

    public static BusinessLastOrderBody create(Integer businessId) {
        return new AutoValue_BusinessLastOrderBody(businessId);
    }


    public abstract Integer businessId();

    public static TypeAdapter<BusinessLastOrderBody> typeAdapter(Gson gson) {
        return new AutoValue_BusinessLastOrderBody.GsonTypeAdapter(gson);
    }
}
