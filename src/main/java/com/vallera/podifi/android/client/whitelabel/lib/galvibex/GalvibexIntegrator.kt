package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import co.uk.galvibex.simplevoucherspayattableui.SimpleVouchersPayAtTableUiModuleSetupController
import androidx.core.content.ContextCompat
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uk.co.galvibex.bartabs.interactors.BarTabsInteractor
import uk.co.galvibex.bartabsui.BarTabsUiModuleSetupController
import uk.co.galvibex.bartabsui.create.mvp.activities.BarTabsCreateTabActivity
import uk.co.galvibex.bartabsui.join.mvp.activities.BarTabsJoinActivity
import uk.co.galvibex.core.ModuleSetupController
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType
import uk.co.galvibex.core.core.DataManager
import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController
import uk.co.galvibex.core.core.GalvibexFramework
import uk.co.galvibex.core.core.GalvibexFrameworkInterface
import uk.co.galvibex.core.core.RouteController
import uk.co.galvibex.core.core.RouteControllerManager
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationSetupActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.CountryCodeActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.NoUserDialog
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.RequestPasscodeEmailActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.RequestPasscodePhoneActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.ResetPasscodeActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignUpActivity
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SigninDialog
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.TermsAndConditionsDialogActivity
import uk.co.galvibex.orderui.OrderUiModuleSetupController
import uk.co.galvibex.payattableui.PayAtTableUiModuleSetupController
import uk.co.galvibex.payattableui.tablenumber.mvp.activities.TableNumberActivity
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController
import uk.co.galvibex.simplevouchersui.SimpleVouchersUiModuleSetupController
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity
import uk.co.galvibex.walletui.addcard.mvp.activities.WalletAddCardActivity
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity
import uk.co.galvibex.walletui.wallet.mvp.activities.WalletActivity

/**
 * Joins the app to the Galvibex framework. The app is the framework's host: this class is what it
 * hands the framework (API and realtime hosts from bridge_settings.xml, SSO auth, the setup
 * controllers of the modules it includes), and it starts the pay at table and bar tab flows.
 */
class GalvibexIntegrator private constructor() : GalvibexFrameworkInterface {

    /** What the user asked for; put into intents, so it has to stay Serializable (enums are). */
    enum class Action {
        PAY_AT_THE_TABLE,
        CREATE_BAR_TAB,
        JOIN_BAR_TAB,
        RESTORE_BAR_TAB
    }

    interface EnsureInitCallback {
        fun onReady()
    }

    interface CheckBarTabCallback {
        fun hasActiveBarTab()

        fun noActiveBarTab()
    }

    private var app: WhiteLabelApplication? = null
    private var moduleSetupControllers: List<ModuleSetupController> = emptyList()

    /** The Galvibex app id of this white label (config galvibexAppId) last used to start a flow. */
    var appId: Int = 0
        private set

    /**
     * Sets the framework up for this application once, unless it already is set up for it, then
     * calls back.
     */
    fun ensureInit(app: WhiteLabelApplication, callback: EnsureInitCallback) {
        synchronized(this) {
            if (this.app !== app) {
                this.app = app
                if (GalvibexFramework.getApplicationContext() !== app) {
                    moduleSetupControllers = createModuleSetupControllers(app)
                    GalvibexFramework.init(app, this)
                    registerTermsConsentReceiver(app)
                    Timber.d("Galvibex framework %s set up", GalvibexFramework.getFrameworkVersionId())
                }
            }
        }
        callback.onReady()
    }

