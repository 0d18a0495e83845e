/*
 * Implementations decide how a viewed item is reported and which screen an incoming index intent
 * opens.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Intent;

/**
 * Reports viewed items to app indexing and forwards app-index links to their screens.
 */
public interface AppIndexingHelper {

    void forward(Intent intent);

    void reportView(PodifiResourceDisplayable displayable);
}
