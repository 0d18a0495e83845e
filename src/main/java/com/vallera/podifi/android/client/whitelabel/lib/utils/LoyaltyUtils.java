/*
 * Compares loyalty schemes by their key alone and ignores every other field.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

/**
 * Loyalty scheme helpers.
 */
public final class LoyaltyUtils {

    private LoyaltyUtils() {
    }

    /**
     * Two schemes are the same when their scheme keys match.
     */
    public static boolean isSame(LoyaltyScheme a, LoyaltyScheme b) {
        // Null on either side gives false, even when both are null, unlike ObjectUtils.equals.
        if (a == null || b == null) {
            return false;
        }
        return ObjectUtils.equals(a.getLoyaltySchemeKey(), b.getLoyaltySchemeKey());
    }
}
