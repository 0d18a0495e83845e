package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Horizontal carousel that automatically advances item by item on a timer and stops auto-advancing
 * for good once the user touches it.
 */
public class CenteringHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {

    private static final int MESSAGE_START = 0;
    private static final int MESSAGE_NEXT = 1;
    private static final int MESSAGE_STOP = 2;

    private final int scrollDelay;
    private final int scrollDuration;
    public View targetLeft;
    public View targetRight;
    public ImageView rightImage;
    public ImageView leftImage;
    private Handler scrollHandler;
    private int currentScrollItem;

    public CenteringHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        // Currently leftMost item is the default active one
        this.currentScrollItem = 0;
        this.scrollDuration = context.getResources().getInteger(R.integer.hero_1fullsize_scroll_duration_ms);
        this.scrollDelay = context.getResources().getInteger(R.integer.hero_1fullsize_scroll_interval_ms);
    }

    private View getItem(int item) {
        return getLinearLayout().getChildAt(item);
    }

    private LinearLayout getLinearLayout() {
        return (LinearLayout) this.getChildAt(0);
    }

    private int getMaxItemCount() {
        int count = ((LinearLayout) this.getChildAt(0)).getChildCount();
        Timber.d("Number of getItems:" + count);
        return count;
    }

    private void scrollToActiveItem() {
        int maxItems = this.getMaxItemCount();

        /* This would happen if you tried to scroll an empty scroll view */
        if (maxItems == 0)
            return;

        // Moves to the next item and wraps around: with 3 items the index goes 0, 1, 2, 0.
        this.currentScrollItem = (this.currentScrollItem + 1) >= maxItems ? 0 : this.currentScrollItem + 1;

        Timber.d("Scrolling to item:" + this.currentScrollItem);
        ObjectAnimator anim = ObjectAnimator.ofInt(
                this,
                "scrollX",
                this.getItem(this.currentScrollItem).getLeft());
        anim.setDuration(scrollDuration);
        anim.start();
    }

    //=========- public -=========//


    public void centerCurrentItem() {
        if (getMaxItemCount() == 0)
            return;

        int scrollX = this.getScrollX();
        View child;

        int idx = -1;
        do {
            ++idx;
            child = getLinearLayout().getChildAt(idx);
        } while (idx < this.getMaxItemCount() - 1 && child.getLeft() < scrollX);

        if (this.currentScrollItem != idx) {
            // scrollToActiveItem advances by one, so it starts from the item before the found one.
            this.currentScrollItem = idx - 1;
            scrollToActiveItem();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //This will cancel any scroll events that are pending, from now on only listen to manual actions.
        if (scrollHandler != null) {
            // Clears every queued START and NEXT message, so the handler never reschedules;
            // startScrolling must be called again to resume.
            scrollHandler.removeCallbacksAndMessages(null);
        }
        //Return false so the event can reach onTouchEvent for actually scrolling, otherwise we "fake" results
        return false;
    }

    public void setCurrentItemAndCenter(int item) {
        // scrollToActiveItem advances first, so it starts from the item before the given one.
        this.currentScrollItem = item - 1;
        scrollToActiveItem();
    }

    public void startScrolling() {
        Timber.d("startScrolling");
        if (scrollHandler == null)
            scrollHandler = new ScrollHandler(this, scrollDelay);
        scrollHandler.sendEmptyMessage(MESSAGE_START);
    }

    public void stopScrolling() {
        Timber.d("stopScrolling");
        if (scrollHandler != null)
            scrollHandler.sendEmptyMessage(MESSAGE_STOP);
    }


    //=========- Helper classes -=========//

    public static class ScrollHandler extends Handler {
        private final int scrollDelay;
        //We keep a weak reference to avoid memory leaks
        private final WeakReference<CenteringHorizontalScrollView> scrollViewRef;
        // state
        private boolean isScrolling;


        public ScrollHandler(CenteringHorizontalScrollView scrollview, int scrollDelay) {
            super(Looper.myLooper());
            this.scrollViewRef = new WeakReference<>(scrollview);
            this.isScrolling = false;
            this.scrollDelay = scrollDelay;
        }

        //=========- public -=========//

        @Override
        public void handleMessage(Message msg) {
            Timber.d("Handling message : " + msg.what);
            CenteringHorizontalScrollView scrollView = this.scrollViewRef.get();

            // STOP clears the flag and drops any queued NEXT message, so scrolling halts and a later
            // START begins a single new chain.
            boolean stop = msg.what == MESSAGE_STOP;
            if (stop) {
                this.isScrolling = false;
                removeMessages(MESSAGE_NEXT);
                return;
            }

            /* A start event is ignored while already scrolling */
            if (msg.what == MESSAGE_START && this.isScrolling) {
                return;
            } else if (!this.isScrolling) {
                this.isScrolling = true;
            }

            if (msg.what == MESSAGE_START) {
                // The first advance comes after one full interval, not right away.
                sendEmptyMessageDelayed(MESSAGE_NEXT, this.scrollDelay);
            } else {
                //If scrollView is null or is no longer shown, stop
                if (scrollView != null && scrollView.isShown()) {
                    Timber.d("Scrolling to active item now");
                    scrollView.scrollToActiveItem();
                    sendEmptyMessageDelayed(MESSAGE_NEXT, this.scrollDelay);
                } else {
                    Timber.d("Cannot scroll as scrollview reference is null or not shown, stopping!");
                    // Self-stops when the view is gone or hidden; a new START is needed to resume.
                    this.isScrolling = false;
                }
            }
        }
    }
}
