/*
 * Adds Parcel support to the immutable ingredient value by writing the ingredient as a Parcelable
 * and its modifiers as a list. CREATOR reverses that exact sequence to call the constructor again.
 * Write order and read order must stay identical, because a Parcel carries no field names.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

public final class AutoValue_BasketIngredientImmutable extends $AutoValue_BasketIngredientImmutable {
  public static final Parcelable.Creator<AutoValue_BasketIngredientImmutable> CREATOR = new Parcelable.Creator<AutoValue_BasketIngredientImmutable>() {
    @Override
    public AutoValue_BasketIngredientImmutable createFromParcel(Parcel in) {
      // readArrayList rebuilds the modifiers as an ArrayList, using BasketModifier's class loader
      // to resolve the element classes.
      return new AutoValue_BasketIngredientImmutable((IngredientResponse) in.readParcelable(IngredientResponse.class.getClassLoader()), in.readArrayList(BasketModifier.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketIngredientImmutable[] newArray(int size) {
      return new AutoValue_BasketIngredientImmutable[size];
    }
  };

  public AutoValue_BasketIngredientImmutable(
      final IngredientResponse ingredient,
      final List<BasketModifier> modifiers) {
    super(ingredient, modifiers);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The ingredient goes first because createFromParcel reads it first.
    dest.writeParcelable(this.ingredient(), flags);
    dest.writeList(this.modifiers());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
