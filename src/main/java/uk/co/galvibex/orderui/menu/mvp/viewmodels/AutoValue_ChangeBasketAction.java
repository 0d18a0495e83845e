/*
 * Adds Android Parcel support to the basket-change value. Field order, ints 1 or 0 for flags, and
 * marker ints for the nullable position and extra id are shared between writeToParcel and CREATOR.
 * Changing one side alone shifts every later read. The item, basket model and reward, which may be
 * null, go through writeParcelable.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;

public final class AutoValue_ChangeBasketAction extends $AutoValue_ChangeBasketAction {

    public static final Parcelable.Creator<AutoValue_ChangeBasketAction> CREATOR = new Parcelable.Creator<AutoValue_ChangeBasketAction>() {
        @Override
        public AutoValue_ChangeBasketAction createFromParcel(Parcel in) {
            // Reads follow the write order. For position, a marker of 0 is followed by the int
            // itself, which is boxed back to an Integer. Any other marker gives null.
            return new AutoValue_ChangeBasketAction(
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readParcelable(BasketItemImmutable.class.getClassLoader()),
                    in.readInt() == 0 ? in.readInt() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readParcelable(BasketModel.class.getClassLoader()),
                    in.readParcelable(UserRewardResponse.class.getClassLoader())
            );
        }

        @Override
        public AutoValue_ChangeBasketAction[] newArray(int size) {
            return new AutoValue_ChangeBasketAction[size];
        }
    };

    public AutoValue_ChangeBasketAction(Boolean addItem, Boolean removeItem, Boolean updateItem, @Nullable BasketItemImmutable item, @Nullable Integer position, @Nullable String extraId, @Nullable BasketModel basketModel, @Nullable UserRewardResponse reward) {
        super(addItem, removeItem, updateItem, item, position, extraId, basketModel, reward);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(addItem() ? 1 : 0);
    dest.writeInt(removeItem() ? 1 : 0);
    dest.writeInt(updateItem() ? 1 : 0);
    dest.writeParcelable(item(),flags);
        // A null position writes only 1. Position 3 writes 0 and then 3, which createFromParcel
        // restores as Integer 3.
        if(position()==null){
        dest.writeInt(1);
    } else {
        dest.writeInt(0);
        dest.writeInt(position());
    }
        // The extra id uses the same marker scheme as position, but carries a string in place of
        // an int.
        if(extraId()==null){
        dest.writeInt(1);
    } else {
        dest.writeInt(0);
        dest.writeString(extraId());
    }
    dest.writeParcelable(basketModel(),flags);
    dest.writeParcelable(reward(),flags);
    }
}
