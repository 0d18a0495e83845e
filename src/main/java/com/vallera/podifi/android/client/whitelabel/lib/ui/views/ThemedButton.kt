/*
 * Reads theme colour names from layout attributes at construction. It applies them each time the
 * button attaches to a window, so the colours follow the theme holder at that moment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button in the theme's button colours.
 */
open class ThemedButton : AppCompatButton {

    /**
     * With no attributes the helper holds no colours, so apply changes nothing for a button made
     * in code.
     */
    constructor(context: Context) : super(context) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.apply(this)
    }

    val helper: ThemedViewHelper
}
