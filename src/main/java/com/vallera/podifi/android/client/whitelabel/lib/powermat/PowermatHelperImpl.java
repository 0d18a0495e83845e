/*
 * Implements the helper with no effect: init and charge do nothing, and isAvailable and isReady
 * always return false, so callers find the feature unavailable and never ready.
 */
package com.vallera.podifi.android.client.whitelabel.lib.powermat;

import android.content.Context;

public class PowermatHelperImpl implements PowermatHelper {
    private final Context mContext;
    private final PowermatHelperListener mListener;

    public PowermatHelperImpl(Context context, PowermatHelperListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void charge(Context activity) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

}
