/*
 * Makes the upsell facade parcelable. It writes the upsell response and then the nested order
 * upsell facade as parcelables, and CREATOR reads them back in the same order with each type's own
 * class loader. The constructor passes both values to the generated superclass.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.order.models.response.UpsellResponse;

public final class AutoValue_UpsellFacade extends $AutoValue_UpsellFacade {

  public static final Parcelable.Creator<AutoValue_UpsellFacade> CREATOR = new Parcelable.Creator<AutoValue_UpsellFacade>() {
    @Override
    public AutoValue_UpsellFacade createFromParcel(Parcel in) {
      // The reads must follow the write order, upsell first and then upsellFacade. Swapping them
      // would hand each value's bytes to the wrong type.
      return new AutoValue_UpsellFacade(
        in.readParcelable(UpsellResponse.class.getClassLoader()),
        in.readParcelable(OrderUpsellFacade.class.getClassLoader()));
    }

    @Override public AutoValue_UpsellFacade[] newArray(int size) {
      return new AutoValue_UpsellFacade[size];
    }
  };

  public AutoValue_UpsellFacade(
      final UpsellResponse upsell,
      final OrderUpsellFacade upsellFacade) {
    super(upsell, upsellFacade);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(upsell(), flags);
    dest.writeParcelable(upsellFacade(), flags);
  }
}
