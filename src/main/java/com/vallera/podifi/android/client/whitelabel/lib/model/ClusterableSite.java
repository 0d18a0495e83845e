/*
 * Adapts an SDK Site for the Google Maps clustering utility, supplying the site's coordinates as
 * the marker position and its name and description as title and snippet.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.vallera.podifi.android.sdk.model.Site;

public class ClusterableSite implements ClusterItem {

    /**
     * Converted once from the site's Location at construction time.
     */
    private final LatLng latLng;
    private final Site site;

    private ClusterableSite(Site site) {
        this.site = site;
        Location location = site.getLocation();
        if (location != null) {
            this.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            this.latLng = null;
        }
    }

    /**
     * The only way to create an instance. It returns null for a null site or a site without a
     * location, so every instance has a non-null position.
     */
    public static ClusterableSite get(Site site) {
        if (site == null || site.getLocation() == null) return null;
        return new ClusterableSite(site);
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    /**
     * Sites are drawn in the clustering's default order.
     */
    @Override
    public Float getZIndex() {
        return null;
    }

    public Site getSite() {
        return site;
    }

    @Override
    public String getSnippet() {
        return site != null
                ? site.getDescription()
                : null;
    }

    @Override
    public String getTitle() {
        return site != null
                ? site.getName()
                : null;
    }
}