    /** The framework asks for the user's consent to new terms: the terms page opens over the app's main page. */
    private fun registerTermsConsentReceiver(app: WhiteLabelApplication) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                RouteControllerManager.getRouteControllerInstance().moveToPage(RouteController.ROUTE_IDS.TERMS_AND_CONS_DIALOG,
                        app.getActivityRef().get())
            }
        }
        val filter = IntentFilter(DataManager.ACTION_NEED_TERMS_CONSENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
    }

    /**
     * Restoring a bar tab goes straight to it; the other actions first find the venues near the
     * device (GalvibexLocationListener opens GalvibexLocationActivity on the first fix).
     */
    fun runAction(appId: Int, action: Action, app: WhiteLabelApplication, activity: Activity?) {
        this.appId = appId
        ensureInit(app, object : EnsureInitCallback {
            override fun onReady() {
                if (activity == null) {
                    return
                }
                if (action == Action.RESTORE_BAR_TAB) {
                    RouteControllerManager.getRouteControllerInstance().moveToPage(RouteController.ROUTE_IDS.BAR_TABS_HOME, activity)
                } else {
                    requestLocation(app, activity, action)
                }
            }
        })
    }

    private fun requestLocation(app: WhiteLabelApplication, activity: Activity, action: Action) {
        val fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            // Without a location every venue offering the service is listed, with no distance limit.
            activity.startActivity(GalvibexLocationActivity.startIntent(activity, action, null))
            return
        }
        val listener = GalvibexLocationListener(app, activity as? WhiteLabelMainActivity, action)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
                .firstOrNull { locationManager.isProviderEnabled(it) }
        if (provider == null) {
            listener.onProviderDisabled(LocationManager.GPS_PROVIDER)
            return
        }
        @Suppress("DEPRECATION")
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
    }

    /**
     * Reports on the main thread whether this device holds a bar tab that has not expired (closed
     * less than a day ago, or still open).
     */
    fun barTabHasNonExpiredState(app: WhiteLabelApplication, callback: CheckBarTabCallback) {
        ensureInit(app, object : EnsureInitCallback {
            override fun onReady() {
                @Suppress("DEPRECATION")
                BarTabsInteractor().hasBarTabWhichHasNotExpired()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ hasTab ->
                            if (hasTab == true) callback.hasActiveBarTab() else callback.noActiveBarTab()
                        }, { e ->
                            Timber.e(e, "Bar tab state check failed")
                            callback.noActiveBarTab()
                        })
            }
        })
    }

    /** Drops the Galvibex user of this app; the modules clear their own state on the logout event. */
    fun logout(app: WhiteLabelApplication) {
        if (this.app === app) {
            DataManager.getInstance().logout()
        }
    }

    /** Opens the page of the chosen venue for the action. */
    fun onClickListener(activity: Activity, locationId: Int, action: Action) {
        val routes = RouteControllerManager.getRouteControllerInstance()
        when (action) {
            Action.PAY_AT_THE_TABLE -> routes.moveToPage(RouteController.ROUTE_IDS.TABLE_NUMBER_ENTRY, activity,
                    TableNumberActivity.getIntent(locationId))
            Action.CREATE_BAR_TAB -> routes.moveToPage(RouteController.ROUTE_IDS.BAR_TABS_CREATE_TAB, activity,
                    BarTabsCreateTabActivity.getStartPageIntent(locationId))
            Action.JOIN_BAR_TAB -> routes.moveToPage(RouteController.ROUTE_IDS.BAR_TABS_JOIN_TAB, activity,
                    BarTabsJoinActivity.getStartPageIntent(locationId))
            Action.RESTORE_BAR_TAB -> routes.moveToPage(RouteController.ROUTE_IDS.BAR_TABS_HOME, activity)
        }
    }

    private fun createModuleSetupControllers(app: WhiteLabelApplication): List<ModuleSetupController> {
        val accountPages = linkedMapOf<String, Class<*>>(
                RouteController.ROUTE_IDS.SIGN_IN to SignInActivity::class.java,
                RouteController.ROUTE_IDS.SIGN_UP to SignUpActivity::class.java,
                RouteController.ROUTE_IDS.NO_USER_DIALOG to NoUserDialog::class.java,
                RouteController.ROUTE_IDS.MODAL_SIGN_IN to SigninDialog::class.java,
                RouteController.ROUTE_IDS.ACCOUNT to AccountActivity::class.java,
                RouteController.ROUTE_IDS.ACCOUNT_VERIFICATION to AccountVerificationActivity::class.java,
                RouteController.ROUTE_IDS.VERIFICATION_SETUP to AccountVerificationSetupActivity::class.java,
                RouteController.ROUTE_IDS.TERMS_AND_CONS_DIALOG to TermsAndConditionsDialogActivity::class.java,
                RouteController.ROUTE_IDS.COUNTRIES to CountryCodeActivity::class.java,
                RouteController.ROUTE_IDS.REQUEST_NEW_PASSCODE_EMAIL to RequestPasscodeEmailActivity::class.java,
                RouteController.ROUTE_IDS.REQUEST_NEW_PASSCODE_PHONE to RequestPasscodePhoneActivity::class.java,
                RouteController.ROUTE_IDS.RESET_PASSCODE to ResetPasscodeActivity::class.java)
        val vouchers = SimpleVouchersModuleSetupController.createInstance(GalvibexVouchersProvider(app))
        return listOf(
                GalvibexAccountUiModuleSetupController(accountPages),
                PayAtTableUiModuleSetupController(),
                vouchers,
                SimpleVouchersUiModuleSetupController(),
                SimpleVouchersPayAtTableUiModuleSetupController.createInstance(vouchers),
                BarTabsUiModuleSetupController(this),
                OrderUiModuleSetupController(),
                HostPagesSetupController())
    }

    /**
     * The app's own pages, set up after the modules so that its pay at table success page (which
     * passes results on for sharing) takes the place of the module's.
     */
    private class HostPagesSetupController : ModuleSetupController() {
        override fun init(application: Application) {
            val routes = RouteControllerManager.getRouteControllerInstance()
            routes.registerExternalPage(RouteController.ROUTE_IDS.HOME, WhiteLabelMainActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.SPLASH, SplashScreenActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.WALLET, WalletActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.WALLET_CHOOSE_CARD, WalletChooseCardActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.WALLET_ADD_CARD, WalletAddCardActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.WALLET_CHOOSE_ADD_CARD_METHOD, WalletChooseAddCardMethodActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.WEBVIEW_BARCLAYS, WebViewBarclaysActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.UPGRADE_CARD_SECURITY, WalletUpgradeCardActivity::class.java)
            routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_SUCCESS, GalvibexPayAtTableSuccessActivity::class.java)
        }
    }

    // ---- GalvibexFrameworkInterface: the host's answers, read from bridge_settings.xml ----

    private fun context(): Context = app ?: GalvibexFramework.getApplicationContext()

    override fun getAPIRequestAuthScheme(): APIRequestAuthScheme = APIRequestAuthScheme(AccessTokenType.SSO)

    override fun getBaseUrl(): String = context().getString(R.string.galvibex_api_base_url)

    override fun getRealTimeUrl(): String = context().getString(R.string.galvibex_realtime_url)

    override fun getPusherKey(): String = context().getString(R.string.galvibex_pusher_key)

    override fun getPusherCluster(): String = context().getString(R.string.galvibex_pusher_cluster)

    override fun getPusherHost(): String? = context().getString(R.string.galvibex_pusher_host).ifEmpty { null }

    override fun getPusherPort(): Int = context().resources.getInteger(R.integer.galvibex_pusher_port)

    override fun getModuleSetupControllers(): List<ModuleSetupController> = moduleSetupControllers

    override fun <T : ModuleSetupController> getModuleSetupController(type: Class<T>): T? =
            moduleSetupControllers.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    override fun isDebug(): Boolean = (context().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun getHostApplicationName(): String = context().applicationInfo.loadLabel(context().packageManager).toString()

    override fun isSendFeedbackAvailable(): Boolean = context().resources.getBoolean(R.bool.galvibex_send_feedback_available)

    companion object {
        private val INSTANCE: GalvibexIntegrator by lazy { GalvibexIntegrator() }

        @JvmStatic
        fun getInstance(): GalvibexIntegrator = INSTANCE
    }
}
