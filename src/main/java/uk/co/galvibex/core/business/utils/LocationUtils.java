/*
 * Static helpers over cached LocationEntity rows. They cover service lookup by id or by service
 * data class, straight-line distance from the device or a given point, brand colour parsing, phone
 * formatting and building the full name. Missing services or coordinates give false or
 * Float.MAX_VALUE instead of an exception, so locations without coordinates sort last by distance.
 */
package uk.co.galvibex.core.business.utils;

import android.graphics.Color;
import android.location.Location;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.ServiceInfo;
import uk.co.galvibex.core.business.models.local.LatLng;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.services.models.local.BaseServiceData;

/**
 * Helpers on cached locations.
 */
public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Scans the list for an exact, case-sensitive uniqueId match; a null location, service list or
     * id gives false.
     */
    public static boolean hasService(LocationEntity location, String serviceId) {
        if (location == null || location.getServices() == null || serviceId == null) {
            return false;
        }
        for (ServiceInfo service : location.getServices()) {
            if (serviceId.equals(service.uniqueId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the class into its id through BaseServiceData.getServiceId, then uses the string
     * lookup.
     */
    public static boolean hasService(LocationEntity location, Class<? extends BaseServiceData> serviceDataClass) {
        return hasService(location, BaseServiceData.getServiceId(serviceDataClass));
    }

    /**
     * @return the distance in metres, or Float.MAX_VALUE when the location has no coordinates
     */
    public static float distanceTo(LocationEntity location, Location deviceLocation) {
        if (deviceLocation == null) {
            return Float.MAX_VALUE;
        }
        return distanceTo(location, deviceLocation.getLatitude(), deviceLocation.getLongitude());
    }

    /**
     * latLng must be non-null; unlike the Location overload, this one has no null check.
     */
    public static float distanceTo(LocationEntity location, LatLng latLng) {
        return distanceTo(location, latLng.lat(), latLng.lng());
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0]. For example, two
     * points about 0.009 degrees of latitude apart give roughly 1000. The location itself must be
     * non-null.
     */
    private static float distanceTo(LocationEntity location, double lat, double lng) {
        Address address = location.getAddress();
        if (address == null || address.getLatLng() == null || address.getLatLng().getLat() == null
                || address.getLatLng().getLng() == null) {
            return Float.MAX_VALUE;
        }
        float[] results = new float[1];
        Location.distanceBetween(lat, lng, address.getLatLng().getLat(), address.getLatLng().getLng(), results);
        return results[0];
    }

    /**
     * Parses a brand colour ("#rrggbb" or "rrggbb"); 0 when it is not a valid colour.
     */
    public static int getBrandColor(String colour, Integer locationId, Integer businessId) {
        // Null or empty text gives 0, the same int that fully transparent black parses to.
        if (TextUtils.isEmpty(colour)) {
            return 0;
        }
        try {
            // Adds a missing leading hash, so "ff0000" and "#ff0000" both give opaque red. Text
            // that parseColor rejects falls to the catch and gives 0.
            return Color.parseColor(colour.startsWith("#") ? colour : "#" + colour);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static String getFormattedPhoneNumber(LocationEntity location) {
        if (location.getContactNumber() == null) {
            return "";
        }
        // location must be non-null. formatNumber formats with GB as the default region; when it
        // returns null, the raw number is returned unchanged.
        String formatted = PhoneNumberUtils.formatNumber(location.getContactNumber(), "GB");
        return formatted != null ? formatted : location.getContactNumber();
    }

    /**
     * The location's name followed by its alternative names, if any.
     */
    public static String getFullNameWithAlternatives(LocationEntity location) {
        // Joins the parts with " - ". For example, name "Central" with alternatives "North" and ""
        // gives "Central - North". A null name starts from an empty string, so the result can
        // begin with " - ".
        StringBuilder builder = new StringBuilder(location.getName() != null ? location.getName() : "");
        if (!TextUtils.isEmpty(location.getAlternativePrimaryName())) {
            builder.append(" - ").append(location.getAlternativePrimaryName());
        }
        if (!TextUtils.isEmpty(location.getAlternativeSecondaryName())) {
            builder.append(" - ").append(location.getAlternativeSecondaryName());
        }
        return builder.toString();
    }
}
