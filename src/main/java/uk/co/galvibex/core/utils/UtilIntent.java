/*
 * Copies an intent and clears all flags on the copy, leaving the given intent unchanged.
 */
package uk.co.galvibex.core.utils;

import android.content.Intent;

/**
 * Intent helpers.
 */
public class UtilIntent {

    private UtilIntent() {
    }

    /**
     * A copy of the intent with its extras and data but without its flags, to pass back as a
     * result or forward to the next page.
     */
    public static Intent stripFlagsFromIntent(Intent intent) {
        Intent copy = new Intent(intent);
        // setFlags(0) replaces the whole flag set, such as NEW_TASK or CLEAR_TOP, rather than
        // removing single bits.
        copy.setFlags(0);
        return copy;
    }
}
