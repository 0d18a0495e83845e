/*
 * Getters for the address lines, city, post code and coordinates; latitude and longitude are
 * primitive doubles, so they can't be null.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Postal address and position of a site.
 */
public interface Address {

    String getAddressLineOne();

    String getAddressLineTwo();

    String getPostCode();

    double getLatitude();

    double getLongitude();

    String getCity();
}
