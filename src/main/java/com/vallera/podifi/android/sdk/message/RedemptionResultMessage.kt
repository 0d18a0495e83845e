/*
 * Message carrying the outcome of a redemption attempt; its type marks success, a failure with no
 * connection, or another failure.
 */
package com.vallera.podifi.android.sdk.message

import com.vallera.podifi.android.sdk.model.Redemption
import com.vallera.podifi.android.sdk.model.RedemptionResult

/**
 * Both payloads are nullable, so either may be absent whatever the type.
 */
class RedemptionResultMessage(val type: Type,
                              val redemption: Redemption?,
                              val redemptionResult: RedemptionResult?) : BaseMessage() {

    enum class Type {
        SUCCESS,
        FAILED_NO_CONNECTION,
        FAILED
    }

    override fun toString(): String {
        return String.format("[%s type: %s redemption: %s redemptionResult: %s]",
                this.javaClass.name, type, redemption, redemptionResult)
    }
}
