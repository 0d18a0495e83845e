package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

@AutoValue
public abstract class Gallery implements Parcelable {

    public abstract List<GalleryImage> images();

    public static TypeAdapter<Gallery> typeAdapter(Gson gson) {
        return new AutoValue_Gallery.GsonTypeAdapter(gson);
    }
}
