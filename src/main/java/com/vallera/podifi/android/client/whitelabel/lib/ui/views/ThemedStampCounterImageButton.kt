/*
 * An ImageButton that recolors a layered counter badge from theme colors when it attaches. It
 * expects its image to be a LayerDrawable with an oval GradientDrawable layer and a RotateDrawable
 * layer wrapping another GradientDrawable. Any piece that is missing or of another type is skipped
 * without error through the safe casts. It does not call helper.apply and uses the helper only to
 * look up colors.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import android.widget.ImageButton

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder

class ThemedStampCounterImageButton : ImageButton {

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

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An image that is not a LayerDrawable gives null here, and both recolor steps then do
        // nothing.
        val layerDrawable = drawable as? LayerDrawable

        (layerDrawable?.findDrawableByLayerId(R.id.counter_circle_oval) as? GradientDrawable)?.apply {
            // The oval layer's fill is replaced outright with the stamp counter background color.
            this.setColor(helper.color(ThemeHolder.ThemeColor.stampCounterBackground))
        }

        (layerDrawable?.findDrawableByLayerId(R.id.counter_circle_rotation) as? RotateDrawable)?.apply {
            (this.drawable as? GradientDrawable)?.apply {
                // The rotated inner shape gets the text color as a color filter in SRC_OVER mode,
                // not as a fill color.
                this.setColorFilter(helper.color(ThemeHolder.ThemeColor.stampCounterText), PorterDuff.Mode.SRC_OVER)
            }
        }
    }

    val helper: ThemedViewHelper
}
