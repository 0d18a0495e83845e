/*
 * Declares the calls a screen takes to switch its pull-to-refresh on or off and to start or stop
 * the refresh indicator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * A screen with pull-to-refresh.
 */
public interface SwipeRefreshable {

    void setSwipeRefreshEnabled(boolean enabled);

    void startSwipeRefreshing();

    void stopSwipeRefreshing();
}
