/*
 * Four display modes for a hero image page, returned by HeroImage.getDisplayMode.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * How a hero image page is displayed.
 */
public enum HeroImageDisplayMode {
    DEFAULT,
    FULL_SCREEN,
    WINDOWED,
    SHOW_MENU
}
