/*
 * Turns the configured border into one inset, computed once when the decoration is built. The
 * inset is half the border rounded to whole pixels, and it is applied equally to all four sides of
 * every item. With no border, the inset is 0.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BorderHelper;

/**
 * Puts the configured home-screen border around every tile: half of it on each side of a tile, so
 * neighbouring tiles are a whole border apart, plus a half border at the list edges.
 */
public class HeroBorderItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public HeroBorderItemDecoration(Context context, double homeScreenBorder) {
        BorderHelper helper = new BorderHelper(context, homeScreenBorder);
        // Example: a border of 5 px gives Math.round(2.5) = 3 on each side, so two neighbouring
        // tiles sit 6 px apart.
        this.half = helper.getHasBorder() ? (int) Math.round(helper.getBorder() / 2d) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every item gets the same inset, whatever its position or view type.
        outRect.set(half, half, half, half);
    }
}
