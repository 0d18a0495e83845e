/*
 * Forwards activity results to the shared TwitterHelper instance before the pay-at-table success
 * screen's own handling runs.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.content.Intent

import com.vallera.podifi.android.client.whitelabel.lib.utils.TwitterHelper

import timber.log.Timber

import uk.co.galvibex.payattableui.success.mvp.activities.PayAtTableSuccessActivity

class GalvibexPayAtTableSuccessActivity : PayAtTableSuccessActivity() {

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult()")
        // TwitterHelper sees each result first; the superclass call follows, so both receive every
        // request code.
        TwitterHelper.instance.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
