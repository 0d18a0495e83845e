/*
 * A tab advert read from JSON through AutoValue_TabAd's Gson adapter: an image, and a link that
 * may be null.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class TabAd {

    public static TypeAdapter<TabAd> typeAdapter(Gson gson) {
        return new AutoValue_TabAd.GsonTypeAdapter(gson);
    }

    public abstract String image();

    @Nullable
    public abstract String link();
}
