/*
 * Turns a click into onMyAccountInvitesClicked on the MyAccountFragmentNavigator, which
 * getNavigator is asked for again on every click rather than once.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class MyAccountFragmentInvitesClickListener implements View.OnClickListener {

    private final MyAccountFragment fragment;

    MyAccountFragmentInvitesClickListener(final MyAccountFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(MyAccountFragment.MyAccountFragmentNavigator.class).onMyAccountInvitesClicked();

    }

}
