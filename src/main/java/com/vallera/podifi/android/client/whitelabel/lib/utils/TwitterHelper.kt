/*
 * A single instance for the whole process that receives activity results forwarded to it and
 * writes them to the debug log.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Intent

import timber.log.Timber

/**
 * Completes a Twitter share started from a screen: the result of the sign-in or compose activity
 * comes back here. No Twitter SDK is linked into this build, so there is no sign-in flow waiting
 * for a result and results are only logged.
 */
class TwitterHelper private constructor() {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("Twitter result %s/%s: %s", requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        val instance: TwitterHelper by lazy { TwitterHelper() }
    }
}
