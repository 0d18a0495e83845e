/*
 * Resolves the app's theme colors and texts once, at construction, from the AppConfiguration,
 * falling back to Android resources. The init block fills colorMap through parse, which prefers a
 * configured override keyed by the enum's value string and otherwise reads the resource color; it
 * also copies the configured override texts. The color and string lookups then read only these
 * maps, and the companion get returns the instance held by the application's cached configuration.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration
import java.util.EnumMap
import java.util.HashMap
import timber.log.Timber

/**
 * Provides a simple holder for all theme related data: Color resources and custom white labeled texts.
 *
 */
open class ThemeHolder(val context: Context, val configuration: AppConfiguration) {
    /**
     * Filled only in init; themeLight and themeDark never get an entry, so color(String) returns
     * null for them and color(ThemeColor) returns 0.
     */
    private val colorMap: MutableMap<ThemeColor, Int> = EnumMap(
        ThemeColor::class.java
    )
    /**
     * Keyed by string resource entry name, the same name string derives from a resource id.
     */
    private val textMap: MutableMap<String, String> = HashMap()

    /**
     * The value is the key looked up in overrideColors, and color(String) accepts it as well as
     * the constant name.
     */
    enum class ThemeColor(val value: String)  {
        primary("primary"),
        primaryDark("primary_dark"),
        accent("accent") ,
        background("background"),
        textPrimary("text_primary"),
        textSecondary("text_secondary"),
        button("button"),
        separator("separator"),
        formSeparator("form_separator"),
        cardBase("card_base"),
        stampCounterBackground("stampcounter_background"),
        stampCounterText("stampcounter_text"),
        actionBarText("actionbar_text"),
        fabBackgroundTint("fab_background_tint"),
        themeLight("theme_light"),
        themeDark("theme_dark"),
        bottomMenu("bottom_menu"),
        bottomMenuSelected("bottom_menu_selected"),
        bottomMenuText("bottom_menu_text"),
        bottomMenuTextSelected("bottom_menu_text_selected"),
        buttonText("button_text"),
        textButton("text_button"),
        statusBarColor("status_bar_color"),
        transparent("transparent")
    }


    init {
        colorMap[ThemeColor.primary] = parse(ThemeColor.primary, R.color.primary)
        colorMap[ThemeColor.primaryDark] = parse(ThemeColor.primaryDark, R.color.primary_dark)
        colorMap[ThemeColor.accent] = parse(ThemeColor.accent, R.color.accent)
        colorMap[ThemeColor.background] = parse(ThemeColor.background, R.color.background)
        colorMap[ThemeColor.textPrimary] = parse(ThemeColor.textPrimary, R.color.text_primary)
        colorMap[ThemeColor.textSecondary] = parse(ThemeColor.textSecondary, R.color.text_secondary)
        colorMap[ThemeColor.button] = parse(ThemeColor.button, R.color.button)
        colorMap[ThemeColor.separator] =  parse(ThemeColor.separator, R.color.separator)
        colorMap[ThemeColor.formSeparator] = parse(ThemeColor.formSeparator, R.color.form_separator)
        colorMap[ThemeColor.cardBase] = parse(ThemeColor.cardBase, R.color.card_base)
        colorMap[ThemeColor.stampCounterBackground] = parse(ThemeColor.stampCounterBackground, R.color.stampcounter_background)
        colorMap[ThemeColor.stampCounterText] =         parse(ThemeColor.stampCounterText, R.color.stampcounter_text)
        colorMap[ThemeColor.actionBarText] =  parse(ThemeColor.actionBarText, R.color.actionbar_text)
        colorMap[ThemeColor.fabBackgroundTint] =  parse(ThemeColor.fabBackgroundTint, R.color.fab_background_tint)

        colorMap[ThemeColor.bottomMenu] = parse(ThemeColor.bottomMenu, R.color.bottom_menu_bar_background_color)
        colorMap[ThemeColor.bottomMenuSelected] = parse(ThemeColor.bottomMenuSelected, R.color.bottom_menu_bar_selected_background_color)
        colorMap[ThemeColor.bottomMenuTextSelected] = parse(ThemeColor.bottomMenuTextSelected, R.color.bottom_menu_bar_selected_background_color)
        colorMap[ThemeColor.bottomMenuText] = parse(ThemeColor.bottomMenuText, R.color.bottom_menu_bar_selected_background_color)
        colorMap[ThemeColor.buttonText] = parse(ThemeColor.buttonText, R.color.button_text)
        colorMap[ThemeColor.textButton] = parse(ThemeColor.textButton, R.color.text_button)
        // Copies the already resolved primary color, so it follows a primary override and has no
        // override of its own; it must stay after the primary entry or the !! throws.
        colorMap[ThemeColor.statusBarColor] = colorMap[ThemeColor.primary]!!
        // Zero as an ARGB int is black with alpha 0, i.e. fully transparent.
        colorMap[ThemeColor.transparent] = 0x000000

        // Texts are copied once here, so later changes to overrideTexts are not seen by string.
        textMap.putAll(configuration.overrideTexts)
    }

    private fun parse(key: ThemeColor, resColor: Int): Int {
        // TODO at this point it would be nice to check that the color is changed in the configuration
        val res = configuration.overrideColors?.get(key.value)

        // An override that fails to parse, such as "#12345" with five hex digits, is logged and
        // the resource color is used; a missing map or key goes straight to the resource.
        if (res != null) {
            try {
                return Color.parseColor(res)
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Could not parse color string: %s", res)
            }

        }
        return ContextCompat.getColor(context, resColor)
    }

    /**
     * Looks up the color from the local theme.
     *
     * @param key either theme color name or theme color value
     * @return color value if found, otherwise null
     */
    open fun color(key: String?): Int? {
        if (key != null) {
            Timber.d("Looking for key: %s", key)
            // Linear scan over all constants, so both "primaryDark" and "primary_dark" return the
            // same color.
            for (entry in ThemeColor.values()) {
                if (entry.name == key || entry.value == key) {
                    Timber.d("Looking for key: %s MATCH", key)
                    return colorMap[entry]
                }
            }
        }
        return null
    }

    /**
     * Looks up provided resourceId will return either possible white label specific value or the default value for given resource.
     *
     * @param resourceId Resource Android resource id
     * @return String white labeled value if exists
     */
    open fun string(resourceId: Int): String {
        // For R.string.EE_SHARE the entry name is "EE_SHARE", which is the override key; an
        // unknown id makes getResourceEntryName throw.
        val name = context.resources.getResourceEntryName(resourceId)
        var str = textMap[name]
        if (str == null) {
            str = context.getString(resourceId)
        }
        // Both branches leave str non-null, since getString does not return null, so the !! holds.
        return str!!
    }

    open fun color(key: ThemeColor): Int {
        val res =  colorMap[key]
        // A missing entry falls back to 0, the same value as transparent.
        return  res ?: 0x000000
    }

    companion object {
        /**
         * Alpha bytes out of 0xFF: 0x60 is 96, about 38% opacity, while 0xFF is fully opaque.
         */
        const val DISABLED_ALPHA = 0x60
        const val ENABLED_ALPHA = 0xFF

        operator fun get(context: Context): ThemeHolder {
            // The application context must be a WhiteLabelApplication, or this cast throws
            // ClassCastException.
            return (context.applicationContext as WhiteLabelApplication).displayableCache.configuration.themeHolder
        }
    }
}
