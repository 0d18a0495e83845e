/*
 * Wraps FrameLayout so its theming is handled by a ThemedViewHelper created from the view's own
 * context. Constructors that receive XML attributes pass them to the helper, and the helper is
 * applied on each attach to a window, which always comes after construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ThemedFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        // Code-created instance: there is no AttributeSet, so attrs is skipped.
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

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.apply(this)
    }

    val helper: ThemedViewHelper
}
