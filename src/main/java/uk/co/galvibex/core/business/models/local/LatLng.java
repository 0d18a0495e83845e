/*
 * Immutable latitude and longitude pair, built either from two values or from an Android Location
 * fix.
 */
package uk.co.galvibex.core.business.models.local;

import android.location.Location;

import com.google.auto.value.AutoValue;

/**
 * A position (latitude, longitude) the location registry is asked about.
 */
@AutoValue
public abstract class LatLng {

    public abstract Double lat();

    public abstract Double lng();

    public static LatLng create(Double lat, Double lng) {
        return new AutoValue_LatLng(lat, lng);
    }

    /**
     * Reads the fix's coordinates as primitives, so both fields are always non-null here; the
     * location passed in must not be null.
     */
    public static LatLng create(Location location) {
        return new AutoValue_LatLng(location.getLatitude(), location.getLongitude());
    }
}
