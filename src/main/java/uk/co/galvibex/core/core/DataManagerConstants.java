/*
 * Resource strings read through DataManager's context, which needs the framework initialised
 * first; the second form formats its arguments into the string.
 */
package uk.co.galvibex.core.core;

/**
 * Strings of the framework's resources for code without a context at hand.
 */
public class DataManagerConstants {

    private DataManagerConstants() {
    }

    public static String getString(int resId) {
        return DataManager.getInstance().getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return DataManager.getInstance().getContext().getString(resId, formatArgs);
    }
}
