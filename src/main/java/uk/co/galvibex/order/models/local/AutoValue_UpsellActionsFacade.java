/*
 * Makes the upsell actions facade parcelable. Its list of upsell-to facades is written with
 * writeList and read back with readArrayList using the UpsellToFacade class loader. The list is
 * then handed to the generated superclass.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_UpsellActionsFacade extends $AutoValue_UpsellActionsFacade {

  public static final Parcelable.Creator<AutoValue_UpsellActionsFacade> CREATOR = new Parcelable.Creator<AutoValue_UpsellActionsFacade>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_UpsellActionsFacade createFromParcel(Parcel in) {
      // The list comes back as a raw ArrayList, hence the unchecked suppression. It is read with
      // the element class's loader so that parcelable entries can be recreated.
      return new AutoValue_UpsellActionsFacade(
        in.readArrayList(UpsellToFacade.class.getClassLoader()));
    }

    @Override public AutoValue_UpsellActionsFacade[] newArray(int size) {
      return new AutoValue_UpsellActionsFacade[size];
    }
  };

  public AutoValue_UpsellActionsFacade(
      final List<UpsellToFacade> upsellToFacade) {
    super(upsellToFacade);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(upsellToFacade());
  }
}
