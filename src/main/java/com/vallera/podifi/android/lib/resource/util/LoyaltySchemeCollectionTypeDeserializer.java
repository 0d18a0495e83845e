/*
 * Jackson deserializer that turns a JSON string into the LoyaltySchemeCollectionType constant of
 * the same name. A non-string token or an unknown name gives null instead of an exception, so the
 * enclosing object still deserializes with this field left null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;

import java.io.IOException;

import timber.log.Timber;

/**
 * Custom deserializer for enum LoyaltySchemeCollectionType.
 *
 */
public class LoyaltySchemeCollectionTypeDeserializer extends JsonDeserializer<LoyaltySchemeCollectionType> {

    /**
     * Converts json back to LoyaltySchemeCollectionType.
     *
     * @return LoyaltySchemeCollectionType instance, could be null if type was not parsed
     */
    @Override
    public LoyaltySchemeCollectionType deserialize(JsonParser p, DeserializationContext ctxt) throws
            IOException, JsonProcessingException {

        // Only string tokens are looked up; any other token type returns null.
        if (p.getCurrentToken() == JsonToken.VALUE_STRING) {

            String className = p.getText();
            Timber.d("name is:" + className);

            try {
                // Matching is exact and case-sensitive; an unknown name throws
                // IllegalArgumentException, which is caught and logged as a warning before null is
                // returned.
                return LoyaltySchemeCollectionType.valueOf(className);
            } catch (Exception ex) {
                Timber.w(ex, "Could not find enum constant for LoyaltySchemeCollectionType:" + className);
            }
        }
        return null;
    }
}
