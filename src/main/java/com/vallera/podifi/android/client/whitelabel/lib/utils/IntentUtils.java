/*
 * Each helper changes the passed intent and returns it, not a copy, so flags accumulate:
 * newTask(clearTop(i)) sets both flags on i.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Intent;

/**
 * Adds launch flags to intents, returning the same intent so calls can be chained.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent clearTop(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent newTask(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
