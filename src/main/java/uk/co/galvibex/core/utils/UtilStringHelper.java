/*
 * Wraps a Context so that code without one can look up string resources. createInstance takes the
 * context held by the DataManager singleton.
 */
package uk.co.galvibex.core.utils;

import android.content.Context;

import uk.co.galvibex.core.core.DataManager;

/**
 * Resource strings for presenters (no context of their own).
 */
public class UtilStringHelper {

    private final Context mContext;

    public UtilStringHelper(Context context) {
        mContext = context;
    }

    public static UtilStringHelper createInstance() {
        return new UtilStringHelper(DataManager.getInstance().getContext());
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * The format arguments fill the resource's placeholders, such as %1$s, as String.format does.
     */
    public String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }
}
