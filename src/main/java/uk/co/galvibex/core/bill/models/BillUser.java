/*
 * Bill participant parsed by Gson; userId and color are required because AutoValue's constructor
 * rejects null for them, while name, profilePicture and isMaster may be missing.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.business.models.GalleryImage;

@AutoValue
public abstract class BillUser {

    public abstract Integer userId();

    @Nullable
    public abstract String name();

    public abstract String color();

    @Nullable
    public abstract GalleryImage profilePicture();

    @Nullable
    public abstract Boolean isMaster();

    public static TypeAdapter<BillUser> typeAdapter(Gson gson) {
        return new AutoValue_BillUser.GsonTypeAdapter(gson);
    }
}
