/*
 * A RecyclerView whose flag, toggled by disableScroll() and enableScroll(), decides in
 * dispatchTouchEvent whether drag gestures reach the normal touch handling.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple recycler view subclass whose scrolling can be switched on and off.
 */
public class ConfigurableScrollRecyclerView extends RecyclerView {
    private boolean scrollEnabled = true;

    public ConfigurableScrollRecyclerView(Context context) {
        super(context);
        commmonInit(context);
    }

    /**
     * Every constructor calls this. It installs a plain View.AccessibilityDelegate, whose methods
     * fall back to the view's default accessibility behavior.
     */
    public void commmonInit(Context context) {
        setAccessibilityDelegate(new AccessibilityDelegate());
    }

    public void disableScroll() {
        scrollEnabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swallow move events while scrolling is disabled
        if (event.getAction() == MotionEvent.ACTION_MOVE && !scrollEnabled) {
            // Only ACTION_MOVE is consumed, so down and up events still reach the children: taps
            // on items keep working while dragging cannot scroll.
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public ConfigurableScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commmonInit(context);
    }

    public ConfigurableScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commmonInit(context);
    }

}
