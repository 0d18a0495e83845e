/*
 * Adds fixed spacing around each RecyclerView item. Left and right are constant, while top and
 * bottom go through getTop and getBottom. Those methods receive the item's adapter position and
 * the item count, so a subclass can vary them, for example at the last item; here they return the
 * constructor values.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space Item Decoration
 */
public class SpacingListItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public SpacingListItemDecoration(int space) {
        this(space, space, space, space);
    }

    public SpacingListItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This can be RecyclerView.NO_POSITION (-1) for a view being removed; it is passed to
        // getTop and getBottom unchanged.
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        outRect.left = left;
        outRect.right = right;
        outRect.bottom = getBottom(pos, count);
        outRect.top = getTop(pos, count);
    }

    public int getBottom(int position, int count) {
        return bottom;
    }

    public int getTop(int position, int count) {
        return top;
    }

}
