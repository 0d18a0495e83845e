/*
 * Turns a click on the attached view into a back press by calling onBackPressed on the held
 * WelcomeFragment; the view argument is unused.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class WelcomeFragmentBackClickListener implements View.OnClickListener {

    private final WelcomeFragment fragment;

    WelcomeFragmentBackClickListener(final WelcomeFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.onBackPressed();

    }

}
