/*
 * Read-only tag model holding a name and a key.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A tag that offers, schemes and sites carry.
 */
public interface Tag {

    String getName();

    String getTagKey();
}
