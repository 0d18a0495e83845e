/*
 * Request body built from an AccessToken, with the device attached separately through its setter.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.AccessToken;

/**
 * Body of a login with a third-party access token: the provider, the token and the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenResource {

    private String provider;
    private String token;
    private DeviceResource device;

    /**
     * The no-argument constructor lets Jackson create the object and fill it through the setters.
     */
    public AccessTokenResource() {
    }

    /**
     * Copies only provider and token; device stays null until setDevice is called. A null
     * accessToken throws NullPointerException.
     */
    public AccessTokenResource(AccessToken accessToken) {
        this.provider = accessToken.getProvider();
        this.token = accessToken.getToken();
    }

    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public DeviceResource getDevice() { return device; }
    public void setDevice(DeviceResource device) { this.device = device; }
}
