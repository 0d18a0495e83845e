/*
 * Request body filled in two steps. get copies the visit fields from a DwellTime, and the caller
 * then sets username, consumerKey and pushToken through the setters. Jackson serializes it through
 * the getters.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.DwellTime;

/**
 * Body of a dwell time report: the visit, and who made it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DwellTimeResource {

    /**
     * The visit fields have no setters, so after get they can change only through another call to
     * get.
     */
    private String uuid;
    private String major;
    private String minor;
    private String siteKey;
    private String eventType;
    /**
     * Kept as a String exactly as the DwellTime gives it, and not parsed or range-checked here.
     */
    private String minutes;
    private String username;
    private String consumerKey;
    private String pushToken;

    /**
     * A null dwellTime throws NullPointerException. The three consumer fields are left null, and
     * nothing stops a body from being sent without them.
     */
    public static DwellTimeResource get(DwellTime dwellTime) {
        final DwellTimeResource result = new DwellTimeResource();
        result.uuid = dwellTime.getUuid();
        result.major = dwellTime.getMajor();
        result.minor = dwellTime.getMinor();
        result.siteKey = dwellTime.getSiteKey();
        result.eventType = dwellTime.getEventType();
        result.minutes = dwellTime.getMinutes();
        return result;
    }

    public String getUuid() { return uuid; }
    public String getMajor() { return major; }
    public String getMinor() { return minor; }
    public String getSiteKey() { return siteKey; }
    public String getEventType() { return eventType; }
    public String getMinutes() { return minutes; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getConsumerKey() { return consumerKey; }
    public void setConsumerKey(String consumerKey) { this.consumerKey = consumerKey; }
    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }
}
