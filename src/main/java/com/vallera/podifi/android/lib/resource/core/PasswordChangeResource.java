/*
 * Request body whose four values are fixed by the constructor and exposed only through getters,
 * which is what Jackson serializes. There is no setter or no-argument constructor, so Jackson can
 * write it but cannot build one from JSON by default.
 */
package com.vallera.podifi.android.lib.resource.core;

/**
 * Body of a password update: the new password and the token from the reset link.
 */
public class PasswordChangeResource {

    private final String email;
    private final String channelKey;
    private final String newPassword;
    private final String token;

    public PasswordChangeResource(String email, String channelKey, String newPassword, String token) {
        this.email = email;
        this.channelKey = channelKey;
        this.newPassword = newPassword;
        this.token = token;
    }

    public String getEmail() { return email; }
    public String getChannelKey() { return channelKey; }
    public String getNewPassword() { return newPassword; }
    public String getToken() { return token; }
}
