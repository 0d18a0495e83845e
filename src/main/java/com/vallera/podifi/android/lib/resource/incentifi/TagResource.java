/*
 * Maps a tag's key and name from JSON into the Tag model through public fields, skipping other
 * properties.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.Tag;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TagResource implements Tag, Serializable {

    private static final long serialVersionUID = 1L;

    public String tagKey;
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTagKey() {
        return tagKey;
    }

    @Override
    public String toString() {
        // Prints key, then name; a missing field shows as "null".
        return "Tag [" + tagKey + " " + name + "]";
    }
}
