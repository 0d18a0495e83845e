/*
 * Gson holder of a bill's table: id, number and location are private @Expose fields that Gson sets
 * after the no-argument constructor, with getters for number and location.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.annotations.Expose;

/**
 * The table a bill is for, with the location it is at.
 */
public class Table {

    @Expose
    private Integer id;
    @Expose
    private String tableNumber;
    @Expose
    private TableLocationResponse location;

    public Table() {
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public TableLocationResponse getLocation() {
        return location;
    }
}
