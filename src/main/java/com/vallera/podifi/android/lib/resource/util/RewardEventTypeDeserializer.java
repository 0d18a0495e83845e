/*
 * Jackson deserializer that turns a JSON string into the RewardEventType constant of the same
 * name, returning null rather than throwing when the token is not a string or names no known
 * constant.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.RewardEventType;

import java.io.IOException;

import timber.log.Timber;

/**
 * Custom deserializer for enum RewardEventType.
 *
 */
public class RewardEventTypeDeserializer extends JsonDeserializer<RewardEventType> {

    /**
     * Converts json back to RewardEventType.
     *
     * @return RewardEventType instance, could be null if type was not parsed
     */
    @Override
    public RewardEventType deserialize(JsonParser p, DeserializationContext ctxt) throws
            IOException, JsonProcessingException {

        // Only string tokens are looked up; any other token type falls through to null.
        if (p.getCurrentToken() == JsonToken.VALUE_STRING) {

            String className = p.getText();
            Timber.d("type is:" + className);

            try {
                // valueOf needs the exact, case-sensitive constant name; an unknown name throws
                // IllegalArgumentException, which is caught and logged before null is returned.
                return RewardEventType.valueOf(className);
            } catch (Exception ex) {
                Timber.w(ex, "Could not find enum constant for type:" + className);
            }
        }
        return null;
    }
}
