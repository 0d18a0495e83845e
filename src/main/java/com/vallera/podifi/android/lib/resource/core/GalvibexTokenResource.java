/*
 * Jackson target with one setter per token. Either token may be null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the platform's Galvibex auth call: the client token of the channel's app and, when a
 * consumer is logged in, the consumer's user token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GalvibexTokenResource {

    private String clientToken;
    private String userToken;

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        // Prints only whether each token is present, for example clientToken=true,
        // userToken=false, so neither token value ever reaches a log.
        return "GalvibexTokenResource [clientToken=" + (clientToken != null) + ", userToken=" + (userToken != null) + "]";
    }
}
