/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException, logs it as a warning
 * and abandons that pass instead of letting the exception propagate. Predictive item animations
 * are also turned off, so RecyclerView does not run the extra pre-layout pass those animations
 * need.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * Grid layout manager for the home tiles that survives the adapter changing under a running
 * layout (the tiles are swapped from cache callbacks): such a layout pass is logged and skipped
 * instead of crashing.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            Timber.w(e, "Inconsistent hero grid layout, skipped");
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
