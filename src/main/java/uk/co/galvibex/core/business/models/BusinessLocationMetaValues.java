/*
 * Holds a location's long and short descriptions as read-only fields, filled by Gson, which sees
 * them through @Expose.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.annotations.Expose;

public class BusinessLocationMetaValues {

    @Expose
    private String longDescription;
    @Expose
    private String shortDescription;

    public String getLongDescription() {
        return longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
