/*
 * Mutable serializable bean that rides inside ConsumerResource and AccessTokenResource bodies.
 * Jackson creates it through the no-argument constructor and fills it through the setters. Every
 * field is an independent string that stays null until it is set, and nothing checks the values.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The device a consumer uses: model, unique id, OS, app and SDK versions and push token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String model;
    private String udid;
    private String os;
    private String appName;
    private String appVersion;
    private String sdkVersion;
    private String pushToken;

    /**
     * Jackson needs this public no-argument constructor before it can call the setters.
     */
    public DeviceResource() {
    }

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getUdid() { return udid; }
    public void setUdid(String udid) { this.udid = udid; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }

    @Override
    public String toString() {
        // Prints every field, udid and pushToken included. appName and appVersion are joined by a
        // space, so Demo and 1.2 print as app=Demo 1.2, and unset values print as null.
        return "Device [model=" + model + ", udid=" + udid + ", os=" + os + ", app=" + appName + " " + appVersion
                + ", sdk=" + sdkVersion + ", pushToken=" + pushToken + "]";
    }
}
