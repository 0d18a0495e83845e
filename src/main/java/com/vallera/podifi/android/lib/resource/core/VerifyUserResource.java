/*
 * Carries a verification request to the platform and its reply back; countryCode is set only by
 * the three-argument constructor or by the setter.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body and answer of a verification step. type is VERIFY_EMAIL or VERIFY_SMS (send a code to
 * value) or CONFIRM (value is the code); the answer's type names the channel confirmed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerifyUserResource {

    private String type;
    private String value;
    private String countryCode;

    /**
     * Jackson needs this constructor to build the reply before it fills it through the setters.
     */
    public VerifyUserResource() {
    }

    public VerifyUserResource(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public VerifyUserResource(String type, String value, String countryCode) {
        // Chains to the two-argument constructor, so type and value are assigned in one place.
        this(type, value);
        this.countryCode = countryCode;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
