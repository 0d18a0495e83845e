/*
 * Declares a stamp-card renderer that hands out one view and redraws it from a loyalty scheme.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty

import android.view.View

import com.vallera.podifi.android.sdk.model.LoyaltyScheme

/**
 * A way of drawing a loyalty scheme's stamp card.
 */
interface LoyaltyStampViewTemplate {

    fun getView(): View

    fun update(displayable: LoyaltyScheme)
}
