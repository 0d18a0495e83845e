/*
 * Holds a SiteDetailAdapter rather than a fragment and, on click, reads the adapter's fragment
 * field and calls its onBackPressed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class SiteDetailAdapterBackClickListener implements View.OnClickListener {

    private final SiteDetailFragment.SiteDetailAdapter adapter;

    SiteDetailAdapterBackClickListener(final SiteDetailFragment.SiteDetailAdapter adapter) {

        super();
        this.adapter = adapter;

    }

    @Override
    public final void onClick(final View v) {

        // The fragment field is read at click time, so whatever fragment the adapter holds then is
        // the one that receives the back press.
        this.adapter.fragment.onBackPressed();

    }

}
