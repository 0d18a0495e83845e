/*
 * Base class for the hero grid layouts. It provides the row count, each row's view type and span
 * size, a view holder and the binding of each row, plus resume, pause and destroy hooks.
 * Subclasses change the count and the view types. Sizes follow from the view type: the width is
 * the screen less the border, and the height comes from the configured aspect ratio or is square.
 * bindTile is the shared step that sizes a tile, fills it as an image or web tile and sets its
 * click handler and descriptions. The fragment is held weakly, so a tile bound after the fragment
 * is gone keeps its size and views but loads nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BorderHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SmartTileWebViewClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One way of laying out the home tiles in the hero grid: how many rows the images make, how wide
 * each row is (in spans of R.integer.hero_image_total_span) and how a row is built and filled.
 * Tiles whose URL is an image show the image with its badge and text overlay; other tiles load the
 * URL as a web tile.
 */
public abstract class HeroStyle {

    /**
     * View types shared by all styles. FULL and HALF set the tile size, FIRST marks a first row
     * that subclasses size themselves, and EMPTY marks the placeholder row.
     */
    protected static final int VIEW_TYPE_FULL = 0;
    protected static final int VIEW_TYPE_HALF = 1;
    protected static final int VIEW_TYPE_FIRST = 2;
    protected static final int VIEW_TYPE_EMPTY = 3;

    /**
     * Held weakly, so this object does not keep the fragment from being collected; every use
     * checks get() for null.
     */
    protected final WeakReference<HeroImagesFragment> fragmentRef;
    protected final LayoutInflater inflater;
    protected final HeroImagesFragment.HeroImagesGridAdapter adapter;
    protected final DisplayableCache displayableCache;
    protected final Context context;
    protected final String userAgent;
    /**
     * The span count of a whole row, read once from resources.
     */
    protected final int totalSpan;

