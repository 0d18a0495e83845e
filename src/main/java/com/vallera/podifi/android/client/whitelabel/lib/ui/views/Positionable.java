/*
 * Gives a row's index, section name and view so that a sectioned list can place it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.view.View;

/**
 * A row with a place in a sectioned list.
 */
public interface Positionable {

    int getPosition();

    String getSection();

    View getView();
}
