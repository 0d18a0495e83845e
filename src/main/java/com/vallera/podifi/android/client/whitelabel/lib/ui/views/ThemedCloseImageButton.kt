/*
 * A close button that supplies a default close icon when the layout sets none and tints the icon
 * with the action bar text colour at construction. Background or text colours named in attributes
 * are applied on attach.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder

/**
 * The close (X) button of full-screen screens, tinted in the action bar text colour.
 */
class ThemedCloseImageButton : AppCompatImageButton {

    constructor(context: Context) : super(context) {
        helper = ThemedViewHelper(this.context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
        init()
    }

    private fun init() {
        // An icon set through the layout's src is kept. The built-in close drawable is used only
        // when none was given.
        if (drawable == null) {
            setImageResource(R.drawable.ic_action_close)
        }
        // SRC_ATOP recolours the icon's opaque pixels and keeps its shape. The tint colour is read
        // only here and not again on attach.
        setColorFilter(helper.color(ThemeHolder.ThemeColor.actionBarText), PorterDuff.Mode.SRC_ATOP)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.apply(this)
    }

    val helper: ThemedViewHelper
}
