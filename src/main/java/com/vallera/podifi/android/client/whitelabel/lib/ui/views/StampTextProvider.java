/*
 * Adds the two nullable parts of a stamp's text to the centred-text provider. StampTextDrawer
 * draws nothing while the count is null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import androidx.annotation.Nullable;

/**
 * Supplies the "count/total" of a stamp badge.
 */
public interface StampTextProvider extends CenterTextProvider {

    @Nullable
    String getCount();

    @Nullable
    String getTotal();
}