    protected HeroStyle(HeroImagesFragment fragment, LayoutInflater inflater, HeroImagesFragment.HeroImagesGridAdapter adapter,
                        DisplayableCache displayableCache, Context context, String userAgent) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.inflater = inflater;
        this.adapter = adapter;
        this.displayableCache = displayableCache;
        this.context = context;
        this.userAgent = userAgent;
        this.totalSpan = context.getResources().getInteger(R.integer.hero_image_total_span);
    }

    /**
     * The number of rows the images make.
     */
    public int getCount(List<HeroImage> images) {
        // By default there is one row per image.
        return images.size();
    }

    public int getItemViewType(int position) {
        // By default every row is full width.
        return VIEW_TYPE_FULL;
    }

    /**
     * Full-width rows take every span; half-width rows one span each.
     */
    public int getSpanSizeForPosition(int position) {
        // Example: with a total span of 4, a half row takes 2 spans and a full row 4. With a total
        // of 1, a half row still takes 1 span.
        return getItemViewType(position) == VIEW_TYPE_HALF ? Math.max(1, totalSpan / 2) : totalSpan;
    }

    @NonNull
    public HeroViewHolder getViewHolder(ViewGroup parent, int viewType, List<HeroImage> images) {
        // attachToRoot is false, so the RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.fragment_heroimages_item, parent, false);
        return new HeroViewHolder(view);
    }

    public void bindView(HeroViewHolder holder, int position, List<HeroImage> images, View.OnClickListener listener) {
        // Positions past the end of the list are left unbound, so that view keeps whatever it
        // showed before.
        if (position < images.size()) {
            bindTile(holder.itemView, images.get(position), tileWidth(holder.getItemViewType()),
                    tileHeight(holder.getItemViewType()), listener);
        }
    }

    /**
     * Hooks for styles that run something over time; the base style has nothing to start or stop.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The screen width less the configured home-screen border on both sides.
     */
    protected int screenWidth() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: 1080 px wide with a border of 12 gives 1080 - 24 = 1056. The result is never
        // below 1.
        BorderHelper borderHelper = new BorderHelper(context, displayableCache.getConfiguration().getHomeScreenBorder());
        return (int) Math.max(1, width - 2 * borderHelper.getBorder());
    }

    protected int tileWidth(int viewType) {
        // Half tiles get half the width, rounded down: 1056 gives 528.
        return viewType == VIEW_TYPE_HALF ? screenWidth() / 2 : screenWidth();
    }

    /**
     * Full-width tiles keep the configured aspect ratio (width / height); half-width tiles are
     * square.
     */
    protected int tileHeight(int viewType) {
        if (viewType == VIEW_TYPE_HALF) {
            // Square: the height equals the half width.
            return tileWidth(viewType);
        }
        return (int) ViewUtils.aspectHeightForRatio(displayableCache.getConfiguration().getAspectRatio(), tileWidth(viewType));
    }

    /**
     * Fills one tile view (fragment_heroimages_item) with the hero, sized width x height.
     */
    protected void bindTile(View tile, HeroImage hero, int width, int height, View.OnClickListener listener) {
        // The tile, and for image tiles also the image view, carry the hero as tag and the same
        // listener, so a tap on either reaches the listener with a view that holds the hero.
        tile.setTag(hero);
        tile.setOnClickListener(listener);
        AspectRatioPointedImageView imageView = tile.findViewById(R.id.fragment_heroimages_item_iv);
        WebView webView = tile.findViewById(R.id.fragment_heroimages_webview_tile);
        ImageView placeholder = tile.findViewById(R.id.fragment_heroimages_webview_tile_placeholder);
        View verification = tile.findViewById(R.id.verification_view);
        // The tile is resized only through its existing layout params; a tile without them keeps
        // its height.
        ViewGroup.LayoutParams params = tile.getLayoutParams();
        if (params != null) {
            params.height = height;
            tile.setLayoutParams(params);
        }
        HeroImagesFragment fragment = fragmentRef.get();
        // Made visible before the helper runs, so the helper has the final say on whether it
        // shows.
        if (verification != null && fragment != null) {
            verification.setVisibility(View.VISIBLE);
            ViewUtils.showHideVerificationView(fragment, hero, verification);
        }
        // The URL alone decides between an image tile and a web tile.
        if (TextUtils.urlIsAnImage(hero.getImageUrl())) {
            webView.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(hero);
            imageView.setOnClickListener(listener);
            // isAdded keeps the image from loading into a fragment that is not attached.
            if (fragment != null && fragment.isAdded()) {
                // Tiles narrower than the bordered screen width ask for the half-width scaled URL,
                // and full-width tiles for the full-width one. urlWithHeader combines that URL
                // with the user agent, and the image is loaded at exactly width x height.
                ImageUtils.loadImageOverrideSize(fragment,
                        ImageUtils.urlWithHeader(userAgent, width < screenWidth() ? ImageUrl.scaleHalfWidth(hero.getImageUrl())
                                : ImageUrl.scaleFullWidth(hero.getImageUrl())),
                        width, height, imageView);
            }
            HeroImageUtils.setContentDescription(hero, imageView, displayableCache);
            ViewUtils.enableShapeDrawing(imageView, hero);
        } else {
            imageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.VISIBLE);
            // Web tiles are not scrolled inside the grid; taps still reach them.
            webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // A new client is built on each bind, with this tile's own URL and placeholder.
            webView.setWebViewClient(SmartTileWebViewClient.get(tile.getContext(), hero.getImageUrl(), placeholder));
            if (fragment != null && fragment.isAdded()) {
                // Loading needs the app from the fragment's context, so it is skipped when the
                // fragment is gone or not added.
                HeroImageUtils.handleHeroTileLoad(AppUtils.getApp(fragment.getContext()), webView, hero);
            }
            HeroImageUtils.setContentDescription(hero, webView, displayableCache);
        }
        // The tile's content description is set from the screen's name only when the hero has a
        // screen.
        if (hero.getScreen() != null) {
            tile.setContentDescription(hero.getScreen().name());
        }
    }
}
