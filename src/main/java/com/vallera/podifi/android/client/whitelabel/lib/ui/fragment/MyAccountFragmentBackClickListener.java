/*
 * Passes each click on its view to MyAccountFragment.onBackPressed on the held fragment, so the
 * control acts like a back press.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class MyAccountFragmentBackClickListener implements View.OnClickListener {

    private final MyAccountFragment fragment;

    MyAccountFragmentBackClickListener(final MyAccountFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
