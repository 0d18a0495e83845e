/*
 * Routes a click to onWebViewInfoFragmentCloseButtonPressed on the WebViewFragment.Navigator that
 * the held fragment returns, looked up again on each click.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class WebViewFragmentCloseClickListener implements View.OnClickListener {

    private final WebViewFragment fragment;

    WebViewFragmentCloseClickListener(final WebViewFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(WebViewFragment.Navigator.class).onWebViewInfoFragmentCloseButtonPressed();

    }

}
