/*
 * Polls checkCondition every pollPeriod ms on the calling thread's looper until it holds, then
 * calls onReady, or calls onTimeout.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.os.Handler

abstract class DelayedHandler(val timeout: Long, val pollPeriod: Long) {
    abstract fun checkCondition(): Boolean
    abstract fun onReady()
    abstract fun onTimeout()
    fun handle() {
        handle(timeout)
    }

    private fun handle(remaining: Long) {
        if (checkCondition()) {
            onReady()
        } else {
            // With timeout 100 and period 50, checks run at 0, 50, 100 and 150 ms, and onTimeout
            // runs at 150.
            if (remaining >= 0) {
                val handler = Handler()
                handler.postDelayed({ handle(remaining - pollPeriod) }, pollPeriod)
            } else onTimeout()
        }
    }
}
