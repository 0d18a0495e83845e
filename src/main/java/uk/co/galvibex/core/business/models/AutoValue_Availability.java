/*
 * Parcelable form of Availability that stores the regular and special maps. writeToParcel writes
 * the two maps in order, and CREATOR reads them back in that same order.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public final class AutoValue_Availability extends $AutoValue_Availability {

	public static final Parcelable.Creator<AutoValue_Availability> CREATOR =
		new Parcelable.Creator<AutoValue_Availability>() {
			@Override
			public AutoValue_Availability createFromParcel(Parcel in) {
				// The reads must match the write order, regular then special. Each map gets the
				// class loader of its value type so nested values can be unmarshalled.
				return new AutoValue_Availability(
					in.readHashMap(OpeningHours.class.getClassLoader()),
					in.readHashMap(SpecialOpeningHours.class.getClassLoader())
				);
			}

			@Override
			public AutoValue_Availability[] newArray(int size) {
				return new AutoValue_Availability[size];
			}
		};

	public AutoValue_Availability(
		Map<String, List<OpeningHours>> regular,
		Map<String, SpecialOpeningHours> special) {
		super(regular, special);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(regular());
		dest.writeMap(special());
	}

	@Override
	public int describeContents() {
		// Zero flags that the parcel carries no file descriptors.
		return 0;
	}

}
