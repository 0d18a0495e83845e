package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.sdk.PodifiSdk
import com.vallera.podifi.android.sdk.message.GetGalvibexTokenMessage
import com.vallera.podifi.android.sdk.message.MessageListener
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor

/**
 * Signs the app, and the consumer logged in to it, in to Galvibex: the platform hands out the
 * Galvibex SSO tokens (through the SDK) and they are given to the framework's SSO manager.
 */
enum class GalvibexBootstrapping {
    INSTANCE;

    /**
     * Asks the platform for the tokens: the consumer's user token when someone is logged in (the
     * framework then fetches that Galvibex user), otherwise the app's client token.
     */
    fun getClientToken(app: WhiteLabelApplication) {
        GalvibexIntegrator.getInstance().ensureInit(app, object : GalvibexIntegrator.EnsureInitCallback {
            override fun onReady() {
                val type = if (app.getConsumer() != null) PodifiSdk.GalvibexTokenType.USER else PodifiSdk.GalvibexTokenType.CLIENT
                app.getSdk().getGalvibexToken(MessageListener { message -> onToken(message) }, type)
            }
        })
    }

    private fun onToken(message: GetGalvibexTokenMessage) {
        val token = message.getToken()
        if (message.getType() != GetGalvibexTokenMessage.Type.SUCCESS || token == null) {
            Timber.w("No Galvibex token from the platform: %s", message)
            return
        }
        val ssoInteractor = SSOInteractor()
        val userToken = token.getUserToken()
        if (userToken != null) {
            // The user token is stored only once the Galvibex user it belongs to has been fetched.
            ssoInteractor.setSSOUserToken(userToken)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ Timber.d("Galvibex user signed in") }, { e -> Timber.e(e, "Galvibex user sign-in failed") })
        } else if (token.getClientToken() != null) {
            ssoInteractor.setSSOClientToken(token.getClientToken())
        }
    }
}
