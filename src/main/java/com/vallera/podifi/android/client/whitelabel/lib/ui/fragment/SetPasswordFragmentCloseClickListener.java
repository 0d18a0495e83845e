/*
 * On click, fetches the SetPasswordFragmentNavigator from the held fragment and calls
 * onSetPasswordCloseButtonPressed, so the navigator decides what closing the screen does.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class SetPasswordFragmentCloseClickListener implements View.OnClickListener {

    private final SetPasswordFragment fragment;

    SetPasswordFragmentCloseClickListener(final SetPasswordFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        this.fragment.getNavigator(SetPasswordFragment.SetPasswordFragmentNavigator.class).onSetPasswordCloseButtonPressed();

    }

}
