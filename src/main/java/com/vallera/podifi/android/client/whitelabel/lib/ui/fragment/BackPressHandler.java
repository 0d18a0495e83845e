package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * A screen that handles the back button itself.
 */
public interface BackPressHandler {

    /**
     * @return true when the press was handled and must go no further.
     */
    boolean onBackPressed();
}
