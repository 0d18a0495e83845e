/*
 * Page adapter that turns a list of image URLs into full-screen image pages for a ViewPager. It
 * copies the URLs into its own list and inflates one image view per page on demand. It then loads
 * the scaled image with the user agent attached, through the parent fragment while that is alive
 * and otherwise through the inflater's context.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WelcomeImageViewPagerAdapter extends PagerAdapter {
    /**
     * Held weakly so the adapter does not keep the fragment alive; once it is gone,
     * instantiateItem falls back to a context-based load.
     */
    private final WeakReference<WelcomeFragment> parentFragmentWeakReference;
    private final LayoutInflater layoutInflater;
    private final List<String> imageUrls;
    private final String deviceUserAgent;

    public WelcomeImageViewPagerAdapter(final WelcomeFragment parentFragment, final List<String> imageUrls,
                                        String deviceUserAgent) {
        parentFragmentWeakReference = new WeakReference<>(parentFragment);
        layoutInflater = LayoutInflater.from(parentFragment.getContext());
        this.imageUrls = new ArrayList<>();
        this.deviceUserAgent = deviceUserAgent;
        setItems(imageUrls);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so setItems redraws all images.
        return POSITION_NONE;
    }


    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<String> getImageUrls(){
        return imageUrls;
    }

    /** this function will inflate a fullscreenimage view item and set the proper image from the
     * url at the given position.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the view is added once, explicitly, at the end.
        ViewGroup parent = (ViewGroup)layoutInflater.inflate(R.layout.viewpager_fullscreen_image_item, container, false);
        ImageView imageView = parent.findViewById(R.id.viewpager_fullcsreen_item_imageview);
        final String imageUrl = imageUrls.get(position);
        final Fragment fragment = parentFragmentWeakReference.get();
        if (fragment != null) {
            ImageUtils.loadImage(fragment, ImageUtils.urlWithHeader(deviceUserAgent, ImageUrl.scaleFullWidth(imageUrl)), imageView);
        } else {
            ImageUtils.loadImage(layoutInflater.getContext(), ImageUtils.urlWithHeader(deviceUserAgent, ImageUrl.scaleFullWidth(imageUrl)), imageView);
        }

        // addView throws if the view already has a parent, so any existing parent is detached
        // first.
        final ViewGroup parentOfParent = (ViewGroup) parent.getParent();
        if(parentOfParent != null){
            parentOfParent.removeView(parent);
        }
        Timber.d("Adding view to welcome image adapter container");
        container.addView(parent);
        return parent;
    }

    /**
     * Synchronized; it clears and then refills the list before notifying the pager, and the
     * constructor calls it with the initial URLs.
     */
    public synchronized void setItems(List<String> items) {
        imageUrls.clear();
        imageUrls.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // page key.
        return view == object;
    }
}
