/*
 * Sign-in credential as parsed with the rest of the user JSON. It has no setters, so its fields
 * come only from deserialisation, and any field that is missing stays null.
 */
package uk.co.galvibex.core.user.models;

/**
 * One way a user signs in: an email address or a phone number (with its country code id).
 */
public class Credential {

    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_PHONE = "phone";

    private String type;
    private String value;
    private Integer countryCodeId;
    private Boolean verified;

    public Credential() {
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Integer getCountryCodeId() {
        return countryCodeId;
    }
}
