/*
 * Makes the order-made model parcelable. writeToParcel writes the basket, the basket response, the
 * bill id, an optional order number and the timestamp. CREATOR reads them back in the same order
 * and passes them to the constructor, which hands them to the generated superclass.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.order.models.response.BasketResponse;

public final class AutoValue_OrderMadeModel extends $AutoValue_OrderMadeModel {

  public static final Parcelable.Creator<AutoValue_OrderMadeModel> CREATOR = new Parcelable.Creator<AutoValue_OrderMadeModel>() {
    @Override public AutoValue_OrderMadeModel createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so these reads consume the parcel in the order
      // writeToParcel produced. The flag int must therefore be read before the optional
      // readString.
      return new AutoValue_OrderMadeModel(
          in.readParcelable(BasketModel.class.getClassLoader()),
          in.readParcelable(BasketResponse.class.getClassLoader()),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readLong()
          );
    }

    @Override public AutoValue_OrderMadeModel[] newArray(int size) {
      return new AutoValue_OrderMadeModel[size];
    }
  };

  public AutoValue_OrderMadeModel(
      final BasketModel basket,
      final BasketResponse basketResponse,
      final Integer billId,
      final String orderNumber,
      final Long timestamp) {
    super(basket, basketResponse, billId, orderNumber, timestamp);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(basket(), flags);
    dest.writeParcelable(basketResponse(), flags);
    dest.writeInt(billId());
    // A flag int comes before the order number: 1 means null and nothing follows, 0 means a string
    // follows. With no order number, only 1 is written, and the reader then skips readString and
    // yields null.
    if (orderNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(orderNumber());
    }
    dest.writeLong(timestamp());
  }
}
