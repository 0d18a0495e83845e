/*
 * Holds only the accepted promotion code, read back as a string.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * What the platform answers to an accepted promotion code.
 */
public interface PromotionCodeResult {

    String getPromotionCode();
}
