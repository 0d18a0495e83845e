/*
 * Describes one tab of a sliding pager with a fixed title and fixed indicator and divider colours.
 * Subclasses create the tab's page fragment when it is asked for.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import androidx.fragment.app.Fragment;

/**
 * One tab of a sliding tab pager: its title, its colours and the page it creates.
 */
public abstract class SlidingTabItem {

    private final CharSequence title;
    private final int indicatorColor;
    private final int dividerColor;

    public SlidingTabItem(CharSequence title, int indicatorColor, int dividerColor) {
        this.title = title;
        this.indicatorColor = indicatorColor;
        this.dividerColor = dividerColor;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Each subclass implements this to supply the fragment shown as this tab's page.
     */
    public abstract Fragment onCreateFragment();
}
