/*
 * Forwards any click on the view it is set on to LoginFragment.onBackPressed on the held fragment;
 * the view argument goes unused.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class LoginFragmentBackClickListener implements View.OnClickListener {

    private final LoginFragment fragment;

    LoginFragmentBackClickListener(final LoginFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
