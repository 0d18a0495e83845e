/*
 * Read-only pair of the field names to request and an optional prompt that may be null.
 */
package com.vallera.podifi.android.sdk.model

/**
 * The consumer fields a hero image asks to be shared, with the message shown when asking.
 */
interface DataCapture {
    val fields: List<String>
    val message: String?
}
