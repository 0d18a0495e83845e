/*
 * Pairs an icon with its label as one immutable menu row, which PopupMenuDrawableStringAdapter
 * reads through the two getters.
 */
package uk.co.galvibex.payattableui.bill.models;

import android.graphics.drawable.Drawable;

/**
 * A row of the bill toolbar's pop-up menu: an icon and its label.
 */
public class DrawableTextMenuObject {

    private final Drawable mDrawable;
    private final String mText;

    public DrawableTextMenuObject(Drawable drawable, String text) {
        mDrawable = drawable;
        mText = text;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public String getText() {
        return mText;
    }
}
