/*
 * Serialises an immutable portion, a PortionResponse with its BasketIngredient, through an Android
 * Parcel. The write side emits the portion and then the ingredient, and CREATOR consumes them in
 * that order before calling the constructor. Both methods must stay aligned when fields change.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.order.models.response.PortionResponse;

public final class AutoValue_BasketPortionImmutable extends $AutoValue_BasketPortionImmutable {
  public static final Parcelable.Creator<AutoValue_BasketPortionImmutable> CREATOR = new Parcelable.Creator<AutoValue_BasketPortionImmutable>() {
    @Override
    public AutoValue_BasketPortionImmutable createFromParcel(Parcel in) {
      // Each field is read with its own type's class loader, in the order writeToParcel wrote
      // them.
      return new AutoValue_BasketPortionImmutable((PortionResponse) in.readParcelable(PortionResponse.class.getClassLoader()), (BasketIngredient) in.readParcelable(BasketIngredient.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketPortionImmutable[] newArray(int size) {
      // The Android framework calls this to allocate typed arrays when it reads arrays of this
      // type.
      return new AutoValue_BasketPortionImmutable[size];
    }
  };

  public AutoValue_BasketPortionImmutable(
      final PortionResponse portion,
      final BasketIngredient ingredient) {
    super(portion, ingredient);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.portion(), flags);
    dest.writeParcelable(this.ingredient(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
