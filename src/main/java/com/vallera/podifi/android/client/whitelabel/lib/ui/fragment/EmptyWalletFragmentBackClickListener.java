/*
 * Routes a click on the attached view to EmptyWalletFragment.onBackPressed on the fragment passed
 * in, so the control behaves like a back press.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class EmptyWalletFragmentBackClickListener implements View.OnClickListener {

    private final EmptyWalletFragment fragment;

    EmptyWalletFragmentBackClickListener(final EmptyWalletFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
