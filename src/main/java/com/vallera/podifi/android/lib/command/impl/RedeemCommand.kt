/*
 * Runs one redemption against the platform and reports the outcome as a RedemptionResultMessage.
 * onCall redeems for the consumer from BaseCommand, stores the result when its wallet has items,
 * and sends a SUCCESS message that wraps the result in an adapter. The failure hooks send FAILED
 * or FAILED_NO_CONNECTION with no result, and onPodifiException also passes on the response info.
 */
package com.vallera.podifi.android.lib.command.impl

import com.vallera.podifi.android.lib.persistence.DatabaseHandler
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo
import com.vallera.podifi.android.lib.resource.core.RedemptionResultClientAdapter
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage.Type
import com.vallera.podifi.android.sdk.model.Redemption
import timber.log.Timber

open class RedeemCommand(private val databaseHandler: DatabaseHandler,
                         private val platformClientUtils: PlatformClientUtils,
                         private val redemption: Redemption?)
    : BaseCommand<RedemptionResultMessage, Unit>(databaseHandler,
        true,
        true) {

    override fun onCall() {
        Timber.d("Executing redemption: %s", redemption)
        if (redemption == null) {
            Timber.w("Redemption is null, cannot redeem")
            // A missing redemption never reaches the platform and is reported through the same
            // FAILED message as any other failure.
            onFailure()
        } else {
            val redemptionResultResource = platformClientUtils.redeem(consumer, redemption)
            // An empty wallet skips the database write, but the SUCCESS message below is still
            // sent.
            if (redemptionResultResource.wallet.isNotEmpty()) { //Save the wallet
                databaseHandler.setRedemptionResult(redemptionResultResource)
            }
            val redemptionResultMessage = RedemptionResultMessage(
                    Type.SUCCESS,
                    redemption,
                    RedemptionResultClientAdapter(redemptionResultResource))
            sendMessage(redemptionResultMessage)
        }
    }

    override fun onConnectionFailure() {
        sendMessage(RedemptionResultMessage(Type.FAILED_NO_CONNECTION, redemption, null))
    }

    override fun onFailure() {
        sendMessage(RedemptionResultMessage(Type.FAILED, redemption, null))
    }

    override fun onPodifiException(rpi: ResponseInfo?) {
        sendMessage(RedemptionResultMessage(Type.FAILED, redemption, null), rpi)
    }
}
