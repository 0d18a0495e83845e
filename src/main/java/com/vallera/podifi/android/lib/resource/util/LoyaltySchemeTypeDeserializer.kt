/*
 * Reads a loyalty scheme type from JSON without failing on unrecognised values. String tokens are
 * matched to an enum constant by exact name, and anything else falls back to UNKNOWN.
 */
package com.vallera.podifi.android.lib.resource.util

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import java.io.IOException

import timber.log.Timber

/**
 * Safe type deserializer in the case a loyalty scheme type is unknown
 */
internal class LoyaltySchemeTypeDeserializer : JsonDeserializer<LoyaltyScheme.Type>() {

    @Throws(IOException::class, JsonProcessingException::class)
    override fun deserialize(parser: JsonParser, ctx: DeserializationContext): LoyaltyScheme.Type? {
        // Default returned for non-string tokens, such as null or numbers.
        var type = LoyaltyScheme.Type.UNKNOWN

        if (parser.currentToken == JsonToken.VALUE_STRING) {
            val str = parser.text

            Timber.d("type is: %s", str)

            // valueOf matches names exactly and is case-sensitive. A miss throws, gets logged, and
            // leaves UNKNOWN.
            try {
                type = LoyaltyScheme.Type.valueOf(str)
            } catch (e: Exception) {
                Timber.w(e, "Could not find enum constant for type: %s", str)
            }

        }

        return type

    }

}
