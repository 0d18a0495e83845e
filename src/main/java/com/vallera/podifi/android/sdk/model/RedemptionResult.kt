/*
 * action may be null, and wallet holds items of any type, so callers check each item's type.
 */
package com.vallera.podifi.android.sdk.model

/**
 * Result of redeeming a voucher code: the action to take and the wallet items it changed.
 */
interface RedemptionResult {
    val action: Action?
    val wallet: List<Any>
}
