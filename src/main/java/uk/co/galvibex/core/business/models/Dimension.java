/*
 * Parcelable width and height pair parsed by Gson; both are required boxed Integers, and the
 * Parcelable part comes from the generated subclass.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Dimension implements Parcelable {

    public abstract Integer width();

    public abstract Integer height();

    public static TypeAdapter<Dimension> typeAdapter(Gson gson) {
        return new AutoValue_Dimension.GsonTypeAdapter(gson);
    }
}
