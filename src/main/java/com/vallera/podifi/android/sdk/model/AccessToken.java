/*
 * Immutable pair of a provider name and a token string, passed to the AccessToken overload of
 * loginConsumer.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A token issued by a third-party sign-in provider, exchanged for a consumer at login.
 */
public class AccessToken {

    private final String provider;
    private final String token;

    public AccessToken(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Leaves the token out, so logging the object shows only the provider.
        return "AccessToken [provider=" + provider + "]";
    }
}
