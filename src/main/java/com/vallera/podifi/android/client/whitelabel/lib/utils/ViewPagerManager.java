/*
 * Wraps a welcome-image ViewPager and its circle indicator. The constructor attaches the adapter,
 * wires a page-change listener to the indicator and hides the indicator when there is only one
 * page. Each recorded page has its image URL saved to preferences, and its index is kept in
 * position, which the slideshow uses as the base for the next page. The slideshow is a Handler
 * loop: startSlideshow posts a tick five seconds ahead, and each tick moves one page forward and
 * reposts itself until stopSlideshow runs or the indicator reference is gone. Views and the
 * adapter are held weakly, so each step checks for null first.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

/**
 * Contains functionality on top of the ViewPager such as
 *  - Slideshow
 *  - preference setter for last image shown
 */

public class ViewPagerManager implements ViewPager.OnPageChangeListener {

    /**
     * new Handler() binds to the looper of the thread that builds this object, so slideshow ticks
     * run on that thread.
     */
    private final Handler handler = new Handler();

    private final WeakReference<ViewPager> viewPagerRef;

    private ViewPager.OnPageChangeListener onPageChangeListener;

    private WeakReference<CirclePageIndicator> pageIndicatorRef;

    @Nullable
    private final Preferences preferences;

    /**
     * Set by stopSlideshow and never set back to false in this class; once it is true, a tick
     * still moves the page but does not repost itself.
     */
    private boolean shouldStopSlideshow = false;

    /**
     * Index last saved through setLastImageShownForPosition; it changes only when that page's URL
     * is non-empty.
     */
    private int position;

    private WeakReference<WelcomeImageViewPagerAdapter> adapterRef;

    public ViewPagerManager(@NonNull ViewPager viewPager, @NonNull CirclePageIndicator pageIndicator,
                            @NonNull WelcomeImageViewPagerAdapter viewPagerAdapter, @Nullable Preferences preferences) {

        adapterRef = new WeakReference<>(viewPagerAdapter);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setAccessibilityDelegate(null);
        viewPagerRef = new WeakReference<>(viewPager);

        pageIndicator.setViewPager(viewPager);
        // The indicator reference must exist before initOnPageChangeListener runs, because that
        // method reads it to register the listener.
        pageIndicatorRef = new WeakReference<>(pageIndicator);

        this.preferences = preferences;

        initOnPageChangeListener();

        // record in the preferences the first image shown
        setLastImageShownForPosition(0);

        // Runs last because it counts pages through the adapter set on the pager above.
        setPageIndicatorVisibility();
    }

    private int getNumOfPages() {
        ViewPager viewPager = viewPagerRef.get();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
        }
        // Zero when the pager was collected or has no adapter, which makes the indicator
        // invisible.
        return 0;
    }

    /**
     * I listen to the page change and update the shared preferences
     */
    private void initOnPageChangeListener() {
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            @MainThread
            public void onPageSelected(int position) {
                setLastImageShownForPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // The listener is registered on the indicator, not on the pager; if the indicator was
        // already collected, no listener is set.
        final PageIndicator pageIndicator = pageIndicatorRef.get();
        if (pageIndicator != null) {
            pageIndicator.setOnPageChangeListener(onPageChangeListener);
        }
    }

    private void advanceSlideshow() {
        WelcomeImageViewPagerAdapter adapter = adapterRef.get();
        PageIndicator pageIndicator = pageIndicatorRef.get();
        if (pageIndicator != null && adapter != null) {
            // Wraps past the end: with 3 pages and position 2, the next index is 3, which is >= 3,
            // so it becomes 0.
            int position = this.position + 1;
            position = position >= adapter.getCount() ? 0 : position;
            // A failed page change is only logged, so the slideshow still reposts below.
            try {
                pageIndicator.setCurrentItem(position);
            } catch (IllegalStateException e) {
                Timber.e(e, "Could not set current item for page indicator");
            }

            if(!shouldStopSlideshow) {
                startSlideshow();
            }
        }
    }

    /**
     * @param position the position of the page if the user is on this page. This is used to save
     *                 the last page the user viewed in the preferences.
     */
    private void setLastImageShownForPosition(int position) {
        final WelcomeImageViewPagerAdapter adapter = adapterRef.get();
        if (adapter != null && preferences != null) {
            final List<String> urlArray = adapter.getImageUrls();
            // An out-of-range position or an empty or null list leaves both position and the saved
            // URL unchanged.
            if (urlArray != null && !urlArray.isEmpty() && position >= 0 && position < urlArray.size()) {
                final String url = urlArray.get(position);
                if (!TextUtils.isEmptyOrNull(url)) {
                    this.position = position;
                    preferences.setLastWelcomeImageShown(url);
                }

            }
        }
    }

    private void setPageIndicatorVisibility() {
        final CirclePageIndicator pageIndicator = pageIndicatorRef.get();
        if (pageIndicator != null) {
            // The indicator is shown only for two or more pages; INVISIBLE keeps its layout space.
            pageIndicator.setVisibility(getNumOfPages() > 1 ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Cleans up references we hold
     */
    @MainThread
    public void onPause() {
        final ViewPager viewPager = viewPagerRef.get();
        final PageIndicator pageIndicator = pageIndicatorRef.get();
        // Runs only when both views are still reachable; clearing pageIndicatorRef makes any
        // pending slideshow tick skip its work and stop reposting.
        if (viewPager != null && pageIndicator != null) {
            viewPager.setAdapter(null);
            pageIndicator.setOnPageChangeListener(null);
            pageIndicatorRef.clear();
        }
    }

    public void startSlideshow() {
        // Each call queues another tick five seconds out, so calling it while a tick is pending
        // leaves two ticks in flight.
        handler.postDelayed(slideShowRunnable, 5000);
    }

    public void stopSlideshow() {
        shouldStopSlideshow = true;
        // removeCallbacks drops every queued tick for this runnable.
        handler.removeCallbacks(slideShowRunnable);
    }

    private final Runnable slideShowRunnable = this::advanceSlideshow;
}
