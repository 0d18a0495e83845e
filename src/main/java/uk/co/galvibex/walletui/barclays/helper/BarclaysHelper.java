/*
 * Combines a static result decoder with an instance that holds one BarclaysPaymentDataLocal
 * between set and get. Nothing here clears that value, so it stays until it is replaced.
 */
package uk.co.galvibex.walletui.barclays.helper;

import android.app.Activity;
import android.content.Intent;

import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;

/**
 * Glue for the bank's web page: the request code it is opened with, the result flag it returns,
 * and the payment data a presenter keeps while the page is open.
 */
public class BarclaysHelper {

    /**
     * The page must be opened with this code, or onActivityResult treats its result as someone
     * else's and returns null.
     */
    public static final int REQUEST_ID_WEBVIEW_BARCLAYS = 10035;
    public static final String RESULT_WEBVIEW_PROCESS = "RESULT_WEBVIEW_PROCESS";

    private BarclaysPaymentDataLocal mBarclaysDataLocal;

    public BarclaysPaymentDataLocal getBarclaysDataLocal() {
        return mBarclaysDataLocal;
    }

    public void setBarclaysDataLocal(BarclaysPaymentDataLocal barclaysDataLocal) {
        mBarclaysDataLocal = barclaysDataLocal;
    }

    /**
     * @return null when the result is not the web page's, otherwise whether the page finished its
     * process
     */
    public static Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ID_WEBVIEW_BARCLAYS) {
            return null;
        }
        // Three outcomes: null for other request codes, true only for RESULT_OK with the flag set,
        // and false otherwise, including a cancel or no data. Callers must check for null before
        // unboxing.
        return resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra(RESULT_WEBVIEW_PROCESS, false);
    }
}
