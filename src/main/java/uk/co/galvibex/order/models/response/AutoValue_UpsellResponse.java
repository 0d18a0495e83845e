/*
 * Makes an upsell response passable through an Android Parcel. writeToParcel flattens its ten
 * properties in a fixed order, and the CREATOR reads them back in that same order and rebuilds the
 * object through the constructor, which hands every value to the parent class.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.core.business.models.Gallery;

public final class AutoValue_UpsellResponse extends $AutoValue_UpsellResponse {
    public static final Parcelable.Creator<AutoValue_UpsellResponse> CREATOR = new Parcelable.Creator<AutoValue_UpsellResponse>() {
        public AutoValue_UpsellResponse createFromParcel(Parcel in) {
            // The read order must match writeToParcel exactly. id and priority come back as
            // primitive ints, each list is read with its element class's loader, and the gallery
            // is read as a nested Parcelable.
            return new AutoValue_UpsellResponse(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readArrayList(UpsellTriggerOnResponse.class.getClassLoader()), in.readArrayList(UpsellActionsResponse.class.getClassLoader()), (Gallery) in.readParcelable(Gallery.class.getClassLoader()));
        }

        public AutoValue_UpsellResponse[] newArray(int size) {
            return new AutoValue_UpsellResponse[size];
        }
    };

    public AutoValue_UpsellResponse(Integer id, String title, String confirmText, String rejectText, String description, String type, Integer priority, List<UpsellTriggerOnResponse> triggerOn, List<UpsellActionsResponse> actions, Gallery gallery) {
        super(id, title, confirmText, rejectText, description, type, priority, triggerOn, actions, gallery);
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes id() and priority(), so both must be non-null here or a
        // NullPointerException is thrown.
        dest.writeInt(id());
        dest.writeString(title());
        dest.writeString(confirmText());
        dest.writeString(rejectText());
        dest.writeString(description());
        dest.writeString(type());
        dest.writeInt(priority());
        dest.writeList(triggerOn());
        dest.writeList(actions());
        dest.writeParcelable(gallery(), flags);
    }

    public int describeContents() {
        return 0;
    }
}
