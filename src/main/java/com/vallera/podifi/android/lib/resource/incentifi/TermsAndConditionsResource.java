/*
 * Holds one set of terms and conditions as read from JSON and exposes its four fields through the
 * TermsAndConditions getters; fields the JSON lacks stay null and unknown JSON properties are
 * skipped.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermsAndConditionsResource implements TermsAndConditions, Serializable {

    /**
     * Declared explicitly, so Java serialization does not compute an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public String termsAndConditionsKey;
    public String accountKey;
    public String name;
    public String details;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAccountKey() {
        return accountKey;
    }

    @Override
    public String getTermsAndConditionsKey() {
        return termsAndConditionsKey;
    }

    @Override
    public String getDetails() {
        return details;
    }
}
