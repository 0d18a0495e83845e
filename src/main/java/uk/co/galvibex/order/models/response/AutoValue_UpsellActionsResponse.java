/*
 * Holds an upsell prompt's confirm text, reject text, title and list of upsell targets, and lets
 * Android pass it as a Parcelable. writeToParcel writes the three strings and then the list. The
 * CREATOR must read them in the same order, because the Parcel stores values by position.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_UpsellActionsResponse extends $AutoValue_UpsellActionsResponse {

    public static final Parcelable.Creator<AutoValue_UpsellActionsResponse> CREATOR =
            new Parcelable.Creator<AutoValue_UpsellActionsResponse>() {
                @Override
                public AutoValue_UpsellActionsResponse createFromParcel(Parcel in) {
                    // The list is read with UpsellToResponse's class loader so its elements can be
                    // restored. A string written as null comes back as null.
                    return new AutoValue_UpsellActionsResponse(
                            in.readString(),
                            in.readString(),
                            in.readString(),
                            in.readArrayList(UpsellToResponse.class.getClassLoader()));
                }

                @Override
                public AutoValue_UpsellActionsResponse[] newArray(int size) {
                    return new AutoValue_UpsellActionsResponse[size];
                }
            };

    public AutoValue_UpsellActionsResponse(
            final String confirmText,
            final String rejectText,
            final String title,
            final List<UpsellToResponse> upsellTo) {
        super(confirmText, rejectText, title, upsellTo);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmText());
        dest.writeString(rejectText());
        dest.writeString(title());
        // writeList records each element's type, so every element must itself be a value a Parcel
        // can write.
        dest.writeList(upsellTo());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
