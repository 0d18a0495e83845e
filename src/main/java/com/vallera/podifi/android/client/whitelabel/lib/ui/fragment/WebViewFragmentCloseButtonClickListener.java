/*
 * On click, fetches WebViewFragment.Navigator from the held fragment and calls
 * onWebViewInfoFragmentCloseButtonPressed, so the navigator handles closing the web view screen.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class WebViewFragmentCloseButtonClickListener implements View.OnClickListener {

    private final WebViewFragment fragment;

    WebViewFragmentCloseButtonClickListener(final WebViewFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(WebViewFragment.Navigator.class).onWebViewInfoFragmentCloseButtonPressed();

    }

}
