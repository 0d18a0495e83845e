/*
 * Provides a do-nothing BottomMenuDelegate that subclasses can extend, overriding only the members
 * they need. Lookups return null or false, listener and selection calls are ignored, and the
 * accessibility value is only stored in this field.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageScreen

open class BottomMenuDelegateAdapter: BottomMenuDelegate {
    override fun addListener(listener: BottomMenuFragment.MenuItemOnClickListener?) { }
    override fun first(): HeroImage? { return null }
    override var importantForAccessibility: Int = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    override fun isSelected(hero: HeroImage): Boolean { return false }
    override fun performClick(hero: HeroImage) { }
    override fun removeListener(listener: BottomMenuFragment.MenuItemOnClickListener?) { }
    override fun setSelected(screen: HeroImageScreen) { }
    override fun setSelected(key: String?) { }
    override fun update(heroImages: List<HeroImage>) { }
    /**
     * Reports success even though no badge exists.
     */
    override fun updateBadge(count: Int): Boolean { return true }
    /**
     * Each call builds a new LifecycleRegistry, so observers added through one call are not held
     * by the next.
     */
    override fun getLifecycle(): Lifecycle =
        LifecycleRegistry(this)
}
