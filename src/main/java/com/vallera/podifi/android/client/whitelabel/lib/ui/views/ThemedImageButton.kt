/*
 * Applies the same themed-view pattern to an AppCompatImageButton. Each constructor builds a
 * ThemedViewHelper from the view's context and passes it any XML attributes, and
 * onAttachedToWindow applies the helper after the superclass has attached.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

class ThemedImageButton : AppCompatImageButton {

    constructor(context: Context) : super(context) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs again on every re-attach, not only the first one.
        helper.apply(this)
    }

    val helper: ThemedViewHelper
}
