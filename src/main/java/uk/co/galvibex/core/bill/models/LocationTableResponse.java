/*
 * Gson holder of a table's id and number; Gson sets the private @Expose fields directly after the
 * no-argument constructor.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.annotations.Expose;

/**
 * One of a location's tables.
 */
public class LocationTableResponse {

    @Expose
    private Integer id;
    @Expose
    private String tableNumber;

    public LocationTableResponse() {
    }
}
