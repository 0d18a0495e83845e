/*
 * Routes search results: both failure types go to the navigator's
 * onScreenResourceForwardingFailed, SUCCESS goes to the subclass's onSuccess, and null messages or
 * other types are ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import com.vallera.podifi.android.sdk.message.MessageListener
import com.vallera.podifi.android.sdk.message.SearchResultMessage
import com.vallera.podifi.android.sdk.message.SearchResultMessage.Type.FAILED
import com.vallera.podifi.android.sdk.message.SearchResultMessage.Type.FAILED_NO_CONNECTION
import com.vallera.podifi.android.sdk.message.SearchResultMessage.Type.SUCCESS

abstract class DisplayableSearchHelper(val screenForwardingHandler: ScreenResourceForwardingHandler.ScreenResourceForwardingHandlerNavigator) :
        MessageListener<SearchResultMessage> {

    override fun onMessage(message: SearchResultMessage?) {
        message?.let {
            when (it.type) {
                FAILED,
                FAILED_NO_CONNECTION -> screenForwardingHandler.onScreenResourceForwardingFailed()
                SUCCESS -> onSuccess(it)
                else -> {
                    //doesn't handle other statuses
                }
            }
        }
    }

    /**
     * Called only with a non-null message whose type is SUCCESS.
     */
    abstract fun onSuccess(message: SearchResultMessage)
}
