/*
 * Immutable DataCapture whose field list defaults to empty; the message must always be given.
 */
package com.vallera.podifi.android.lib.resource.core

import com.vallera.podifi.android.sdk.model.DataCapture
import java.util.Collections

data class DataCaptureResource(override val fields: List<String> = Collections.emptyList(),
                               override val message: String?) : DataCapture
