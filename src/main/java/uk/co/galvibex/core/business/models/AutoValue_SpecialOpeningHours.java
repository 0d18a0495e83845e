/*
 * Carries a special opening hours value, a name and a list of OpeningHours, across Android Parcels
 * by writing both fields and rebuilding an instance from them through CREATOR.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_SpecialOpeningHours extends $AutoValue_SpecialOpeningHours {
  public static final Parcelable.Creator<AutoValue_SpecialOpeningHours> CREATOR = new Parcelable.Creator<AutoValue_SpecialOpeningHours>() {
    @Override
    public AutoValue_SpecialOpeningHours createFromParcel(Parcel in) {
      return new AutoValue_SpecialOpeningHours(in.readString(), in.readArrayList(OpeningHours.class.getClassLoader()));
    }

    @Override
    public AutoValue_SpecialOpeningHours[] newArray(int size) {
      return new AutoValue_SpecialOpeningHours[size];
    }
  };

  public AutoValue_SpecialOpeningHours(String name, List<OpeningHours> hours) {
    super(name, hours);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The name goes first and the list second, the same order createFromParcel reads them back, so
    // changing one side alone would misread the parcel.
    dest.writeString(name());
    dest.writeList(hours());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
