/*
 * Parcelable set of screen layout flags, with factories that derive them from a HeroImage's screen
 * and display mode.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.os.Parcelable

import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageDisplayMode
import com.vallera.podifi.android.sdk.model.HeroImageScreen

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

@Parcelize
data class DisplayAttributes(
    val isFullScreen: Boolean =  true,
    val hasToolbar: Boolean = false,
    val hasCloseButton: Boolean = true,
    val hasSites: Boolean =  true,
    val hasMenu: Boolean = false
) : Parcelable {
    companion object {
        @JvmStatic
        fun newInstance() = DisplayAttributes()

        /**
         * SHOW_MENU always gives a non-full-screen layout with a menu. Otherwise full screen holds
         * for screens other than WEB/FACEBOOK/TWITTER, for a null or FULL_SCREEN mode, or for
         * DEFAULT when fullScreenDefault is true. For example, WEB with DEFAULT and false gives
         * windowed with a close button. hasSites keeps its default of true.
         */
        @JvmStatic
        fun hero(
            hero: HeroImage,
            fullScreenDefault: Boolean
        ) = DisplayAttributes(
            isFullScreen = ((hero.screen != HeroImageScreen.WEB && hero.screen != HeroImageScreen.FACEBOOK && hero.screen != HeroImageScreen.TWITTER) ||
                    hero.displayMode == null ||
                    hero.displayMode == HeroImageDisplayMode.FULL_SCREEN ||
                    (hero.displayMode == HeroImageDisplayMode.DEFAULT && fullScreenDefault))
                    && hero.displayMode != HeroImageDisplayMode.SHOW_MENU,
            hasToolbar = hero.displayMode == HeroImageDisplayMode.WINDOWED,
            hasCloseButton = hero.displayMode != HeroImageDisplayMode.WINDOWED && hero.displayMode != HeroImageDisplayMode.SHOW_MENU,
            hasMenu = (hero.displayMode == HeroImageDisplayMode.SHOW_MENU)
        )

        /**
         * Always a non-full-screen layout with a menu and no close button; a toolbar is added only
         * for WINDOWED.
         */
        @JvmStatic
        fun menu(hero: HeroImage) = DisplayAttributes(
            isFullScreen = false,
            hasToolbar = (hero.displayMode == HeroImageDisplayMode.WINDOWED),
            hasCloseButton = false,
            hasMenu = true
        )
    }
}
