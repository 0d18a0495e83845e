/*
 * A value made only through three factories, each fixing the type and filling just the fields for
 * that step. usingEmail sets the address, usingPhoneNumber sets the number and country code, and
 * complete sets the token. Every other getter returns null, and none of the factories produces
 * UNKNOWN.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A verification step: send a code to an e-mail address (EMAIL) or phone number (PHONE_NUMBER),
 * or confirm with the token received (COMPLETE). UNKNOWN names a confirmed channel the SDK does
 * not know.
 */
public class ConsumerVerification {

    public enum Type {
        EMAIL,
        PHONE_NUMBER,
        COMPLETE,
        UNKNOWN
    }

    private final Type type;
    /**
     * These fields are not final, but only the factories write them, right after construction. A
     * returned instance therefore does not change.
     */
    private String email;
    private String phoneNumber;
    private String countryCode;
    private String token;

    private ConsumerVerification(Type type) {
        this.type = type;
    }

    public static ConsumerVerification usingEmail(String email) {
        ConsumerVerification verification = new ConsumerVerification(Type.EMAIL);
        verification.email = email;
        return verification;
    }

    public static ConsumerVerification usingPhoneNumber(String phoneNumber, String countryCode) {
        ConsumerVerification verification = new ConsumerVerification(Type.PHONE_NUMBER);
        verification.phoneNumber = phoneNumber;
        // The country code is kept apart from the number; nothing here checks it or joins it to
        // the number.
        verification.countryCode = countryCode;
        return verification;
    }

    public static ConsumerVerification complete(String token) {
        ConsumerVerification verification = new ConsumerVerification(Type.COMPLETE);
        verification.token = token;
        return verification;
    }

    public Type getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getToken() {
        return token;
    }
}
