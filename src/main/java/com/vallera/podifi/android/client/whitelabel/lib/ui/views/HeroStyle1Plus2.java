/*
 * Overrides only the view type; the row count comes from its parent. Each half-width row holds one
 * tile, which HeroStyle sizes as a square and gives half of the total span.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Layout "1plus2": the first tile full width, then square tiles two to a row.
 */
public class HeroStyle1Plus2 extends HeroStyleList {

    public HeroStyle1Plus2(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                           DisplayableCache displayableCache, Context context, String userAgent, List<HeroImage> images) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent, images);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a total span of 4, row 0 takes 4 spans and every later row 2, so rows 1
        // and 2 sit side by side.
        return position == 0 ? VIEW_TYPE_FULL : VIEW_TYPE_HALF;
    }
}
