/*
 * Maps an offer's availability from JSON onto the OfferAvailabilities model: one list per weekday,
 * with each element read as an OfferAvailabilityResource holding a day and a start and end time as
 * text. Jackson fills the public fields directly. Unlike the site's opening hours, there is no
 * bank-holiday list.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;

import java.io.Serializable;
import java.util.List;

/**
 * The windows, per weekday, in which an offer can be used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferAvailabilitiesResource implements OfferAvailabilities, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The lists are typed by the OfferAvailability interface, so contentAs names the concrete
     * class Jackson builds for each element. A weekday absent from the JSON leaves its list null,
     * not empty.
     */
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> monday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> tuesday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> wednesday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> thursday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> friday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> saturday;
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    public List<OfferAvailability> sunday;

    /**
     * The getters return the stored lists themselves, so changes a caller makes show here.
     */
    @Override public List<OfferAvailability> getMonday() { return monday; }
    @Override public List<OfferAvailability> getTuesday() { return tuesday; }
    @Override public List<OfferAvailability> getWednesday() { return wednesday; }
    @Override public List<OfferAvailability> getThursday() { return thursday; }
    @Override public List<OfferAvailability> getFriday() { return friday; }
    @Override public List<OfferAvailability> getSaturday() { return saturday; }
    @Override public List<OfferAvailability> getSunday() { return sunday; }

    /**
     * Each window carries its own day text beside the weekday list that holds it, and its times
     * stay unparsed strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OfferAvailabilityResource implements OfferAvailability, Serializable {

        private static final long serialVersionUID = 1L;

        public String day;
        public String startTime;
        public String endTime;

        @Override public String getStartTime() { return startTime; }
        @Override public String getEndTime() { return endTime; }
        @Override public String getDay() { return day; }
    }
}
