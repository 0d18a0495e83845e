/*
 * Jackson deserializer that turns a JSON string into the HeroImageScreen constant of the same
 * name, returning null instead of failing when the token is not a string or the name matches no
 * constant.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import java.io.IOException;

import timber.log.Timber;

/**
 * Custom deserializer for enum HeroImageScreen.
 *
 */
public class HeroImageScreenDeserializer extends JsonDeserializer<HeroImageScreen> {

    /**
     * Converts json back to HeroImageScreen.
     *
     * @return HeroImageScreen instance, could be null if type was not parsed
     */
    @Override
    public HeroImageScreen deserialize(JsonParser p, DeserializationContext ctxt) throws
            IOException, JsonProcessingException {

        // Only string tokens are considered; numbers, booleans, objects and JSON null all produce
        // null.
        if (p.getCurrentToken() == JsonToken.VALUE_STRING) {

            String className = p.getText();
            Timber.d("name is:" + className);

            try {
                // valueOf needs an exact, case-sensitive constant name; an unknown name throws
                // IllegalArgumentException, which is logged as a warning before the method returns
                // null.
                return HeroImageScreen.valueOf(className);
            } catch (Exception ex) {
                Timber.w(ex, "Could not find enum constant for screen:" + className);
            }
        }
        return null;
    }
}
