/*
 * On click, calls clickFullScreenCloseButton on the held SiteLocatorFragment, leaving what closing
 * means to the fragment; the clicked view is not used.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class SiteLocatorFragmentFullScreenCloseClickListener implements View.OnClickListener {

    private final SiteLocatorFragment fragment;

    SiteLocatorFragmentFullScreenCloseClickListener(final SiteLocatorFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.clickFullScreenCloseButton();

    }

}
