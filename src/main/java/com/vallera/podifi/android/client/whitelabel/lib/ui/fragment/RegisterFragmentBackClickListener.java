/*
 * Sends each click on its view to RegisterFragment.onBackPressed on the fragment given at
 * construction; the view argument is not read.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class RegisterFragmentBackClickListener implements View.OnClickListener {

    private final RegisterFragment fragment;

    RegisterFragmentBackClickListener(final RegisterFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
