/*
 * Turns a click on any attached view into a call to BaseResourceDetailFragment.onBackPressed on
 * the fragment given at construction, ignoring which view fired.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class BaseResourceDetailFragmentBackClickListener implements View.OnClickListener {

    private final BaseResourceDetailFragment fragment;

    BaseResourceDetailFragmentBackClickListener(final BaseResourceDetailFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
