/*
 * Builds the first row either as a carousel or as a taller single tile, and every later row as a
 * full-width tile. Whether any tile is scrollable is checked again in getCount, getViewHolder and
 * bindView, so the row count and the positions of the later tiles shift by one with the carousel.
 * The carousel is rebuilt whenever row 0 is bound. It follows the fragment through onResume and
 * onPause, and onDestroy stops and drops it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageCarouselAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScrollingImageCarousel;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.util.List;

/**
 * Layout "1fullsize" (the default): a large first row, then full-width tiles. The tiles with a
 * negative order are the scrollable ones: when there are any, the first row is a carousel of them
 * that advances every R.integer.hero_1fullsize_scroll_interval_ms; otherwise it is the first tile.
 */
public class HeroStyle1FullSize extends HeroStyleList {

    /**
     * Null until row 0 is bound as a carousel, and null again after onDestroy.
     */
    private ScrollingImageCarousel carousel;

    public HeroStyle1FullSize(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                              DisplayableCache displayableCache, Context context, String userAgent, List<HeroImage> images) {
        super(fragment, inflater, adapter, displayableCache, context, userAgent, images);
    }

    /**
     * How tall the first row is relative to a normal full-width tile.
     */
    protected int firstHeight() {
        // Twice the height of a normal full-width tile.
        return tileHeight(VIEW_TYPE_FULL) * 2;
    }

    @Override
    public int getCount(List<HeroImage> images) {
        if (HeroImageUtils.hasScrollableImages(images)) {
            // Example: if nonScrollableList holds 4 tiles, the count is 5: row 0 for the carousel
            // plus one row per listed tile.
            return HeroImageUtils.nonScrollableList(images).size() + 1;
        }
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the tall first row in both cases; all other rows are full width.
        return position == 0 ? VIEW_TYPE_FIRST : VIEW_TYPE_FULL;
    }

    @NonNull
    @Override
    public HeroViewHolder getViewHolder(ViewGroup parent, int viewType, List<HeroImage> images) {
        // Without scrollable tiles, row 0 uses the ordinary tile layout and is only made taller.
        if (viewType == VIEW_TYPE_FIRST && HeroImageUtils.hasScrollableImages(images)) {
            return new HeroViewHolder(inflater.inflate(R.layout.fragment_heroimages_item_1fullsize_item1, parent, false));
        }
        return super.getViewHolder(parent, viewType, images);
    }

    @Override
    public void bindView(HeroViewHolder holder, int position, List<HeroImage> images, View.OnClickListener listener) {
        boolean scrollable = HeroImageUtils.hasScrollableImages(images);
        if (position == 0 && scrollable) {
            ViewPager pager = holder.itemView.findViewById(R.id.fragment_heroimages_item_1fullsize_item1_pager);
            CirclePageIndicator indicator = holder.itemView.findViewById(R.id.fragment_heroimages_item_1fullsize_item1_indicator);
            // A holder without the pager, such as an ordinary tile view, is left unbound.
            if (pager == null) {
                return;
            }
            // The pager's height is set on its existing params, sized like the first tile.
            pager.getLayoutParams().height = firstHeight();
            // The previous carousel is stopped before it is replaced, so only one runs at a time.
            if (carousel != null) {
                carousel.stop();
            }
            // The carousel pages get the scrollable tiles at the first row's height and the
            // bordered screen width, with the same click listener as the other tiles.
            ImageCarouselAdapter carouselAdapter = new ImageCarouselAdapter(context, fragmentRef.get(),
                    HeroImageUtils.scrollableList(images), firstHeight(), screenWidth(), listener, userAgent, displayableCache);
            carousel = new ScrollingImageCarousel(pager, indicator, carouselAdapter,
                    context.getResources().getInteger(R.integer.hero_1fullsize_scroll_interval_ms));
            return;
        }
        // Example with scrollable tiles: position 3 binds item 2 of the non-scrollable list.
        // Without scrollable tiles, position 3 binds images[3].
        List<HeroImage> tiles = scrollable ? HeroImageUtils.nonScrollableList(images) : images;
        int index = scrollable ? position - 1 : position;
        // Indexes outside the chosen list are skipped.
        if (index >= 0 && index < tiles.size()) {
            // Only row 0 without a carousel reaches this with position 0, and it takes the taller
            // first height.
            int height = position == 0 ? firstHeight() : tileHeight(VIEW_TYPE_FULL);
            bindTile(holder.itemView, tiles.get(index), screenWidth(), height, listener);
        }
    }

    @Override
    public void onResume() {
        // Resume and pause go straight to the carousel; without one, they do nothing.
        if (carousel != null) {
            carousel.resume();
        }
    }

    @Override
    public void onPause() {
        if (carousel != null) {
            carousel.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (carousel != null) {
            // Nulling it after stop lets a later bind of row 0 start afresh, and turns later
            // resume or pause calls into no-ops.
            carousel.stop();
            carousel = null;
        }
    }
}
