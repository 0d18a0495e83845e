/*
 * Two required minute counts, minsAfterClose and minsBeforeOpen, parsed by Gson through the
 * generated AutoValue adapter; neither may be null.
 */
package uk.co.galvibex.core.business.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class QuietTime {

    public abstract Integer minsAfterClose();

    public abstract Integer minsBeforeOpen();

    public static TypeAdapter<QuietTime> typeAdapter(Gson gson) {
        return new AutoValue_QuietTime.GsonTypeAdapter(gson);
    }
}
