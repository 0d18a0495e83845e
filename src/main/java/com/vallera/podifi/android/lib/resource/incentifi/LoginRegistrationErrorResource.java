/*
 * Reads the error map of a refused login or registration from JSON, skipping any other properties.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * Body of a refused login or registration: {"errors": {"<code>": "<text>"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginRegistrationErrorResource {

    /**
     * Null when the body has no errors object; keys and values are kept exactly as sent.
     */
    private Map<String, String> errors;

    public Map<String, String> getErrors() {
        return errors;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        return "LoginRegistrationErrorResource " + errors;
    }
}
