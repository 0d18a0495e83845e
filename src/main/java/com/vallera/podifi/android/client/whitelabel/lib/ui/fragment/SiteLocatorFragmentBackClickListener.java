/*
 * Makes a click on the attached view act like a back press by calling onBackPressed on the held
 * SiteLocatorFragment; the view is ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class SiteLocatorFragmentBackClickListener implements View.OnClickListener {

    private final SiteLocatorFragment fragment;

    SiteLocatorFragmentBackClickListener(final SiteLocatorFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
