/*
 * Sends every click on the view it is attached to into the held BasePagingListFragment's
 * onBackPressed, so the control acts like a back press; the clicked view is not used.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class BasePagingListFragmentBackClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor and never replaced, so each click reaches the same fragment.
     */
    private final BasePagingListFragment fragment;

    BasePagingListFragmentBackClickListener(final BasePagingListFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
