/*
 * Holds a portion's id, name, description, ingredient and tags, and lets Android pass it as a
 * Parcelable. The CREATOR reads the five values back in the exact order writeToParcel writes them,
 * since a Parcel carries no field names. The ingredient is nested as its own Parcelable.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// @formatter:off
public final class AutoValue_PortionResponse extends $AutoValue_PortionResponse {

    public static final Parcelable.Creator<AutoValue_PortionResponse> CREATOR =
            new Parcelable.Creator<AutoValue_PortionResponse>() {
                @Override
                public AutoValue_PortionResponse createFromParcel(Parcel in) {
                    // The ingredient is read with IngredientResponse's class loader, which the
                    // parcel needs to find the class recorded in the stream.
                    return new AutoValue_PortionResponse(
                            in.readInt(),
                            in.readString(),
                            in.readString(),
                            in.readParcelable(IngredientResponse.class.getClassLoader()),
                            in.readArrayList(String.class.getClassLoader()));
                }

                @Override
                public AutoValue_PortionResponse[] newArray(int size) {
                    return new AutoValue_PortionResponse[size];
                }
            };

    public AutoValue_PortionResponse(
            final Integer id,
            final String name,
            final String description,
            final IngredientResponse ingredient,
            final List<String> tags) {
        super(id, name, description, ingredient, tags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id() is unboxed to int, so it must be non-null when the portion is parcelled.
        dest.writeInt(id());
        dest.writeString(name());
        dest.writeString(description());
        // flags are passed through, so the nested ingredient is written under the same flags as
        // this portion.
        dest.writeParcelable(ingredient(), flags);
        dest.writeList(tags());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
// @formatter:on
