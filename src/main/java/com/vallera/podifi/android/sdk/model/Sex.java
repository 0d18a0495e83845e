/*
 * Fixed set of values for a consumer's sex, including UNKNOWN.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Sex of a consumer.
 */
public enum Sex {
    MALE,
    FEMALE,
    UNKNOWN
}
