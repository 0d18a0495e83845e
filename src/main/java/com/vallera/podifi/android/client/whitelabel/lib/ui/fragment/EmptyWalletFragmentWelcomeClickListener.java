/*
 * Converts a click into a navigation request: it fetches the fragment's
 * EmptyWalletFragmentNavigator and calls onEmptyWalletGoToWelcomeClicked with the fragment's
 * displayAttributes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

final class EmptyWalletFragmentWelcomeClickListener implements View.OnClickListener {

    private final EmptyWalletFragment fragment;

    EmptyWalletFragmentWelcomeClickListener(final EmptyWalletFragment fragment) {

        super();
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View v) {

        // displayAttributes is read when the click happens, not at construction, so the value
        // current at that moment is passed.
        this.fragment.getNavigator(EmptyWalletFragment.EmptyWalletFragmentNavigator.class).onEmptyWalletGoToWelcomeClicked(this.fragment.displayAttributes);

    }

}
