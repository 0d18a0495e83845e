package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

/**
 * A fragment that hands out its host's navigator as the navigator type it needs.
 */
public interface NavigatorFragment {

    <T> T getNavigator(Class<T> navigatorClass);
}
