/*
 * Connects the white-label app to the Galvibex SDK: init bootstraps the integrator and, once it
 * reports ready, records the framework version as an analytics user property, while login and
 * logout wrap SDK calls and log any exception instead of rethrowing it. The pay-at-table and
 * bar-tab flows all go through galvibexAction, which shows progress on the current fragment,
 * reports an analytics screen and then runs the SDK action with the configured app id. startBarTab
 * first asks the SDK whether a non-expired bar tab exists, restoring it if so and otherwise
 * offering create or join in a dialog.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils
import timber.log.Timber
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor
import uk.co.galvibex.core.core.GalvibexFramework

class GalvibexHelperImpl(val app: WhiteLabelApplication) : GalvibexHelper {

    /**
     * Only ever turns the progress indicator on; the SDK action is started after the analytics
     * screen is recorded.
     */
    private fun galvibexAction(action: GalvibexIntegrator.Action, activity: Activity?) {
        setProgress(activity, true)
        // PAY_AT_THE_TABLE gets its own screen; every other action passed here (create, join or
        // restore bar tab) is reported as BAR_TAB.
        if (action === GalvibexIntegrator.Action.PAY_AT_THE_TABLE) {
            app.getAnalyticsHelper().screen(AnalyticsHelper.Screen.PAY_AT_THE_TABLE, null)
        } else {
            app.getAnalyticsHelper().screen(AnalyticsHelper.Screen.BAR_TAB, null)
        }
        // galvibexAppId is parsed with toInt(), so a configured value that is not a decimal integer
        // throws NumberFormatException here, after the progress indicator is already showing.
        val appId = app.getDisplayableCache().getConfiguration().galvibexAppId.toInt()
        GalvibexIntegrator.getInstance().runAction(appId, action, app, activity)
    }

    private fun setProgress(activity: Activity?, progressShow: Boolean) {
        // Progress is a silent no-op unless the activity is a WhiteLabelMainActivity (or subclass)
        // whose fragment_container currently holds a BaseFragment; a null activity also skips it.
        if (activity != null && WhiteLabelMainActivity::class.java.isAssignableFrom(activity.javaClass)) {
            val fragmentManager = (activity as WhiteLabelMainActivity).getSupportFragmentManager()
            val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment != null && BaseFragment::class.java.isAssignableFrom(fragment.javaClass)) {
                ViewUtils.runOnUiThread(Runnable {
                    if (progressShow) {
                        Timber.d("Showing progress now")
                        (fragment as BaseFragment).showProgress("")
                    } else {
                        Timber.d("Hiding progress now")
                        (fragment as BaseFragment).hideProgress()
                    }
                })
            }
        }
    }

    override fun init() {
        // The version user property is set only inside onReady, so nothing is recorded if the
        // integrator never reports ready.
        GalvibexIntegrator.getInstance().ensureInit(app, object : GalvibexIntegrator.EnsureInitCallback {
            override fun onReady() {
                Timber.d("Galvibex bootstrapped!")
                app.getAnalyticsHelper().userProperty(AnalyticsHelper.UserProperty.GALVIBEX_VERSION, GalvibexFramework.getFrameworkVersionId())
            }
        })
    }

    /**
     * Uses the app parameter, which shadows the constructor's app field; failures are only logged,
     * so callers cannot tell whether the token was obtained.
     */
    override fun login(app: WhiteLabelApplication) {
        try {
            GalvibexBootstrapping.INSTANCE.getClientToken(app)
        } catch (e: Exception) {
            Timber.e(e, "Failed to log in to galvibex services")
        }

    }

    /**
     * Both calls share one try block, so if the integrator logout throws, the SSO invalidation is
     * skipped.
     */
    override fun logout() {
        try {
            GalvibexIntegrator.getInstance().logout(app)
            (SSOInteractor()).invalidate()
        } catch (e: Exception) {
            Timber.e(e, "Galvibex logout exception")
        }

    }

    override fun startBarTab(activity: Activity) {
        GalvibexIntegrator.getInstance().barTabHasNonExpiredState(app, object : GalvibexIntegrator.CheckBarTabCallback {

            override fun hasActiveBarTab() {
                galvibexAction(GalvibexIntegrator.Action.RESTORE_BAR_TAB, activity)
            }

            override fun noActiveBarTab() {

                val alertDialog = AlertDialog.Builder(activity)
                        .setTitle("Bar Tab")
                        .setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
                        .setItems(R.array.bar_tab_features) { _, itemIndex ->
                            if (itemIndex == 0) {
                                galvibexAction(GalvibexIntegrator.Action.CREATE_BAR_TAB, activity)
                            } else if (itemIndex == 1) {
                                galvibexAction(GalvibexIntegrator.Action.JOIN_BAR_TAB, activity)
                            }
                        }
                        .create()
                alertDialog.show()
            }
        })
    }

    override fun startPayAtTable(activity: Activity) {
        galvibexAction(GalvibexIntegrator.Action.PAY_AT_THE_TABLE, activity)
    }
}
