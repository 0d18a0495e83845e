/*
 * Email and channelKey are set once in the constructor and exposed only through getters for
 * serialization.
 */
package com.vallera.podifi.android.lib.resource.core;

/**
 * Body of a password reset link request.
 */
public class PasswordResetResource {

    private final String email;
    private final String channelKey;

    public PasswordResetResource(String email, String channelKey) {
        this.email = email;
        this.channelKey = channelKey;
    }

    public String getEmail() { return email; }
    public String getChannelKey() { return channelKey; }
}
