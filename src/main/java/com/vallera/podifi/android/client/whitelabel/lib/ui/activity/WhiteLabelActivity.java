/*
 * Contract that activities hosting white-label screens offer to the rest of the UI: access to the
 * action-bar helper, bottom-menu delegate, navigator, application and context, plus progress and
 * notification control and a network check. Several methods share their signatures with Android
 * activity methods.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu.BottomMenuDelegate;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;

public interface WhiteLabelActivity {

    ActionBarHelper getActionBarHelper();

    /**
     * The getter is declared non-null, while setBottomMenuDelegate accepts null.
     */
    @NonNull
    BottomMenuDelegate getBottomMenuDelegate();

    Context getContext();

    View getCurrentFocus();

    WhiteLabelFragmentNavigator getNavigator();

    WhiteLabelApplication getWhiteLabelApplication();

    void hideNotificationContainer();

    void hideProgress();

    boolean networkIsAvailable();

    void setBottomMenuDelegate(@Nullable BottomMenuDelegate bottomMenuDelegate);

    void setRequestedOrientation(int requestedOrientation);

    void showProgress(String message);

    void startActivityForResult(Intent intent, int requestCode);

    void supportInvalidateOptionsMenu();
}
