/*
 * Stores the home-screen images for the list layout, where every tile is full width and the tiles
 * are stacked. The constructor passes the fragment, inflater, adapter, cache, context and user
 * agent unchanged to HeroStyle and keeps the image list for later use.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Layout "list": every tile full width, one under the other.
 */
public class HeroStyleList extends HeroStyle {

    protected final List<HeroImage> images;

    public HeroStyleList(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                         DisplayableCache displayableCache, Context context, String userAgent, List<HeroImage> images) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent);
        this.images = images;
    }
}
