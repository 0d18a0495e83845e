/*
 * One response body holding a tab and the PusherDetails of its realtime channel; typeAdapter
 * builds the AutoValue_TabAndPusher Gson adapter that reads both.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.pusher.models.PusherDetails;

/**
 * A tab with the realtime channel its changes are announced on (JSON keys billTab, pusher).
 */
public abstract class TabAndPusher {

    public static TypeAdapter<TabAndPusher> typeAdapter(Gson gson) {
        return new AutoValue_TabAndPusher.GsonTypeAdapter(gson);
    }

    public abstract Tab billTab();

    public abstract PusherDetails pusherDetails();
}
