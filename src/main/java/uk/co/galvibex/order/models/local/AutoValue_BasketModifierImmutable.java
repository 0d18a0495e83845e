/*
 * Writes a modifier selection to an Android Parcel in four parts, in this order: the modifier
 * response, its list of choice ingredients, a name and the picked options. CREATOR reads the four
 * values back in the same sequence and hands them straight to the constructor. Adding or
 * reordering a field therefore means editing writeToParcel and createFromParcel together.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public final class AutoValue_BasketModifierImmutable extends $AutoValue_BasketModifierImmutable {
  public static final Parcelable.Creator<AutoValue_BasketModifierImmutable> CREATOR = new Parcelable.Creator<AutoValue_BasketModifierImmutable>() {
    @Override
    public AutoValue_BasketModifierImmutable createFromParcel(Parcel in) {
      // The name is read with readString between the two lists, mirroring where writeToParcel
      // places it. The choices resolve with IngredientResponse's class loader and the pickOptions
      // with BasketIngredient's.
      return new AutoValue_BasketModifierImmutable((IngredientModifierResponse) in.readParcelable(IngredientModifierResponse.class.getClassLoader()), in.readArrayList(IngredientResponse.class.getClassLoader()), in.readString(), in.readArrayList(BasketIngredient.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketModifierImmutable[] newArray(int size) {
      return new AutoValue_BasketModifierImmutable[size];
    }
  };

  public AutoValue_BasketModifierImmutable(
      final IngredientModifierResponse modifier,
      final List<IngredientResponse> choices,
      final String name,
      final List<BasketIngredient> pickOptions) {
    super(modifier, choices, name, pickOptions);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.modifier(), flags);
    dest.writeList(this.choices());
    // The name is written without a presence marker, unlike the table number in the basket model.
    dest.writeString(this.name());
    dest.writeList(this.pickOptions());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
