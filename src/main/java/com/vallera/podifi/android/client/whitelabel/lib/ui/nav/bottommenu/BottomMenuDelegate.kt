/*
 * Declares the bottom menu's contract for its host: adding and removing item-click listeners,
 * selecting an item by item, screen or key, replacing the whole item list, and showing a numeric
 * badge whose result says whether it could be shown. Because it extends LifecycleOwner, callers
 * can tie observers to the menu's lifecycle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu

import androidx.lifecycle.LifecycleOwner

import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageScreen

/**
 * The bottom menu as its host and the navigator see it: its items, the selected one, clicks and the
 * unread badge.
 */
interface BottomMenuDelegate : LifecycleOwner {

    fun addListener(listener: BottomMenuFragment.MenuItemOnClickListener?)

    fun removeListener(listener: BottomMenuFragment.MenuItemOnClickListener?)

    /**
     * The first menu item, or null when the menu has none.
     */
    fun first(): HeroImage?

    var importantForAccessibility: Int

    fun isSelected(hero: HeroImage): Boolean

    fun performClick(hero: HeroImage)

    fun setSelected(screen: HeroImageScreen)

    fun setSelected(key: String?)

    fun update(heroImages: List<HeroImage>)

    /**
     * Shows the count on the badge; returns whether a badge could show it.
     */
    fun updateBadge(count: Int): Boolean
}
