/*
 * Carries a basket through Android Parcels: location, order type, optional table number, items,
 * extras, rewards and a time slot. writeToParcel and CREATOR share one fixed field order. The
 * table number is the only field written with a presence marker, so a null table number is
 * restored as null.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

public final class AutoValue_BasketModel extends $AutoValue_BasketModel {
  public static final Parcelable.Creator<AutoValue_BasketModel> CREATOR = new Parcelable.Creator<AutoValue_BasketModel>() {
    @Override
    public AutoValue_BasketModel createFromParcel(Parcel in) {
      // The argument order matches the writes below: two ints, then the marker int followed by the
      // optional string, then three lists, then the slot.
      return new AutoValue_BasketModel(in.readInt(), in.readInt(), (in.readInt() == 0 ? in.readString() : null), in.readArrayList(BasketItemImmutable.class.getClassLoader()), in.readArrayList(String.class.getClassLoader()), in.readArrayList(UserRewardResponse.class.getClassLoader()), (SlotResponse) in.readParcelable(SlotResponse.class.getClassLoader()));
    }

    @Override
    public AutoValue_BasketModel[] newArray(int size) {
      return new AutoValue_BasketModel[size];
    }
  };

  public AutoValue_BasketModel(
      final Integer locationId,
      final Integer orderTypeId,
      final String tableNumber,
      final List<BasketItemImmutable> items,
      final List<String> extras,
      final List<UserRewardResponse> rewards,
      final SlotResponse slot) {
    super(locationId, orderTypeId, tableNumber, items, extras, rewards, slot);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // locationId() and orderTypeId() return Integer values that are unboxed here, so a null in
    // either throws NullPointerException while writing.
    dest.writeInt(this.locationId());
    dest.writeInt(this.orderTypeId());
    // Marker 1 means the value is absent and 0 means a string follows. For example, table "12"
    // writes 0 then "12", while null writes only 1 and the reader skips readString.
    if (this.tableNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(this.tableNumber());
    }
    dest.writeList(this.items());
    dest.writeList(this.extras());
    dest.writeList(this.rewards());
    dest.writeParcelable(this.slot(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
