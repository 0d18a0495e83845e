/*
 * Makes every row half width and leaves the row count to its parent. Each image becomes its own
 * square tile that takes half of the total span.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Layout "grid": square tiles, two to a row.
 */
public class HeroStyleGrid extends HeroStyleList {

    public HeroStyleGrid(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                         DisplayableCache displayableCache, Context context, String userAgent, List<HeroImage> images) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent, images);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 images give five half rows. With a total span of 4, each row takes 2 spans,
        // so they fill two full rows and half of a third.
        return VIEW_TYPE_HALF;
    }
}
