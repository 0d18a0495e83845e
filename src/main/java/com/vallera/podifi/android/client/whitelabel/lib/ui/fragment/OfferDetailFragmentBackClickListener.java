/*
 * Forwards a click on the attached view to OfferDetailFragment.onBackPressed on the held fragment,
 * making the control act like a back press.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class OfferDetailFragmentBackClickListener implements View.OnClickListener {

    private final OfferDetailFragment fragment;

    OfferDetailFragmentBackClickListener(final OfferDetailFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
