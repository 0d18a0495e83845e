/*
 * A SwipeRefreshLayout that asks an optional listener before intercepting a touch. When the
 * listener returns false, the layout does not intercept and the event goes on to the child. When
 * it returns true, or no listener is set, the normal pull-to-refresh handling decides.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that asks a listener whether a touch may start a refresh, so child views
 * (maps, web pages, pagers) keep their own gestures.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Decides whether the touch is treated as a pull to refresh.
     */
    public interface Listener {
        boolean onProcessAsSwipeEvent(MotionEvent event);
    }

    /**
     * Null until setListener is called; while it is null, every touch gets the default handling.
     */
    private Listener listener;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is asked on every call, so it can judge each move of a gesture, not only
        // its first touch.
        if (listener != null && !listener.onProcessAsSwipeEvent(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
