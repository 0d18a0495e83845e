/*
 * The receiving side of SwipeRefreshAware. Implementers reload their own content when this is
 * called.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

/**
 * A page that refreshes its content when its container passes on a pull to refresh.
 */
public interface SwipeRefreshHandler {

    void handleSwipeRefresh();
}
