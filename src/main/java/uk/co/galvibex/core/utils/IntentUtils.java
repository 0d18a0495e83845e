/*
 * Extra keys and null-tolerant readers for them, so pages that start each other agree on names and
 * defaults.
 */
package uk.co.galvibex.core.utils;

import android.content.Intent;

/**
 * Extras shared by the pages' start intents.
 */
public class IntentUtils {

    public static final String KEY_LOCATION_ID = "locationId";
    public static final String KEY_ORDER_TYPE_ID = "orderTypeId";
    public static final String KEY_TABLE_NUMBER = "tableNumber";

    private IntentUtils() {
    }

    /**
     * @return the location id extra, or -1 when the intent has none
     */
    public static int getLocationIdFromIntent(Intent intent) {
        return intent != null ? intent.getIntExtra(KEY_LOCATION_ID, -1) : -1;
    }

    /**
     * Gives the same -1 as the location id for a missing extra or a null intent.
     */
    public static int getOrderTypeIdFromIntent(Intent intent) {
        return intent != null ? intent.getIntExtra(KEY_ORDER_TYPE_ID, -1) : -1;
    }

    public static String getTableNumberFromIntent(Intent intent) {
        // Null when the extra is absent or the intent is null.
        return intent != null ? intent.getStringExtra(KEY_TABLE_NUMBER) : null;
    }
}
