/*
 * Lets the basket-status value cross Android Parcel boundaries. writeToParcel writes the eight
 * fields in a fixed order, and CREATOR reads them back in that same order. Flags travel as ints 1
 * or 0. Nested objects go through writeParcelable. Each string goes behind a marker int, where 1
 * means null and 0 means a string follows. If one side changes its order or markers without the
 * other, every later field is misread.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public final class AutoValue_BasketStatusViewModel extends $AutoValue_BasketStatusViewModel {

    public static final Parcelable.Creator<AutoValue_BasketStatusViewModel> CREATOR = new Parcelable.Creator<AutoValue_BasketStatusViewModel>() {
        @Override
        public AutoValue_BasketStatusViewModel createFromParcel(Parcel in) {
            // The reads must follow writeToParcel's order exactly. Any flag int other than 1 reads
            // as false. Each nested value is loaded with its own class's class loader.
            return new AutoValue_BasketStatusViewModel(
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readParcelable(ChangeBasketAction.class.getClassLoader()),
                    in.readParcelable(BasketModel.class.getClassLoader()),
                    in.readParcelable(FetchBasketPriceResponse.class.getClassLoader()),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null
            );
        }

        @Override
        public AutoValue_BasketStatusViewModel[] newArray(int size) {
            return new AutoValue_BasketStatusViewModel[size];
        }
    };

    public AutoValue_BasketStatusViewModel(Boolean fetching, Boolean success, Boolean exceedMaxOrderSize, ChangeBasketAction action, BasketModel basket, @Nullable FetchBasketPriceResponse response, @Nullable String errorTitle, @Nullable String errorMsg) {
        super(fetching, success, exceedMaxOrderSize, action, basket, response, errorTitle, errorMsg);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fetching() ? 1 : 0);
        dest.writeInt(success() ? 1 : 0);
        dest.writeInt(exceedMaxOrderSize() ? 1 : 0);
        dest.writeParcelable(action(),flags);
        dest.writeParcelable(basket(),flags);
        dest.writeParcelable(response(),flags);
        // A null title writes only 1. A title of "Oops" writes 0 and then "Oops". That is two
        // entries against one, so the reader must test the marker first.
        if(errorTitle()==null){
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(errorTitle());
        }
        if(errorMsg()==null){
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(errorMsg());
        }
    }
}
