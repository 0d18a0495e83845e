/*
 * Mutable Action value with a nullable screen, resource and message.
 */
package com.vallera.podifi.android.lib.resource.core

import com.vallera.podifi.android.sdk.model.Action

data class ActionResource(override var screen: String?,
                          override var resource: String?,
                          override var message: String?): Action
