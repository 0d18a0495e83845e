/*
 * Pairs a BusinessMenusResponse with a Long timestamp so both can be written and read as one JSON
 * record through typeAdapter; what the timestamp measures is up to the caller of create.
 */
package uk.co.galvibex.order.models.local;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;

public abstract class BusinessMenusDiskModel {

    public static BusinessMenusDiskModel create(Long timestamp, BusinessMenusResponse menus) {
        return new AutoValue_BusinessMenusDiskModel(timestamp, menus);
    }


    public abstract Long timestamp();

    public abstract BusinessMenusResponse menus();

    public static TypeAdapter<BusinessMenusDiskModel> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenusDiskModel.GsonTypeAdapter(gson);
    }
}
