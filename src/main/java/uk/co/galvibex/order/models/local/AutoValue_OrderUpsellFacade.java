/*
 * Makes the order upsell facade parcelable. Its list of upsell action facades is written with
 * writeList and read back with readArrayList using the UpsellActionsFacade class loader. The list
 * is then passed to the generated superclass.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_OrderUpsellFacade extends $AutoValue_OrderUpsellFacade {

  public static final Parcelable.Creator<AutoValue_OrderUpsellFacade> CREATOR = new Parcelable.Creator<AutoValue_OrderUpsellFacade>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_OrderUpsellFacade createFromParcel(Parcel in) {
      // readArrayList returns a raw ArrayList, which is why the unchecked warning is suppressed.
      // The class loader is what lets the parcel rebuild the list's parcelable elements.
      return new AutoValue_OrderUpsellFacade(
        in.readArrayList(UpsellActionsFacade.class.getClassLoader()));
    }

    @Override public AutoValue_OrderUpsellFacade[] newArray(int size) {
      return new AutoValue_OrderUpsellFacade[size];
    }
  };

  public AutoValue_OrderUpsellFacade(
      final List<UpsellActionsFacade> actionsFacade) {
    super(actionsFacade);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(actionsFacade());
  }
}
