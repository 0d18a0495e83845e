package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Use as a builder for populating image details
 */
public class ImageViewPopulator {

    /**
     * The fragment is held weakly so a populator stored in a holder does not leak it.
     */
    private final WeakReference<Fragment> fragmentWeakRef;
    private final String userDeviceAgent;
    private final ImageViewHolder viewHolder;

    /**
     * Populate an ImageViewHolder
     *
     * @param holder      the image holder to build on
     * @param imageUrl    url of the image
     * @param baseFragment must be instance of base fragment
     * @param deviceUserAgent user agent sent with the image request
     * @return the populator, or null if the fragment cannot be used
     */
    public static ImageViewPopulator populate(ImageViewHolder holder, String imageUrl, Fragment baseFragment, String deviceUserAgent) {
        // Returns null when the fragment fails checkFragment, so callers must null-check the
        // result.
        final ImageViewPopulator imageViewPopulator = get(holder, baseFragment, deviceUserAgent);
        return imageViewPopulator != null ? imageViewPopulator.populate(imageUrl) : null;
    }

    /**
     * Get the associate image view holder
     *
     * @return the image view holder to be used
     */
    public ImageViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Requires a BaseFragment subclass that is attached to an activity; a null fragment throws
     * here.
     */
    private static boolean checkFragment(Fragment fragment) {
        boolean isBaseFragment = BaseFragment.class.isAssignableFrom(fragment.getClass());
        FragmentActivity fragmentActivity = fragment.getActivity();
        boolean isFragmentActivityNull = (fragmentActivity == null);

        if (!isBaseFragment || isFragmentActivityNull) {
            Timber.w("Cannot initialize imageviewpopulator, isBaseFragment: " + isBaseFragment
                    + " fragmentClass: " + fragment.getClass().getName()
                    + " isFragmentActivityNull:" + isFragmentActivityNull);
            return false;
        }
        return true;
    }

    private static ImageViewPopulator get(ImageViewHolder holder, Fragment baseFragment, String deviceUserAgent) {
        return checkFragment(baseFragment) ? new ImageViewPopulator(holder, baseFragment, deviceUserAgent) : null;
    }

    /**
     * A view holder for images
     *
     * @param inflater  the layout inflater
     * @param container the view group to inflate to
     * @return and inflated imageview holder
     */
    public static ImageViewHolder holder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.detail_image, container, false);
        return ImageViewHolder.get(view);
    }

    private ImageViewPopulator(ImageViewHolder holder, Fragment baseFragment, String deviceUserAgent) {
        this.viewHolder = holder;
        fragmentWeakRef = new WeakReference<>(baseFragment);
        this.userDeviceAgent = deviceUserAgent;
    }

    private ImageViewPopulator populate(String imageUrl) {
        Fragment fragment = fragmentWeakRef.get();
        try {
            // Null or empty urls do nothing and still return this populator.
            if (imageUrl != null && !"".equals(imageUrl)) {
                if (TextUtils.urlContainsGif(imageUrl)) {
                    // Gifs load through the application context, so they proceed even after the
                    // fragment has been collected.
                    ImageUtils.loadAsGif(viewHolder.imageView.getContext().getApplicationContext(),
                            ImageUtils.urlWithHeader(userDeviceAgent, ImageUrl.scaleFullWidth(imageUrl)),
                            viewHolder.imageView);
                } else if (fragment != null) {
                    ImageUtils.loadImage(fragment,
                            ImageUtils.urlWithHeader(userDeviceAgent, ImageUrl.scaleFullWidth(imageUrl)),
                            viewHolder.imageView);
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Exception thrown while trying to load displayable image");
        }
        return this;
    }

}
