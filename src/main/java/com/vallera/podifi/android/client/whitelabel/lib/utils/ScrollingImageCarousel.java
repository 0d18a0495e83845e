package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Class which supports scrolling through an {@link ImageCarouselAdapter} of images.
 * This class provides autoscrolling behaviour as well as touch interaction to stop the regular
 * scrolling interval.
 *
 */
public class ScrollingImageCarousel implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final CirclePageIndicator pageIndicator;
    private final ImageCarouselAdapter adapter;
    private final int interval;

    private int currentPageIndex;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private ScrollHandler scrollHandler;

    /**
     * Used when we need to start the scrolling behaviour
     */
    private static final int MESSAGE_START_FIRST_SCROLL = 0;

    /**
     * Used when continuing scrolling behaviour
     */
    private static final int MESSAGE_START_NEXT_SCROLL  = 1;

    /**
     * Used to disable scrolling when the user touches the view
     */
    private static final int MESSAGE_STOP = 2;


    private static final int MESSAGE_PAUSE = 3;

    /**
     * Scrolling image carousel constructor which must take a {@link ViewPager} and a {@link CirclePageIndicator}
     * which is tied to the {@link ViewPager} instance.
     *
     * @param viewPager The view pager which the pageIndicator is tied to.
     * @param pageIndicator The page indicator which is bound to the viewPager instance.
     * @param adapter The pager adapter which is also linked to the viewPager instance.
     * @param interval The length of the interval between scrolling events.
     */
    public ScrollingImageCarousel(ViewPager viewPager, CirclePageIndicator pageIndicator,
                                   ImageCarouselAdapter adapter, int interval){
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.adapter = adapter;
        this.interval = interval;

        this.viewPager.setAdapter(adapter);
        this.pageIndicator.setViewPager(this.viewPager);

        this.viewPager.setOffscreenPageLimit(5);
        this.currentPageIndex = 0;

        this.scrollHandler =  new ScrollHandler(this);
        // The handler binds to the calling thread's looper, so the carousel must be built on a
        // thread that has one, normally the main thread; the first message only arms a delayed
        // scroll, so the first page stays for one full interval.
        scrollHandler.sendEmptyMessage(MESSAGE_START_FIRST_SCROLL);

        initOnPageChangeListener();
        initViewPagerOnTouchListener();

        setPageIndicatorVisibility();

    }


// ------------------------------------------> Utility Methods
    private int getLastPageIndex(){
        return getNumOfPages() - 1;
    }

    private int getNumOfPages(){
        if(viewPager.getAdapter() == null){ return 0; }
        return viewPager.getAdapter().getCount();
    }

// -----------------------------------------> Initialisation Methods
    private void initOnPageChangeListener(){

        this.onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        pageIndicator.setOnPageChangeListener(this.onPageChangeListener);

    }

    private void initViewPagerOnTouchListener(){
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null handler means scrolling was already stopped, so later touches do nothing;
                // returning false leaves the touch to the pager so swiping still works.
                if(scrollHandler == null){
                    return false;
                }

                // The first touch stops autoscrolling for good: the handler is dropped, so pause
                // and resume have no effect afterwards.
                scrollHandler.sendEmptyMessage(MESSAGE_STOP);
                scrollHandler = null;

                return false;
            }
        });

    }

// ------------------------------------------> Scrolling event methods
    private void scrollToNextItem(){
        Timber.d("Scrolling to next hero image now");

        if(getNumOfPages() == 0){
            return;
        }

        // Wraps from the last page back to the first, e.g. with 3 pages the index goes 0, 1, 2, 0.
        int lastPage = getLastPageIndex();
        if(currentPageIndex == lastPage){
            currentPageIndex = 0;
        }
        else{
            currentPageIndex++;
        }

        // The index is kept here rather than read from the pager, so a manual swipe does not move
        // where the next autoscroll lands.
        viewPager.setCurrentItem(currentPageIndex, true);
    }

    private void setPageIndicatorVisibility(){
        int visibility = View.VISIBLE;

        // One page or none needs no indicator; INVISIBLE keeps its layout space so the pager does
        // not shift.
        if(getNumOfPages() <= 1){
            visibility = View.INVISIBLE;
        }
        pageIndicator.setVisibility(visibility);
    }


