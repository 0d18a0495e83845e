/*
 * Writes an ingredient modifier group to a Parcel and rebuilds it. The group holds an id, name,
 * description, requirement and inclusion types, pick limits, weight, visibility, tags, default
 * pick option ids and a list of ingredient options. The reads in CREATOR follow writeToParcel
 * position by position. The three consecutive ints pickAtLeast, pickAtMost and weight are told
 * apart only by their order. The options are ingredient responses, which can hold modifier lists
 * of their own, so one Parcel can carry several nested levels.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_IngredientModifierResponse extends $AutoValue_IngredientModifierResponse {
    public static final Parcelable.Creator<AutoValue_IngredientModifierResponse> CREATOR = new Parcelable.Creator<AutoValue_IngredientModifierResponse>() {
        @Override
        public AutoValue_IngredientModifierResponse createFromParcel(Parcel in) {
            // Four strings follow the id: name, description, requirementType, inclusionType. Then
            // come three ints and the visible flag, which is true only when the int read is 1.
            return new AutoValue_IngredientModifierResponse(
                in.readInt(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readInt(),
                in.readInt(),
                in.readInt(),
                in.readInt() == 1,
                in.readArrayList(String.class.getClassLoader()),
                in.readArrayList(Integer.class.getClassLoader()),
                in.readArrayList(IngredientResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_IngredientModifierResponse[] newArray(int size) {
            return new AutoValue_IngredientModifierResponse[size];
        }
    };

    public AutoValue_IngredientModifierResponse(Integer id, String name, String description, String requirementType, String inclusionType, Integer pickAtLeast, Integer pickAtMost, Integer weight, Boolean visible, List<String> tags, List<Integer> defaultPickOptionId, List<IngredientResponse> pickOptions) {
        super(id, name, description, requirementType, inclusionType, pickAtLeast, pickAtMost, weight, visible, tags, defaultPickOptionId, pickOptions);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id());
        dest.writeString(name());
        dest.writeString(description());
        dest.writeString(requirementType());
        dest.writeString(inclusionType());
        dest.writeInt(pickAtLeast());
        dest.writeInt(pickAtMost());
        dest.writeInt(weight());
        dest.writeInt(visible() ? 1 : 0);
        dest.writeList(tags());
        // The default option ids are written as a plain list, and readArrayList brings the
        // elements back as boxed Integer values.
        dest.writeList(defaultPickOptionId());
        dest.writeList(pickOptions());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
