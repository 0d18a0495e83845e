/*
 * An open RelativeLayout base that themes itself through a ThemedViewHelper. XML attributes are
 * handed over in the constructor and helper.apply runs after each attach, so subclasses that
 * override onAttachedToWindow must call super to keep the theme.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class ThemedRelativeLayout : RelativeLayout {

    /**
     * No attributes exist on this path, so only the helper is created.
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
