/*
 * Declares a callback, with no arguments, for a swiping model whose items changed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

/**
 * Told when a swiping model's items changed.
 */
public interface SwipingModelListener {

    void onUpdate();
}
