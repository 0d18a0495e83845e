/*
 * Makes a Search ready for JSON output. It copies the Search, hides the Location and the
 * SearchResourceType list from Jackson, and exposes latitude, longitude and type names in their
 * place. Properties that are null are left out of the body.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a search: the search's criteria, with the location as latitude and longitude and the
 * types by name. Its type list is a copy the caller may change.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SearchResource extends Search {

    /**
     * Private, so get is the only way to create one.
     */
    private SearchResource(Search search) {
        super(search);
    }

    public static SearchResource get(Search search) {
        return new SearchResource(search);
    }

    /**
     * Writes the inherited channelKeys field directly, so the given list is stored without a copy.
     */
    public void setChannelKeys(List<String> channelKeys) {
        this.channelKeys = channelKeys;
    }

    @JsonIgnore
    @Override
    public Location getLocation() {
        return super.getLocation();
    }

    @JsonIgnore
    @Override
    public List<SearchResourceType> getTypes() {
        return super.getTypes();
    }

    @JsonProperty("types")
    public List<String> getTypeNames() {
        // Builds a new list on each call and keeps the order of the types. Two types give their
        // two names in the same order.
        final List<String> names = new ArrayList<String>();
        for (SearchResourceType type : getTypes()) {
            names.add(type.getName());
        }
        return names;
    }

    public Double getLatitude() {
        // With no location, both coordinates are null and NON_NULL drops them from the JSON.
        return location != null ? location.getLatitude() : null;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }
}
