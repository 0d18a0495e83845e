/*
 * Read from the real-time splitting server's JSON through Gson's typeAdapter.
 */
package uk.co.galvibex.payattable.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * One bill item as the real-time splitting server sends it: who claimed it and whether it is locked.
 */
public abstract class RealTimeItemModel {

    public abstract Integer itemId();

    /**
     * The share count the server gives for the item, kept apart from users, which lists each
     * claim.
     */
    public abstract Integer splitBetween();

    public abstract Boolean locked();

    public abstract List<RealTimeUserModel> users();

    public static TypeAdapter<RealTimeItemModel> typeAdapter(Gson gson) {
        return new AutoValue_RealTimeItemModel.GsonTypeAdapter(gson);
    }
}
