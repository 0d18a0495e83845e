/*
 * On click, requests the MyAccountFragmentNavigator from the held fragment and calls
 * onMyAccountUpdateProfileClicked, which leaves the navigation itself to that navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class MyAccountFragmentUpdateProfileClickListener implements View.OnClickListener {

    private final MyAccountFragment fragment;

    MyAccountFragmentUpdateProfileClickListener(final MyAccountFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(MyAccountFragment.MyAccountFragmentNavigator.class).onMyAccountUpdateProfileClicked();

    }

}
