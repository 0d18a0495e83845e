/*
 * Three nullable read-only properties that an implementation supplies; any of them may be absent.
 */
package com.vallera.podifi.android.sdk.model

/**
 * What the app should do next: open a screen on a resource, optionally showing a message.
 */
interface Action {
    val screen: String?
    val resource: String?
    val message: String?
}
