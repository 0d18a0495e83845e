/*
 * Holds one visit report as strings, filled through Builder and read through getters. The private
 * constructor leaves Builder as the only way to make one. Builder writes into its own scratch
 * instance, and build() copies all six fields into a new one. No field is checked, so beacon and
 * site fields, event type and minutes may all be null or any text.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A visit to report: the beacon (uuid, major, minor) or geofenced site, the event type
 * ("ENTRY", "EXIT" or "ZONE") and, for an exit, the minutes spent.
 */
public class DwellTime {

    private String uuid;
    private String major;
    private String minor;
    private String siteKey;
    private String eventType;
    /**
     * Kept as text and never parsed here, so "abc" is accepted as readily as "15".
     */
    private String minutes;

    private DwellTime() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMinutes() {
        return minutes;
    }

    @Override
    public String toString() {
        return "DwellTime [uuid=" + uuid + ", major=" + major + ", minor=" + minor + ", siteKey=" + siteKey
                + ", eventType=" + eventType + ", minutes=" + minutes + "]";
    }

    public static class Builder {

        /**
         * Scratch instance that the setters write into; it is never handed out, because build
         * returns a copy.
         */
        private final DwellTime dwellTime = new DwellTime();

        public Builder setUuid(String uuid) {
            dwellTime.uuid = uuid;
            return this;
        }

        public Builder setMajor(String major) {
            dwellTime.major = major;
            return this;
        }

        public Builder setMinor(String minor) {
            dwellTime.minor = minor;
            return this;
        }

        public Builder setSiteKey(String siteKey) {
            dwellTime.siteKey = siteKey;
            return this;
        }

        public Builder setEventType(String eventType) {
            dwellTime.eventType = eventType;
            return this;
        }

        public Builder setMinutes(String minutes) {
            dwellTime.minutes = minutes;
            return this;
        }

        /**
         * Because build copies, a builder used for an "ENTRY" report can be switched to "EXIT"
         * with minutes "15" and built again, and the first result keeps "ENTRY" with null minutes.
         */
        public DwellTime build() {
            DwellTime built = new DwellTime();
            built.uuid = dwellTime.uuid;
            built.major = dwellTime.major;
            built.minor = dwellTime.minor;
            built.siteKey = dwellTime.siteKey;
            built.eventType = dwellTime.eventType;
            built.minutes = dwellTime.minutes;
            return built;
        }
    }
}
