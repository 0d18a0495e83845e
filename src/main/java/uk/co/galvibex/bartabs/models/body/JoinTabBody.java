/*
 * Request body for joining a tab. It carries the location, the tab's secret and a round number,
 * and the Gson adapter reads and writes it as JSON.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class JoinTabBody {

    public static JoinTabBody create(Integer businessLocationId, String secret, Integer round) {
        return new AutoValue_JoinTabBody(businessLocationId, secret, round);
    }

    public static TypeAdapter<JoinTabBody> typeAdapter(Gson gson) {
        return new AutoValue_JoinTabBody.GsonTypeAdapter(gson);
    }

    public abstract Integer businessLocationId();

    public abstract String secret();

    public abstract Integer round();
}
