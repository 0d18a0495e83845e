/*
 * Makes a click behave like a back press by calling onBackPressed on the LoyaltyDetailFragment
 * supplied at construction, whatever view was clicked.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class LoyaltyDetailFragmentBackClickListener implements View.OnClickListener {

    private final LoyaltyDetailFragment fragment;

    LoyaltyDetailFragmentBackClickListener(final LoyaltyDetailFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
