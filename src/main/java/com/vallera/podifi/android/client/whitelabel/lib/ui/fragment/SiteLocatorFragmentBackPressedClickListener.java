/*
 * Calls onBackPressed on the held SiteLocatorFragment whenever its view is clicked, so any control
 * it is attached to acts like a back press.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class SiteLocatorFragmentBackPressedClickListener implements View.OnClickListener {

    private final SiteLocatorFragment fragment;

    SiteLocatorFragmentBackPressedClickListener(final SiteLocatorFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
