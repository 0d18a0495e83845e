/*
 * Wraps a single name and bases equals, hashCode and toString on it. Instances compare, hash and
 * print as that name alone.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * One kind of resource a search can ask for, known by the name the platform uses for it. Two
 * types with the same name are equal.
 */
public class SearchResourceType {

    private final String name;

    public SearchResourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchResourceType)) return false;
        // The name must not be null, because equals and hashCode call methods on it. Two instances
        // named "sites" are equal even when created separately.
        return name.equals(((SearchResourceType) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
