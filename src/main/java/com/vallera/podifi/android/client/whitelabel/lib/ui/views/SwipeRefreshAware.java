/*
 * Pairs with SwipeRefreshHandler: the container implements this and forwards the call to its
 * current page.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

/**
 * A container told when the user pulled to refresh, which passes it on to the page showing.
 */
public interface SwipeRefreshAware {

    void notifyOnSwipeRefresh();
}
