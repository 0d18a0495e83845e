/*
 * Serves as a ViewPager adapter that builds one carousel page per HeroImage. For each page it
 * decides from the URL whether to show a fixed-size image layout loaded through ImageUtils or a
 * WebView tile sized to the same dimensions. The parent HeroImagesFragment is held only weakly and
 * is fetched again at each load, so loads that need it are skipped once it is gone or detached.
 * Each page's root view is both added to the container and returned as the page key, and
 * destroyItem and isViewFromObject rely on that identity.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;
import com.vallera.podifi.android.sdk.model.HeroImage;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class ImageCarouselAdapter extends PagerAdapter {

    /**
     * Sentinel for an unset size; the constructor always overwrites both size fields, so -1 only
     * exists before construction finishes.
     */
    private static final int NULL_INT = -1;

    /**
     * Weak so the adapter does not keep the fragment alive; get() may return null at any later
     * call, and ImageUtils.loadImageOverrideSize then just logs and skips the load.
     */
    private final WeakReference<HeroImagesFragment> parentFragmentWeakReference;
    private final LayoutInflater layoutInflater;
    private final List<HeroImage> heroImages;
    private final View.OnClickListener onClickListener;
    /**
     * Target size in the same units as layout params; it is passed both to Glide's override for
     * image pages and straight into the WebView's and placeholder's layout params for web pages.
     */
    private int imageHeight = NULL_INT;
    private int imageWidth = NULL_INT;
    private final String deviceUserAgent;
    private final DisplayableCache displayableCache;

    public ImageCarouselAdapter(Context context, HeroImagesFragment heroImagesFragment, List<HeroImage> heroImages,
                                int imageHeight, int imageWidth, View.OnClickListener onClickListener, String deviceUserAgent,
                                DisplayableCache displayableCache) {
        parentFragmentWeakReference = new WeakReference<>(heroImagesFragment);
        layoutInflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;

        this.heroImages = heroImages;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.deviceUserAgent = deviceUserAgent;
        this.displayableCache = displayableCache;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so this undoes the addView made
        // there.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager never asks for a page and instantiateItem
        // never indexes into null.
        return heroImages != null ? heroImages.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Timber.d("Instantiate item: %d", position);
        View image;
        // check to see if the url is an image or web page
        HeroImage heroImage = heroImages.get(position);
        String imgUrl = heroImage.getImageUrl();
        // The URL alone chooses the branch: an image URL gets the image layout, and anything else
        // is loaded into a WebView.
        if (TextUtils.urlIsAnImage(imgUrl)) {
            ViewGroup heroImageItemLayout = (ViewGroup) layoutInflater
                    .inflate(R.layout.fragment_heroimages_item_1fullsize_item1_scroller_item, container, false);
            heroImageItemLayout.setTag(heroImage);

            if (onClickListener != null) {
                heroImageItemLayout.setOnClickListener(onClickListener);
            }

            AspectRatioPointedImageView aspectRatioPointedImageView = heroImageItemLayout.findViewById(
                    R.id.fragment_heroimages_item_1fullsize_item1_scroller_item_iv_img);

            ImageUtils.loadImageOverrideSize(parentFragmentWeakReference.get(),
                    ImageUtils.urlWithHeader(deviceUserAgent, ImageUrl.scaleFullWidth(imgUrl)),
                    imageWidth, imageHeight,
                    aspectRatioPointedImageView);
            aspectRatioPointedImageView.setTag(heroImage);
            HeroImageUtils.setContentDescription(heroImage, aspectRatioPointedImageView, displayableCache);

            ViewGroup parent = (ViewGroup)heroImageItemLayout.getParent();
            if (parent != null) {
                parent.removeView(heroImageItemLayout);
            }

            Timber.d("Adding view to carousel container");
            // PagerAdapter expects instantiateItem itself to attach the page to the container
            // before returning it.
            container.addView(heroImageItemLayout);
            if (heroImage.getScreen() != null) {
                heroImageItemLayout.setContentDescription(heroImage.getScreen().name());
            }
            ViewUtils.enableShapeDrawing(aspectRatioPointedImageView, heroImage);
            image = heroImageItemLayout;

        } else {
            // Load content in a Web View
            View newView = ViewUtils.inflateWebView(container, layoutInflater);
            newView.setTag(heroImage);
            WebView smartTileWebView = newView.findViewById(R.id.fragment_heroimages_webview_tile);
            View translucentOverlay = newView.findViewById(R.id.verification_view);
            if (translucentOverlay != null) {
                ViewUtils.showHideVerificationView(parentFragmentWeakReference.get(), heroImage, translucentOverlay);
            }
            ImageView placeholderImage = newView.findViewById(R.id.fragment_heroimages_webview_tile_placeholder);

            // Without the WebView in the inflated layout, the sizing, loading and addView steps
            // are all skipped and newView is still returned below.
            if (smartTileWebView != null) {

                // Returning true consumes move events before the WebView sees them, so dragging
                // does not scroll the tile's page, while taps and other actions still reach it.
                smartTileWebView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

                // apply dimensions to the web view and its placeholder
                smartTileWebView.getLayoutParams().width = imageWidth;
                smartTileWebView.getLayoutParams().height = imageHeight;

                // The placeholder copies the WebView's size so both occupy the same area.
                placeholderImage.getLayoutParams().width = smartTileWebView.getLayoutParams().width;
                placeholderImage.getLayoutParams().height = smartTileWebView.getLayoutParams().height;

                smartTileWebView.setBackgroundColor(Color.TRANSPARENT);

                Fragment fragment = parentFragmentWeakReference.get();

                // A detached fragment has no context, so the tile load is attempted only while the
                // fragment is added.
                if (fragment != null && fragment.isAdded()) {
                    WhiteLabelApplication application = AppUtils.getApp(fragment.getContext());
                    HeroImageUtils.handleHeroTileLoad(application, smartTileWebView, heroImage);
                }

                HeroImageUtils.setContentDescription(heroImage, smartTileWebView, displayableCache);
                smartTileWebView.setVisibility(View.VISIBLE);

                // The client gets the unscaled original URL and the placeholder view rather than
                // the width-attributed URL used for image pages.
                smartTileWebView.setWebViewClient(SmartTileWebViewClient.get(newView.getContext(),
                        heroImage.getImageUrl(),
                        placeholderImage));

                ViewGroup parent = (ViewGroup)newView.getParent();
                if (parent != null) {
                    parent.removeView(newView);
                }
                Timber.d("Adding web-view to carousel container");

                container.addView(newView);
            }
            image = newView;
        }
        // Applies to both branches and overwrites the image layout's description with the screen
        // enum's name when one is set.
        if (heroImage.getScreen() != null) {
            image.setContentDescription(heroImage.getScreen().name());
        }
        return image;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
