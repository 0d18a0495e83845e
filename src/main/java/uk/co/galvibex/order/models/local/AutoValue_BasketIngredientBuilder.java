/*
 * Makes an ingredient-plus-modifiers value Parcelable so it can be passed through an Android
 * Parcel. writeToParcel writes the ingredient and then the modifier list, and CREATOR reads them
 * back in that order to rebuild an instance through the constructor. The two sides must change
 * together, or fields will be misread.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

public final class AutoValue_BasketIngredientBuilder extends $AutoValue_BasketIngredientBuilder {
  public static final Parcelable.Creator<AutoValue_BasketIngredientBuilder> CREATOR = new Parcelable.Creator<AutoValue_BasketIngredientBuilder>() {
    @Override
    public AutoValue_BasketIngredientBuilder createFromParcel(Parcel in) {
      // The ingredient is resolved with IngredientResponse's class loader and the list elements
      // with BasketModifier's, matching the write order below.
      return new AutoValue_BasketIngredientBuilder((IngredientResponse) in.readParcelable(IngredientResponse.class.getClassLoader()), in.readArrayList(BasketModifier.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketIngredientBuilder[] newArray(int size) {
      return new AutoValue_BasketIngredientBuilder[size];
    }
  };

  public AutoValue_BasketIngredientBuilder(
      final IngredientResponse ingredient,
      final List<BasketModifier> modifiers) {
    super(ingredient, modifiers);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ingredient(), flags);
    dest.writeList(this.modifiers());
  }

  @Override
  public int describeContents() {
    // Reports no special contents, such as file descriptors, for the written fields.
    return 0;
  }
}
