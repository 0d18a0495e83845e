/*
 * Declares what a tile's text overlay needs: its colour, alignment in both directions, a centring
 * flag, padding, the main text, an optional second text on the image and the text size.
 * Implementations supply every value, and any of the nullable ones may be absent.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Supplies the overlay text of a tile and how to place it.
 */
public interface CenterTextProvider {

    @ColorInt
    int getColor();

    /**
     * "left", "center" or "right"; null means centred.
     */
    @Nullable
    String getHorizontalAlignment();

    /**
     * "top", "center" or "bottom"; null means centred.
     */
    @Nullable
    String getVerticalAlignment();

    boolean getIsCentre();

    float getPadding();

    @Nullable
    String getText();

    /**
     * A second text drawn on the image (e.g. a count); null for none.
     */
    @Nullable
    String getTextOnImage();

    float getTextSize();
}
