package com.vallera.podifi.android.sdk.model

/**
 * Used to store redemption data
 */
data class Redemption(val voucherCode: String)
