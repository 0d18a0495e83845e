/*
 * Maps one blackout entry from JSON into the Blackout model. Jackson fills the public day,
 * startTime and endTime text fields, and the getters return them unchanged, with absent ones as
 * null.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.Blackout;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackoutResource implements Blackout, Serializable {

    private static final long serialVersionUID = 1L;

    public String day;
    public String startTime;
    public String endTime;

    @Override
    public String getDay() {
        return day;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }
}
