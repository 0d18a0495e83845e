/*
 * Shows Snackbars one at a time by queuing them on a single-thread scheduled executor. execute
 * schedules a task that shows the snack and sets isShowing when the flag is false; otherwise the
 * task reschedules itself 100 ms later. The flag is cleared by the callback's onDismissed, which
 * lets the next waiting snack through.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Handles scheduling of Snackbars in case they are already visible.
 *
 * @see ViewUtils
 */
class SnackExecutor {
    /**
     * A single thread runs the scheduled tasks one after another, so two queued tasks never check
     * and set isShowing at the same moment.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    var isShowing: Boolean = false

    /**
     * Reads the message from the Snackbar's own text view for logging; returns null if the view or
     * its text is missing.
     */
    internal fun text(snack: Snackbar): String? {
        val tv = snack.view.findViewById<TextView>(
            R.id.snackbar_text
        )
        return if (tv != null && tv.text != null) tv.text.toString() else null
    }

    /**
     * Executes the provided Snackbar
     *
     * @param snack Snackbar to execute.
     * @see ViewUtils
     */
    fun execute(snack: Snackbar) {
        Timber.d("Snack executing: %s", text(snack))
        execute(snack, 0)
    }

    internal fun execute(snack: Snackbar, delay: Long) {
        executor.schedule({
            try {
                if (!isShowing) {
                    isShowing = true
                    snack.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onShown(transientBottomBar: Snackbar?) {
                            Timber.d("Snack showing: %s", text(transientBottomBar!!))
                        }

                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            isShowing = false
                            Timber.d("Snack dismissed: %s", text(transientBottomBar!!))
                        }
                    })
                    Timber.d("Snack will show: %s view: %s", text(snack), snack.view)
                    snack.show()
                    // Marks the snack view as important through the app's accessibility helper,
                    // when both the app and the helper are available.
                    AppUtils.getApp(snack.view.context)?.accessibilityHelper?.important(snack.view)
                } else {
                    // Polls every 100 ms with no retry limit, so a snack that is never dismissed
                    // keeps every later one waiting.
                    execute(snack, 100)
                }
            } catch (e: Exception) {
                // An exception ends this snack's task, so that snack is dropped rather than
                // retried.
                Timber.e(e, "Failed to execute or schedule snack")
            }

        }, delay, TimeUnit.MILLISECONDS)
    }
}
