/*
 * Serialises a basket item, made of an order item and its chosen portion, through an Android
 * Parcel. Both fields are written as nested Parcelables with the order item first. CREATOR reads
 * them back in the same order before passing them to the constructor.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.order.models.response.OrderItemResponse;

public final class AutoValue_BasketItemImmutable extends $AutoValue_BasketItemImmutable {
  public static final Parcelable.Creator<AutoValue_BasketItemImmutable> CREATOR = new Parcelable.Creator<AutoValue_BasketItemImmutable>() {
    @Override
    public AutoValue_BasketItemImmutable createFromParcel(Parcel in) {
      // Each readParcelable uses the class loader of the expected type so the nested objects can
      // be instantiated, and each result is cast to its constructor parameter type.
      return new AutoValue_BasketItemImmutable((OrderItemResponse) in.readParcelable(OrderItemResponse.class.getClassLoader()), (BasketPortion) in.readParcelable(BasketPortion.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketItemImmutable[] newArray(int size) {
      return new AutoValue_BasketItemImmutable[size];
    }
  };

  public AutoValue_BasketItemImmutable(
      final OrderItemResponse orderItem,
      final BasketPortion selectedPortion) {
    super(orderItem, selectedPortion);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.orderItem(), flags);
    // The flags are passed on so the nested portion is written with the same options as its
    // parent.
    dest.writeParcelable(this.selectedPortion(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
