/*
 * A themed bottom-menu tab built on a FrameLayout: setup stores the key and calls init, which
 * inflates the item layout, binds its icons, label and badge, and adds it as a child. Until setup
 * runs, the lateinit views are unassigned, so text, badgeCount and selection changes need it
 * first. Selection applies the theme colours and then passes both icons to the onUpdateIcon hook.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder.ThemeColor.bottomMenu
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder.ThemeColor.bottomMenuSelected
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder.ThemeColor.bottomMenuText
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder.ThemeColor.bottomMenuTextSelected
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils

open class BottomMenuItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only through setup, so reading it before setup throws.
     */
    lateinit var key: String
        private set

    private lateinit var textView: TextView
    private lateinit var badgeCounter: TextView

    /**
     * No-op by default; subclasses decide icon visibility here, and it runs on every setSelected
     * call, including the one from init.
     */
    open fun onUpdateIcon(iconSelected: ImageView, iconUnselected: ImageView, selected: Boolean) {
    }

    lateinit var imageIconSelected: ImageView

    lateinit var imageIconUnselected: ImageView

    private fun init(text: String) {
        val layout = FrameLayout.inflate(context, R.layout.bottom_menu_item, null)

        imageIconSelected = layout.findViewById(R.id.icon_selected)
        imageIconUnselected = layout.findViewById(R.id.icon_unselected)
        textView = layout.findViewById(R.id.text)
        textView.text = text
        badgeCounter = layout.findViewById(R.id.badge_counter)

        // Runs after the views are bound because the setSelected override reads textView and both
        // icons; this first call gives the unselected colours and icon state.
        isSelected = false
        tag = text

        addView(layout)
    }

    var text: String?
        get() = textView.text?.toString()
        set(value) {
            textView.text = value
        }

    /**
     * The getter parses whatever text the badge currently shows rather than keeping a separate
     * count.
     */
    var badgeCount: Int
        get() = badgeCounter.text.toString().toInt()
        set(value) {
            // Posted to the UI thread so callers off the main thread can set the count; the update
            // is applied later, not at once.
            ViewUtils.runOnUiThread {
                if (value == 0) {
                    badgeCounter.visibility = View.GONE
                } else {
                    badgeCounter.visibility = View.VISIBLE
                    badgeCounter.text = value.toString()
                }
            }
        }


    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Exposes the view's selected state to accessibility services so the current tab is
        // announced.
        info.isSelected = isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        if (selected) {
            setBackgroundColor(ThemeHolder.get(context).color(bottomMenuSelected))
            textView.setTextColor(ThemeHolder.get(context).color(bottomMenuTextSelected))
        } else {
            setBackgroundColor(ThemeHolder.get(context).color(bottomMenu))
            textView.setTextColor(ThemeHolder.get(context).color(bottomMenuText))
        }
        // Called after the colours change so subclasses see the same selected flag.
        onUpdateIcon(imageIconSelected, imageIconUnselected, selected)
    }

    fun setup(key: String, text: String) {
        this.key = key
        init(text)
    }

}
