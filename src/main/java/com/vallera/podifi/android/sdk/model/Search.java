/*
 * Search criteria are collected in a Builder that writes into a private scratch Search. build()
 * returns a new Search made by the copy constructor. Only the type list gets its own copy; channel
 * keys, tags and the location are shared with the builder and with earlier results. Types are
 * added one at a time with duplicates skipped, so the list keeps first-added order without
 * repeats. The Jackson annotations make the serialized size come from the field, while getSize,
 * with its 0 fallback, is ignored.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A search over the channel's content: which resource types, near which location, within which
 * distance, which page, and optionally a free text and tag filter. Built with {@link Builder}.
 */
public class Search {

    protected List<String> channelKeys;
    protected Location location;
    /**
     * Starts as an empty mutable list, so addType can append without a null check and the copy
     * constructor never copies a null list.
     */
    protected List<SearchResourceType> types = new ArrayList<SearchResourceType>();
    protected Double distance;
    /**
     * Boxed so that an unset size stays null in the field, even though getSize reports both null
     * and 0 as 0.
     */
    @JsonProperty("size")
    protected Integer size;
    /**
     * Boxed, so an unset offset stays null; setFrom stores any int, including negatives.
     */
    protected Integer from;
    protected String searchText;
    protected List<String> tags;

    protected Search() {
    }

    /**
     * Copies every criterion of the given search; the type list is copied so that it can be
     * changed without touching the original.
     */
    protected Search(Search search) {
        // Channel keys, location and tags are shared references with the source, so a later change
        // to one of those lists is seen by both searches.
        this.channelKeys = search.channelKeys;
        this.location = search.location;
        this.types = new ArrayList<SearchResourceType>(search.types);
        this.distance = search.distance;
        this.size = search.size;
        this.from = search.from;
        this.searchText = search.searchText;
        this.tags = search.tags;
    }

    public List<String> getChannelKeys() {
        return channelKeys;
    }

    public Location getLocation() {
        return location;
    }

    public List<SearchResourceType> getTypes() {
        // Returns this search's own list. Adding to it changes this search, but not the builder or
        // other searches built from it.
        return types;
    }

    public Double getDistance() {
        return distance;
    }

    /** The page size asked for; 0 when the search set none (and then none is sent). */
    @JsonIgnore
    public int getSize() {
        return size != null ? size : 0;
    }

    public Integer getFrom() {
        return from;
    }

    public String getSearchText() {
        return searchText;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "Search [channelKeys=" + channelKeys + ", location=" + location + ", types=" + types
                + ", distance=" + distance + ", size=" + size + ", from=" + from
                + ", searchText=" + searchText + ", tags=" + tags + "]";
    }

    public static class Builder {

        /**
         * Scratch instance; each build copies it, so the builder can be changed and built again.
         */
        private final Search search = new Search();

        public Builder setChannelKeys(List<String> channelKeys) {
            search.channelKeys = channelKeys;
            return this;
        }

        public Builder setLocation(Location location) {
            search.location = location;
            return this;
        }

        public Builder addType(SearchResourceType type) {
            // contains uses SearchResourceType.equals, which compares names. Adding walletType()
            // and then new SearchResourceType("wallet") therefore keeps one entry.
            if (!search.types.contains(type)) {
                search.types.add(type);
            }
            return this;
        }

        public Builder setDistance(double distance) {
            search.distance = distance;
            return this;
        }

        /**
         * Like setDistance and setFrom, this setter takes a primitive, so a value once set can be
         * overwritten but not cleared back to null, and 0 is stored as 0.
         */
        public Builder setSize(int size) {
            search.size = size;
            return this;
        }

        public Builder setFrom(int from) {
            search.from = from;
            return this;
        }

        public Builder setSearchText(String searchText) {
            search.searchText = searchText;
            return this;
        }

        public Builder setTags(List<String> tags) {
            search.tags = tags;
            return this;
        }

        public Search build() {
            // The result gets its own types list, so a later addType on this builder does not
            // reach searches already built.
            return new Search(search);
        }
    }
}
