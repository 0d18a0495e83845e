/*
 * On click, obtains the WelcomeFragmentNavigator from the held fragment and calls
 * onWelcomeLoginClicked, so the navigator decides how to reach the login screen.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class WelcomeFragmentLoginClickListener implements View.OnClickListener {

    private final WelcomeFragment fragment;

    WelcomeFragmentLoginClickListener(final WelcomeFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(WelcomeFragment.WelcomeFragmentNavigator.class).onWelcomeLoginClicked();

    }

}
