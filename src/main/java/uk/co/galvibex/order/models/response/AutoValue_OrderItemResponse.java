/*
 * Holds a menu item's id, category id, name, description, customisation type, portions and tags,
 * and lets Android pass it between components as a Parcelable. writeToParcel and CREATOR must
 * handle the seven components in exactly the same order and with matching types. A Parcel is read
 * back sequentially and carries no field names.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// @formatter:off
public final class AutoValue_OrderItemResponse extends $AutoValue_OrderItemResponse {

    /**
     * Rebuilds the item by reading values in the order writeToParcel wrote them. Portions are read
     * with PortionResponse's class loader so their elements can be restored.
     */
    public static final Parcelable.Creator<AutoValue_OrderItemResponse> CREATOR =
            new Parcelable.Creator<AutoValue_OrderItemResponse>() {
                @Override
                public AutoValue_OrderItemResponse createFromParcel(Parcel in) {
                    return new AutoValue_OrderItemResponse(
                            in.readInt(),
                            in.readInt(),
                            in.readString(),
                            in.readString(),
                            in.readString(),
                            in.readArrayList(PortionResponse.class.getClassLoader()),
                            in.readArrayList(String.class.getClassLoader()));
                }

                @Override
                public AutoValue_OrderItemResponse[] newArray(int size) {
                    return new AutoValue_OrderItemResponse[size];
                }
            };

    public AutoValue_OrderItemResponse(
            final Integer id,
            final Integer categoryId,
            final String name,
            final String description,
            final String customisationType,
            final List<PortionResponse> portions,
            List<String> tags) {
        super(id, categoryId, name, description, customisationType, portions, tags);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id() and categoryId() are unboxed to int, so both must be non-null when the item is
        // parcelled.
        dest.writeInt(id());
        dest.writeInt(categoryId());
        dest.writeString(name());
        dest.writeString(description());
        dest.writeString(customisationType());
        dest.writeList(portions());
        dest.writeList(tags());
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no special objects such as file descriptors.
        return 0;
    }
}
// @formatter:on
