/*
 * On each click, asks the held fragment for its MyAccountFragmentNavigator and calls
 * onMyAccountPrivacyPolicyClicked, leaving the navigation itself to that navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class MyAccountFragmentPrivacyPolicyClickListener implements View.OnClickListener {

    private final MyAccountFragment fragment;

    MyAccountFragmentPrivacyPolicyClickListener(final MyAccountFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(MyAccountFragment.MyAccountFragmentNavigator.class).onMyAccountPrivacyPolicyClicked();

    }

}
