/*
 * Mutable value object implementing the SDK's Beacon interface. It serves both as the Jackson
 * target inside BeaconResourceWrapper and as a serializable copy of any other Beacon. Each Beacon
 * getter is backed by one field with a plain setter, and the static get factory fills those fields
 * straight from another Beacon's getters.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * A beacon or geofenced site with what the platform wants shown for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconResource implements Beacon {

    private String uuid;
    private String major;
    private String minor;
    private String siteKey;
    private String consumerKey;
    private String username;
    private String location;
    private String screen;
    private String action;
    private String title;
    private String screenTitle;
    private String resource;
    private String message;
    /**
     * A primitive, so it reads false when the JSON has no post property, while the String fields
     * stay null.
     */
    private boolean post;

    /**
     * Jackson needs this public no-argument constructor to build the object before calling the
     * setters.
     */
    public BeaconResource() {
    }

    /**
     * Builds a new instance field by field from any Beacon, so the result is this concrete type
     * whatever the source class is. The strings are the same references, which cannot change
     * because String is immutable. A null beacon throws NullPointerException. Later changes to the
     * source object do not reach the copy.
     */
    public static BeaconResource get(Beacon beacon) {
        final BeaconResource result = new BeaconResource();
        result.uuid = beacon.getUuid();
        result.major = beacon.getMajor();
        result.minor = beacon.getMinor();
        result.siteKey = beacon.getSiteKey();
        result.consumerKey = beacon.getConsumerKey();
        result.username = beacon.getUsername();
        result.location = beacon.getLocation();
        result.screen = beacon.getScreen();
        result.action = beacon.getAction();
        result.title = beacon.getTitle();
        result.screenTitle = beacon.getScreenTitle();
        result.resource = beacon.getResource();
        result.message = beacon.getMessage();
        result.post = beacon.isPost();
        return result;
    }

    @Override public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    @Override public String getMajor() { return major; }
    public void setMajor(String major) { this.major = major; }
    @Override public String getMinor() { return minor; }
    public void setMinor(String minor) { this.minor = minor; }
    @Override public String getSiteKey() { return siteKey; }
    public void setSiteKey(String siteKey) { this.siteKey = siteKey; }
    @Override public String getConsumerKey() { return consumerKey; }
    public void setConsumerKey(String consumerKey) { this.consumerKey = consumerKey; }
    @Override public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    @Override public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    @Override public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }
    @Override public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    @Override public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    @Override public String getScreenTitle() { return screenTitle; }
    public void setScreenTitle(String screenTitle) { this.screenTitle = screenTitle; }
    @Override public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    @Override public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    @Override public boolean isPost() { return post; }
    public void setPost(boolean post) { this.post = post; }

    @Override
    public String toString() {
        // Leaves out consumerKey, username, location, action, title, screenTitle and post, so log
        // output shows the beacon's identity and content without the consumer fields.
        return "Beacon [uuid=" + uuid + ", major=" + major + ", minor=" + minor + ", siteKey=" + siteKey
                + ", screen=" + screen + ", resource=" + resource + ", message=" + message + "]";
    }
}
