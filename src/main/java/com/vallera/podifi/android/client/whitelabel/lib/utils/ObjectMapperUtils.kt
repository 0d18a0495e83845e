/*
 * A Kotlin object, so the mapper is built once on first access and then shared by every caller.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * The one Jackson mapper that reads and writes the app's JSON (the stored configuration among it);
 * unknown properties are ignored so newer server fields do not break reading.
 */
object ObjectMapperUtils {

    /**
     * The Kotlin module lets Jackson build Kotlin classes through their constructors, using
     * parameter names and default values.
     */
    val mapper: ObjectMapper = ObjectMapper()
        .registerKotlinModule()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
}
