/*
 * Classifies a fragment by its concrete class, so callers can tell home, base and registration
 * screens apart without knowing each fragment type. Every check uses instanceof, so a null
 * fragment yields false from each predicate, while getActivity dereferences its argument and so
 * needs a non-null fragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ActivityFeedFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

public class FragmentUtils {
    public static FragmentActivity getActivity(Fragment fragment) {
        return fragment.getActivity();
    }

    /**
     * Home fragments count as base screens too, so anything for which isHomeScreen is true is also
     * true here.
     */
    public static boolean isBaseScreen(Fragment fragment) {
        return isHomeScreen(fragment)
                || fragment instanceof BrowseTabFragment
                || fragment instanceof MyStuffFragment
                || fragment instanceof EmptyWalletFragment
                || fragment instanceof SiteLocatorFragment
                || fragment instanceof WelcomeFragment
                || fragment instanceof MyAccountFragment;
    }

    /**
     * Two fragment classes count as the home screen, and either one passes.
     */
    public static boolean isHomeScreen(Fragment fragment) {
        return fragment instanceof HeroImagesFragment
                || fragment instanceof ActivityFeedFragment;
    }

    public static boolean isRegistrationScreen(Fragment fragment) {
        return fragment instanceof RegisterFragment;
    }
}
