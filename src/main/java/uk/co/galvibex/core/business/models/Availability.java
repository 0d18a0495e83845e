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
}
