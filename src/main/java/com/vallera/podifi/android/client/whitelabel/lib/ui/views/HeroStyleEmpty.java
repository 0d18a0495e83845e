/*
 * Replaces the tile grid with a single placeholder row. Whatever the list holds, the count is 1
 * and the view type is always empty; the row is inflated from its own layout and filled with the
 * app's background drawable. It ignores the images and the click listener, so the row has no tap
 * handling, and it leaves size and span to the base class.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Shown while there are no tiles: one full-screen row with the home background.
 */
public class HeroStyleEmpty extends HeroStyle {

    public HeroStyleEmpty(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                          DisplayableCache displayableCache, Context context, String userAgent) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent);
    }

    @Override
    public int getCount(List<HeroImage> images) {
        // The list is ignored, so even an empty list yields one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This type is not HALF, so the base span rule gives the row the whole width.
        return VIEW_TYPE_EMPTY;
    }

    @NonNull
    @Override
    public HeroViewHolder getViewHolder(ViewGroup parent, int viewType, List<HeroImage> images) {
        // There is no view type check: every holder uses the empty layout.
        return new HeroViewHolder(inflater.inflate(R.layout.fragment_heroimages_item_empty, parent, false));
    }

    @Override
    public void bindView(HeroViewHolder holder, int position, List<HeroImage> images, View.OnClickListener listener) {
        ImageView background = holder.itemView.findViewById(R.id.fragment_heroimages_item_empty_iv);
        // The background is loaded from a drawable resource, not a URL, so it needs neither the
        // user agent nor the fragment.
        ImageUtils.loadImage(context, R.drawable.background, background);
    }
}
