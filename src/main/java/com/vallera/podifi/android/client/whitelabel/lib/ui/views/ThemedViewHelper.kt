/*
 * Parses theme colour names from a view's attributes into ThemeHolder.ThemeColor values, then
 * resolves them to colour ints through ThemeHolder for this context. attrs must run before apply
 * for any colour to be set, and views without attributes keep their own colours.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder

/**
 * Applies the app theme's colours (ThemeHolder: configured overrides first, resources second) to a
 * themed view. A view names its colours in its layout with the plain attributes themeBackground and
 * themeText, e.g. themeBackground="primary" (a ThemeHolder.ThemeColor name or key).
 */
class ThemedViewHelper(val context: Context) {

    /**
     * ThemeHolder is looked up again on each access, so colours reflect the holder's state when
     * apply runs.
     */
    val themeHolder: ThemeHolder
        get() = ThemeHolder[context]

    private var backgroundColor: ThemeHolder.ThemeColor? = null
    private var textColor: ThemeHolder.ThemeColor? = null

    fun attrs(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        for (i in 0 until attrs.attributeCount) {
            // Attributes are matched by local name in any namespace. Unknown names are skipped,
            // and a repeated attribute keeps its last value.
            when (attrs.getAttributeName(i)) {
                ATTR_BACKGROUND -> backgroundColor = parse(attrs.getAttributeValue(i))
                ATTR_TEXT -> textColor = parse(attrs.getAttributeValue(i))
            }
        }
    }

    /**
     * Colours the view's background (and its text, for text views) as its attributes asked.
     */
    fun apply(view: View) {
        backgroundColor?.let { view.setBackgroundColor(color(it)) }
        if (view is TextView) {
            applyText(view)
        }
    }

    fun applyText(view: TextView) {
        textColor?.let { view.setTextColor(color(it)) }
    }

    fun color(key: ThemeHolder.ThemeColor): Int = themeHolder.color(key)

    /**
     * Accepts either the enum name or its value. An unmatched or null value gives null, which
     * leaves that colour untouched.
     */
    private fun parse(value: String?): ThemeHolder.ThemeColor? =
        ThemeHolder.ThemeColor.values().firstOrNull { it.name == value || it.value == value }

    companion object {
        const val ATTR_BACKGROUND = "themeBackground"
        const val ATTR_TEXT = "themeText"
    }
}
