/*
 * An AppCompatRadioButton whose button tint follows the theme's button color. On attach it sets
 * the tint and applies only text styling, not the full helper.apply. setEnabled switches between
 * an opaque tint and a faded one, and both read the color from the helper on each call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.graphics.ColorUtils

import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder

class ThemedRadioButton : AppCompatRadioButton {

    constructor(context: Context?) : super(context) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    /**
     * supportButtonTintList is a library-restricted API, which is why the RestrictedApi lint check
     * is suppressed.
     */
    @SuppressLint("RestrictedApi")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        supportButtonTintList = ColorStateList.valueOf(helper.color(ThemeHolder.ThemeColor.button))
        helper.applyText(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val buttonColor = helper.color(ThemeHolder.ThemeColor.button)
        supportButtonTintList = if (enabled) {
            ColorStateList.valueOf(buttonColor)
        } else {
            // An alpha of 96 out of 255 is about 38% opacity, and setAlphaComponent keeps the RGB.
            // For example, a button color of 0xFF2196F3 becomes 0x602196F3.
            ColorStateList.valueOf(ColorUtils.setAlphaComponent(buttonColor, 96))
        }
    }

    var helper: ThemedViewHelper
}
