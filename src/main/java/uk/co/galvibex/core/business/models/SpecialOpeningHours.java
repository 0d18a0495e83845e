/*
 * Immutable, parcelable named set of opening hours, decoded from JSON through Gson.
 * getOpeningHours returns the same list as hours(), under a getter-style name.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

@AutoValue
public abstract class SpecialOpeningHours implements Parcelable {

    public abstract String name();

    public abstract List<OpeningHours> hours();

    public static TypeAdapter<SpecialOpeningHours> typeAdapter(Gson gson) {
        return new AutoValue_SpecialOpeningHours.GsonTypeAdapter(gson);
    }

    public List<OpeningHours> getOpeningHours() {
        return hours();
    }
}
