/*
 * Writes an ingredient to a Parcel and rebuilds it in the same order. The ingredient holds an id,
 * name, description, add and remove prices, stock level, slots, tags and its own modifier groups.
 * Each modifier group's pick options are ingredients again, so the nesting continues back and
 * forth through both types' parcel code.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_IngredientResponse extends $AutoValue_IngredientResponse {
    public static final Parcelable.Creator<AutoValue_IngredientResponse> CREATOR = new Parcelable.Creator<AutoValue_IngredientResponse>() {
        @Override
        public AutoValue_IngredientResponse createFromParcel(Parcel in) {
            // Two doubles come first, addPrice then removePrice, followed by two ints, stockLevel
            // then slots. Only their positions keep the members of each pair apart.
            return new AutoValue_IngredientResponse(
                in.readInt(),
                in.readString(),
                in.readString(),
                in.readDouble(),
                in.readDouble(),
                in.readInt(),
                in.readInt(),
                in.readArrayList(String.class.getClassLoader()),
                in.readArrayList(IngredientModifierResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_IngredientResponse[] newArray(int size) {
            return new AutoValue_IngredientResponse[size];
        }
    };

    public AutoValue_IngredientResponse(Integer id, String name, String description, Double addPrice, Double removePrice, Integer stockLevel, Integer slots, List<String> tags, List<IngredientModifierResponse> modifiers) {
        super(id, name, description, addPrice, removePrice, stockLevel, slots, tags, modifiers);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id());
        dest.writeString(name());
        dest.writeString(description());
        dest.writeDouble(addPrice());
        dest.writeDouble(removePrice());
        dest.writeInt(stockLevel());
        dest.writeInt(slots());
        dest.writeList(tags());
        // Modifiers are written last, so every flat field is read before the nested list is
        // restored.
        dest.writeList(modifiers());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
