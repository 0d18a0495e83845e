/*
 * Makes the upsell-to facade parcelable. It writes the upsell-to response as a parcelable followed
 * by its list of basket items. CREATOR reads the response and then the list back with the matching
 * class loaders and passes both to the generated superclass.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.order.models.response.UpsellToResponse;

public final class AutoValue_UpsellToFacade extends $AutoValue_UpsellToFacade {

  public static final Parcelable.Creator<AutoValue_UpsellToFacade> CREATOR = new Parcelable.Creator<AutoValue_UpsellToFacade>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_UpsellToFacade createFromParcel(Parcel in) {
      // The response is read before the item list, matching writeToParcel. The item list comes
      // back as a raw ArrayList, which is why the unchecked warning is suppressed.
      return new AutoValue_UpsellToFacade(
        in.readParcelable(UpsellToResponse.class.getClassLoader()),
        in.readArrayList(BasketItem.class.getClassLoader()));
    }

    @Override public AutoValue_UpsellToFacade[] newArray(int size) {
      return new AutoValue_UpsellToFacade[size];
    }
  };

  public AutoValue_UpsellToFacade(
      final UpsellToResponse upsellTo,
      final List<BasketItem> items) {
    super(upsellTo, items);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(upsellTo(), flags);
    dest.writeList(items());
  }
}
