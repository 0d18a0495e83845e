/*
 * With @JsonCreator, Jackson passes the whole JSON object to the constructor as the map. With
 * @JsonValue, asMap is written back as that same object, so no wrapper property appears in either
 * direction.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.vallera.podifi.android.sdk.model.Configuration;

import java.util.Map;

/**
 * The channel's configuration map as the platform sends it; it is read and written as the plain
 * JSON object.
 */
public class ConfigurationResource extends Configuration.MapConfiguration {

    @JsonCreator
    public ConfigurationResource(Map<String, Object> map) {
        super(map);
    }

    @JsonValue
    @Override
    public Map<String, Object> asMap() {
        return super.asMap();
    }
}
