/*
 * Lets a BusinessMenuCategoryResponse travel through an Android Parcel. writeToParcel writes the
 * category id, name, description, the availability Parcelable and the item list. CREATOR reads
 * them in the same sequence to rebuild the object, so both orders must stay in step.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.core.business.models.Availability;

public final class AutoValue_BusinessMenuCategoryResponse extends $AutoValue_BusinessMenuCategoryResponse {

    public static final Parcelable.Creator<AutoValue_BusinessMenuCategoryResponse> CREATOR = new Parcelable.Creator<AutoValue_BusinessMenuCategoryResponse>() {
        @Override
        public AutoValue_BusinessMenuCategoryResponse createFromParcel(final Parcel in) {
            // Order matches writeToParcel. Availability is read with its own class loader and cast
            // back from Parcelable, and the items list uses the loader of
            // BusinessMenuItemResponse.
            return new AutoValue_BusinessMenuCategoryResponse(
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    (Availability) in.readParcelable(Availability.class
                            .getClassLoader()),
                    in.readArrayList(BusinessMenuItemResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_BusinessMenuCategoryResponse[] newArray(final int size) {
            return new AutoValue_BusinessMenuCategoryResponse[size];
        }
    };

    public AutoValue_BusinessMenuCategoryResponse(
            final Integer categoryId,
            final String name,
            final String description,
            final Availability availability,
            final List<BusinessMenuItemResponse> items) {
        super(
                categoryId,
                name,
                description,
                availability,
                items);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // categoryId is unboxed for writeInt, so a null id throws NullPointerException.
        // writeString accepts null for the two strings.
        parcel.writeInt(categoryId());
        parcel.writeString(name());
        parcel.writeString(description());
        // The flags argument is passed through so the nested availability is written with the same
        // flags.
        parcel.writeParcelable(availability(), i);
        parcel.writeList(items());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

}
