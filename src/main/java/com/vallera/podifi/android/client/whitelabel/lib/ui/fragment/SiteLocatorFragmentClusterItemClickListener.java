/*
 * Handles taps on individual sites clustered by the Maps utility ClusterManager, passing each
 * tapped ClusterableSite, together with the GoogleMap captured at construction, to the fragment's
 * onClusterItemClicked.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.vallera.podifi.android.client.whitelabel.lib.model.ClusterableSite;

final class SiteLocatorFragmentClusterItemClickListener implements ClusterManager.OnClusterItemClickListener<ClusterableSite> {

    private final SiteLocatorFragment fragment;

    /**
     * Kept so the fragment's handler receives the map the tapped item belongs to without having to
     * look it up.
     */
    private final GoogleMap map;

    SiteLocatorFragmentClusterItemClickListener(final SiteLocatorFragment fragment, final GoogleMap map) {

        super();
        this.fragment = fragment;
        this.map = map;

    }

    @Override
    public final boolean onClusterItemClick(final ClusterableSite site) {

        this.fragment.onClusterItemClicked(this.map, site);
        // Returning true marks the tap as handled, which stops the map's default marker-click
        // behaviour such as opening the info window.
        return true;

    }

}
