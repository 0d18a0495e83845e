/*
 * Wraps LinearLayout so a ThemedViewHelper styles it. XML attributes reach the helper during
 * construction, and helper.apply runs in onAttachedToWindow after the base class attaches, so the
 * view is restyled on each attach.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ThemedLinearLayout : LinearLayout {

    /**
     * The nullable context goes straight to the superclass, and the helper then reads the View's
     * own context.
     */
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

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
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
