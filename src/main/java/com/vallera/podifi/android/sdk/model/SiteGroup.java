/*
 * Read-only view of a site group that exposes only its key.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A group of sites.
 */
public interface SiteGroup {

    String getSiteGroupKey();
}
