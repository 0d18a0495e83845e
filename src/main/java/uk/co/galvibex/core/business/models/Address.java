/*
 * A location's address as Room stores it: public fields Room reads and writes directly, filled
 * after the empty constructor, with getters that only return them. @Embedded flattens the nested
 * LatLng, so its lat and lng become columns of the same table.
 */
package uk.co.galvibex.core.business.models;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

/**
 * A location's postal address and coordinates (embedded in the location table).
 */
public class Address {

    public String line1;
    public String line2;
    public String city;
    public String county;
    public String postCode;
    public String country;
    public Integer countryCodeId;
    public String countryCode;
    @Embedded
    public LatLng latLng;

    public Address() {
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    public Integer getCountryCodeId() {
        return countryCodeId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Coordinates of the address.
     */
    public static class LatLng {

        @ColumnInfo(name = "lat")
        public Double lat;
        @ColumnInfo(name = "lng")
        public Double lng;

        public LatLng() {
        }

        public LatLng(Double lat, Double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
