/*
 * Pairs a list with the eTag of the answer it came in, so a later request can send that eTag back.
 */
package com.vallera.podifi.android.lib.platform.comms;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of resources together with the eTag of the answer they came in. It is stored as the
 * plain list.
 */
public class ETagAwareCollection<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private final String eTag;

    public ETagAwareCollection(List<T> items, String eTag) {
        // The ArrayList copy constructor copies the items, and null items throw
        // NullPointerException.
        super(items);
        this.eTag = eTag;
    }

    @JsonIgnore
    public String getETag() {
        return eTag;
    }
}
