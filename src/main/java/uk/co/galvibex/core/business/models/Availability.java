/*
 * Parcelable opening times parsed by Gson, holding regular and special hours in two required maps.
 * create builds one directly, the two getters return the same maps, and the Parcelable methods
 * come from the generated AutoValue subclass.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import java.util.Map;

@AutoValue
public abstract class Availability implements Parcelable {

    public abstract Map<String, List<OpeningHours>> regular();

    public abstract Map<String, SpecialOpeningHours> special();

    public static TypeAdapter<Availability> typeAdapter(Gson gson) {
        return new AutoValue_Availability.GsonTypeAdapter(gson);
    }

    public static Availability create(Map<String, List<OpeningHours>> regular, Map<String, SpecialOpeningHours> special) {
        return new AutoValue_Availability(regular, special);
    }

    /**
     * Opening hours by day name.
     */
    public Map<String, List<OpeningHours>> getRegularOpeningTimes() {
        return regular();
    }

    /**
     * Opening hours of special days, by date.
     */
    public Map<String, SpecialOpeningHours> getSpecialOpeningTimes() {
        return special();
    }
}