// -------------------------------------------> Implementation Methods
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(this.onPageChangeListener != null){
            this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(this.onPageChangeListener != null){
            this.onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Pause clears pending scrolls but leaves the handler running, so resume can restart it.
     */
    public void pause(){
        if (scrollHandler != null){
            scrollHandler.sendEmptyMessage(MESSAGE_PAUSE);
        }
    }
    public void resume(){
        if (scrollHandler != null){
            // Resuming scrolls at once and then every interval, unlike the first start, which
            // waits one interval. Pending scrolls are cleared first so only one chain runs.
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler.sendEmptyMessage(MESSAGE_START_NEXT_SCROLL);
        }
    }

    public void stop(){
        if(scrollHandler != null) {
            // After STOP the handler stays not running, so it is discarded and further pause or
            // resume calls are ignored.
            scrollHandler.sendEmptyMessage(MESSAGE_STOP);
            scrollHandler = null;
        }
    }

// -------------------------------------------> Handlers
    public static class ScrollHandler extends Handler {

        private boolean isScrolling;
        private boolean isRunning;
        private final int interval;
        /**
         * A weak reference lets the carousel be collected while delayed messages are still queued;
         * a cleared reference ends scrolling.
         */
        private final WeakReference<ScrollingImageCarousel> imageCarouselRef;

        public ScrollHandler(ScrollingImageCarousel imageCarousel){
            super(Looper.myLooper());

            this.imageCarouselRef = new WeakReference<ScrollingImageCarousel>(imageCarousel);
            // Read while the constructor still holds a strong reference to the carousel, so get()
            // cannot be null here.
            this.interval = imageCarouselRef.get().interval;

            this.isScrolling = false;
            isRunning = true;
        }
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ScrollingImageCarousel imageCarousel = this.imageCarouselRef.get();

            if(msg.what == MESSAGE_STOP){
                isScrolling = false;
                // Clearing all queued messages ends the self-rescheduling chain of NEXT_SCROLL
                // messages.
                removeCallbacksAndMessages(null);
                isRunning = false;
                return;
            }

            if(msg.what == MESSAGE_PAUSE){
                isScrolling = false;
                removeCallbacksAndMessages(null);
                return;
            }

            // A repeated first-start while scrolling is ignored, so no second scroll chain is
            // started.
            if(what == MESSAGE_START_FIRST_SCROLL && isScrolling){
                return;
            }

            isScrolling = true;

            if(what == MESSAGE_START_FIRST_SCROLL) {
                // Once stopped, start messages still set isScrolling but schedule nothing.
                if (isRunning) sendEmptyMessageDelayed(MESSAGE_START_NEXT_SCROLL, interval);
                return;
            }

            if(what == MESSAGE_START_NEXT_SCROLL) {
                if (imageCarousel != null) {
                    if (isRunning) {
                        imageCarousel.scrollToNextItem();
                        // Each NEXT_SCROLL queues the next, so exactly one chain runs while
                        // nothing clears the queue.
                        sendEmptyMessageDelayed(MESSAGE_START_NEXT_SCROLL, interval);
                    }
                }
                else{
                    isScrolling = false;
                }
            }
        }


        private String getMessageTypeFromInt(int type){
            switch (type) {
                case MESSAGE_START_FIRST_SCROLL:
                    return "MESSAGE_START_FIRST";
                case MESSAGE_START_NEXT_SCROLL:
                    return "MESSAGE_START_NEXT";
                case MESSAGE_STOP:
                    return "MESSAGE_STOP";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
