/*
 * Click handler that, on each click, asks the given main activity's navigator to forward to the
 * account screen resource, passing false.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.view.View;

public final class AccountForwardingClickListener implements View.OnClickListener {
    public final WhiteLabelMainActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.getNavigator().onScreenResourceForwardingToAccount(false);
    }

    public AccountForwardingClickListener(WhiteLabelMainActivity activity) {
        this.activity = activity;
    }
}
