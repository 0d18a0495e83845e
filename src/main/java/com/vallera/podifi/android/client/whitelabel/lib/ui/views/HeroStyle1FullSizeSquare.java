/*
 * Changes only the first row's height, which both the carousel pager and a plain first tile use.
 * Counting, view types and binding all come from HeroStyle1FullSize.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Layout "1fullsizesquare": like "1fullsize", but the first row is square.
 */
public class HeroStyle1FullSizeSquare extends HeroStyle1FullSize {

    public HeroStyle1FullSizeSquare(HeroImagesFragment fragment, LayoutInflater inflater,
                                    HeroImagesFragment.HeroImagesGridAdapter adapter, DisplayableCache displayableCache,
                                    Context context, String userAgent, List<HeroImage> images) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent, images);
    }

    @Override
    protected int firstHeight() {
        // Returns the bordered screen width, so the first row is as tall as it is wide: a 1056 px
        // width gives a 1056 px tall row.
        return screenWidth();
    }
}
