/*
 * An immutable value made only through its two factories, which fix the type and leave unused
 * fields null. reset carries just the user name, while complete also carries the new password and
 * the token.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A password reset: either the request for a reset link (RESET) or the new password with the
 * token from that link (COMPLETE).
 */
public class ConsumerPasswordReset {

    public enum Type {
        RESET,
        COMPLETE
    }

    private final Type type;
    private final String username;
    private final String password;
    private final String token;

    /**
     * Private, so every instance comes from a factory and its type matches the fields that factory
     * fills.
     */
    private ConsumerPasswordReset(Type type, String username, String password, String token) {
        this.type = type;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    public static ConsumerPasswordReset reset(String username) {
        // Password and token stay null for a reset request.
        return new ConsumerPasswordReset(Type.RESET, username, null, null);
    }

    public static ConsumerPasswordReset complete(String username, CharSequence password, String token) {
        // The password is turned into a String at once, so later changes to the passed
        // CharSequence are not seen; null stays null.
        return new ConsumerPasswordReset(Type.COMPLETE, username, password != null ? password.toString() : null, token);
    }

    public Type getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
