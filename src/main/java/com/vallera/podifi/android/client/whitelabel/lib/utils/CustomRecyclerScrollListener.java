/*
 * Hides an element while the list scrolls down and shows it on scroll up. Each subclass hook is
 * called once per change of state, after more than 2 px of travel in the direction that would flip
 * it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CustomRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private static final float SCROLL_MINIMUM = 2f;
    private int scrollDistance = 0;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The check runs before this call's dy is added, so with dy of 1 each time, the hide fires
        // on the fourth callback.
        if (visible && (scrollDistance > SCROLL_MINIMUM)) {
            hideElement();
            scrollDistance = 0;
            visible = false;
        } else if (!visible && (scrollDistance < -SCROLL_MINIMUM)) {
            showElement();
            scrollDistance = 0;
            visible = true;
        }

        // Movement the other way is ignored, not subtracted.
        if ((visible && dy>0) || (!visible && dy<0))
            scrollDistance += dy;
    }

    public abstract void hideElement();
    public abstract void showElement();
}
