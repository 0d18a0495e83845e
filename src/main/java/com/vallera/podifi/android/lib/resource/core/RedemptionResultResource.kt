/*
 * Mutable redemption result read from JSON, with its wallet parsed by WalletResourceDeserializer.
 * The wallet defaults to empty, which RedeemCommand treats as nothing to save.
 */
package com.vallera.podifi.android.lib.resource.core

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.vallera.podifi.android.lib.resource.util.WalletResourceDeserializer
import com.vallera.podifi.android.sdk.model.RedemptionResult

data class RedemptionResultResource(override var action: ActionResource?,
                                    @JsonDeserialize(using = WalletResourceDeserializer::class)
                                    override var wallet: List<Any> = emptyList()) : RedemptionResult
