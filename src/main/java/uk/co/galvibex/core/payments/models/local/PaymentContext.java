/*
 * Wraps the Activity a payment runs from so payment code can reach it; the reference is fixed at
 * construction.
 */
package uk.co.galvibex.core.payments.models.local;

import android.app.Activity;

/**
 * The screen a payment runs from; the 3DS page is shown over it.
 */
public class PaymentContext {

    private final Activity mActivity;

    public PaymentContext(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
