/*
 * Server reply to committing a basket; its only field is the bill id.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class CommitBasketResponse {

    public abstract Integer billId();

    public static TypeAdapter<CommitBasketResponse> typeAdapter(Gson gson) {
        return new AutoValue_CommitBasketResponse.GsonTypeAdapter(gson);
    }
}
