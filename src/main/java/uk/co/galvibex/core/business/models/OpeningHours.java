/*
 * Parcelable open and close pair kept as raw strings, both required; Gson fills it through the
 * generated AutoValue adapter, and Availability groups these in lists per day.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class OpeningHours implements Parcelable {

    public abstract String open();

    public abstract String close();

    public static TypeAdapter<OpeningHours> typeAdapter(Gson gson) {
        return new AutoValue_OpeningHours.GsonTypeAdapter(gson);
    }
}
