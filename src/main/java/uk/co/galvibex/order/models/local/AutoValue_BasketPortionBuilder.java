/*
 * Gives the portion builder value Parcel support by writing its portion response and then its
 * ingredient as nested Parcelables. CREATOR reads the same two values in the same order and calls
 * the constructor, so instances can travel in Android bundles or intents.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.order.models.response.PortionResponse;

public final class AutoValue_BasketPortionBuilder extends $AutoValue_BasketPortionBuilder {
  public static final Parcelable.Creator<AutoValue_BasketPortionBuilder> CREATOR = new Parcelable.Creator<AutoValue_BasketPortionBuilder>() {
    @Override
    public AutoValue_BasketPortionBuilder createFromParcel(Parcel in) {
      // Each value read is cast to the field type the constructor expects, and the class loaders
      // supply the concrete types.
      return new AutoValue_BasketPortionBuilder((PortionResponse) in.readParcelable(PortionResponse.class.getClassLoader()), (BasketIngredient) in.readParcelable(BasketIngredient.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketPortionBuilder[] newArray(int size) {
      return new AutoValue_BasketPortionBuilder[size];
    }
  };

  public AutoValue_BasketPortionBuilder(
      final PortionResponse portion,
      final BasketIngredient ingredient) {
    super(portion, ingredient);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The portion is written first and the ingredient second, and createFromParcel depends on this
    // order.
    dest.writeParcelable(this.portion(), flags);
    dest.writeParcelable(this.ingredient(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
