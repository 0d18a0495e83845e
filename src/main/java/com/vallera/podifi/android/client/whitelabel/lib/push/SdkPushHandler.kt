/*
 * Routes one received push message according to its PushAction, and handle() is the only entry
 * point. New-offer and new-stampcard pushes go straight to the sdk and log an analytics event with
 * no item attached. Stamp-collected and offer-used pushes first search the wallet for the item the
 * push refers to. Only after that search answers do they log the event with the found item, pass
 * the push to the sdk and trigger haptic feedback. In both paths the wallet is refreshed once the
 * sdk reports its handling result.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.view.HapticFeedbackConstants
import androidx.lifecycle.Lifecycle
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables
import com.vallera.podifi.android.sdk.message.HandlePushMessage
import com.vallera.podifi.android.sdk.message.MessageListener
import com.vallera.podifi.android.sdk.message.SearchResultMessage
import com.vallera.podifi.android.sdk.model.PushMessage
import com.vallera.podifi.android.sdk.model.Search
import com.vallera.podifi.android.sdk.model.SearchResourceTypes
import timber.log.Timber

class SdkPushHandler(private val app: WhiteLabelApplication,
                     private val push: PushMessage,
                     private val pushAction: PushAction) {

    /**
     * The sdk answers asynchronously, and the result type is only logged, so the wallet is
     * refreshed whatever the outcome of the handling.
     */
    private fun handlePush() {
        Timber.d("Passing to sdk for handling...")
        app.sdk.handlePush(object : MessageListener<HandlePushMessage> {
            override fun onMessage(handlePushMessage: HandlePushMessage) {
                Timber.d("Sdk Push message handling result: %s", handlePushMessage.type)

                app.executeRefreshWallet()
            }
        }, push)
    }

    /**
     * Vibrates only when the held activity is a WhiteLabelMainActivity in at least the RESUMED
     * state. A null reference makes the comparison with true fail, so nothing happens.
     */
    private fun performHapticFeedback() = (app.activityRef.get() as WhiteLabelMainActivity?).let {
        if (it?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            it.findRootView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }

    /**
     * Searches only wallet-type resources and passes on the first displayable whose transactionId
     * or key equals push.resource. The return leaves onMessage, so completion runs exactly once; a
     * failed search or no match yields completion(null).
     */
    private fun searchForItemInWallet(completion: (PodifiResourceDisplayable?) -> Unit) {
        val search = Search.Builder()
                .addType(SearchResourceTypes.walletType())
                .build()

        app.sdk.search(object : MessageListener<SearchResultMessage> {
            override fun onMessage(searchResultMessage: SearchResultMessage) {
                if (searchResultMessage.type == SearchResultMessage.Type.SUCCESS) {
                    searchResultMessage.result.wallet.let { wallet ->
                        PodifiResourceDisplayables.newInstance(wallet).forEach {
                            if (push.resource == it.transactionId || push.resource == it.key) {
                                completion(it)
                                return
                            }
                        }
                    }
                }
                completion(null)
            }
        }, search)
    }

    /**
     * An action without an entry in this map sends no event, because the lookup returns null and
     * let is skipped.
     */
    private fun sendAnalyticsEvent(item: PodifiResourceDisplayable? = null) {
        mapOf<PushAction, AnalyticsHelper.Event>(
                PushAction.OFFER_USED to AnalyticsHelper.Event.OFFER_USED,
                PushAction.STAMP_COLLECTED to AnalyticsHelper.Event.STAMP_COLLECTED,
                PushAction.NEW_OFFER to AnalyticsHelper.Event.NEW_OFFER,
                PushAction.NEW_STAMPCARD to AnalyticsHelper.Event.NEW_STAMPCARD
        )[pushAction]?.let {
            app.analyticsHelper.event(it, item)
        }
    }

    fun handle() = when (pushAction) {
        PushAction.NEW_OFFER, PushAction.NEW_STAMPCARD -> {
            handlePush()
            sendAnalyticsEvent()
        }
        // The analytics event, sdk handling and haptic feedback all wait for the wallet search
        // callback. When no item matches, the analytics event is dropped but the push is still
        // handled.
        PushAction.STAMP_COLLECTED, PushAction.OFFER_USED -> searchForItemInWallet {
            it?.let { sendAnalyticsEvent(it) }
            handlePush()
            performHapticFeedback()
        }
    }
}
