/*
 * Read through Gson's typeAdapter as one entry of RealTimeItemModel.users.
 */
package uk.co.galvibex.payattable.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A user's claim on an item, as the real-time splitting server sends it.
 */
public abstract class RealTimeUserModel {

    /**
     * The id of the user who made the claim.
     */
    public abstract Integer user();

    public abstract Boolean locked();

    public static TypeAdapter<RealTimeUserModel> typeAdapter(Gson gson) {
        return new AutoValue_RealTimeUserModel.GsonTypeAdapter(gson);
    }
}
