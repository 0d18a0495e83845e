/*
 * Read-only terms model: a name, details text, its own key and an account key.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Terms and conditions of an offer or scheme.
 */
public interface TermsAndConditions {

    String getName();

    String getAccountKey();

    String getTermsAndConditionsKey();

    String getDetails();
}
