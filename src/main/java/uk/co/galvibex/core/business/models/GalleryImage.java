package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.Map;
import uk.co.galvibex.core.classes.ClassPicture;

@AutoValue
public abstract class GalleryImage implements Parcelable {

    public abstract Map<String, ClassPicture> images();

    public static TypeAdapter<GalleryImage> typeAdapter(Gson gson) {
        return new AutoValue_GalleryImage.GsonTypeAdapter(gson);
    }
}
