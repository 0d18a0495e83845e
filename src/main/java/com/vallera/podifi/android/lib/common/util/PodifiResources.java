/*
 * Turns lists of raw objects into lists of PodifiResource wrappers and back again.
 */
package com.vallera.podifi.android.lib.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps and unwraps lists of wallet entries.
 */
public final class PodifiResources {

    private PodifiResources() {
    }

    /**
     * Items that are not wallet entries are left out.
     */
    public static List<PodifiResource> get(List<Object> items) {
        // A new list is always returned, never null and never the input.
        final List<PodifiResource> result = new ArrayList<PodifiResource>();
        // Null input gives an empty list.
        if (items != null) {
            for (Object item : items) {
                // get returns null for objects that are not wallet entries, so those are dropped.
                final PodifiResource resource = PodifiResource.get(item);
                if (resource != null) {
                    result.add(resource);
                }
            }
        }
        return result;
    }

    /**
     * Gives the wrapped objects in the same order.
     */
    public static List<Object> unwrap(List<PodifiResource> resources) {
        final List<Object> result = new ArrayList<Object>();
        if (resources != null) {
            for (PodifiResource resource : resources) {
                // A null element in the list throws NullPointerException here.
                result.add(resource.getResource());
            }
        }
        return result;
    }
}
