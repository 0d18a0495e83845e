/*
 * Error body filled by Gson, or built locally with a code alone, which leaves the other fields
 * null. Every getter can return null, including code when the body lacks it.
 */
package uk.co.galvibex.core.core.api.models;

import java.util.Map;

/**
 * Error body of a failed API call: {code, displayString, message, contextData}. displayString is
 * meant for the user, message for logs; contextData carries call-specific details (for example
 * the 3DS data of a payment that needs authentication).
 */
public class APIError {

    private Integer code;
    private String displayString;
    private String message;
    /**
     * Gson reads untyped JSON values here as strings, Doubles, Booleans, lists and maps, so a
     * number comes back as a Double.
     */
    private Map<String, Object> contextData;

    public APIError() {
    }

    public APIError(int code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getContextData() {
        return contextData;
    }
}
