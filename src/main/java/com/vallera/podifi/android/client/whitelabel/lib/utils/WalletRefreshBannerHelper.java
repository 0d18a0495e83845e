/*
 * Reads the wallet sync state from the app's preferences each time checkShowBanner runs, and sets
 * the banner's visibility, text and tap action to match. It keeps no state of its own, so it must
 * be called again after a sync for the banner to change.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a banner over the wallet when its last sync failed, with the time of the last good sync;
 * the banner is hidden while syncs succeed. Tapping it refreshes the wallet.
 */
public class WalletRefreshBannerHelper {

    private final WhiteLabelApplication app;
    private final WhiteLabelFragmentNavigator navigator;

    public WalletRefreshBannerHelper(WhiteLabelApplication app, WhiteLabelFragmentNavigator navigator) {
        this.app = app;
        this.navigator = navigator;
    }

    /**
     * Returns quietly when the root or the banner view is absent, so screens without the banner
     * can make the same call.
     */
    public void checkShowBanner(View root, @IdRes int bannerId) {
        if (root == null) {
            return;
        }
        View banner = root.findViewById(bannerId);
        if (banner == null) {
            return;
        }
        Preferences preferences = app.getPreferences();
        if (preferences.isWalletSyncSuccess()) {
            banner.setVisibility(View.GONE);
            return;
        }
        Date last = preferences.getLastWalletSyncDate();
        String text = TextUtils.getThemeString(app, R.string.EE_WALLET_SYNC_FAILED);
        if (last != null) {
            // The time is appended only when a last good sync is known: the failure text, a space,
            // then the date and time in the default locale's short format.
            text = text + " " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(last);
        }
        // A TextView shows the text, and any other kind of banner gets it as its content
        // description so accessibility still reads it.
        if (banner instanceof TextView) {
            ((TextView) banner).setText(text);
        } else {
            banner.setContentDescription(text);
        }
        banner.setVisibility(View.VISIBLE);
        // The listener is set on every call and replaces the previous one. The banner stays
        // visible until a later call sees a successful sync.
        banner.setOnClickListener(v -> app.executeSyncWallet());
    }
}
