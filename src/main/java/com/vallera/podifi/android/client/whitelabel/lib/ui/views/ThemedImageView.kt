/*
 * An ImageView that themes itself through a ThemedViewHelper, which reads attributes at
 * construction and is applied on attach. It also reports image and background changes to an
 * optional ChangeListener. The listener is called only after the superclass has stored the new
 * image or background, so it sees the updated state.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener

open class ThemedImageView : ImageView {

    /**
     * this.context is the View's stored context, used in place of the nullable parameter.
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

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        changeListener?.changed()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        changeListener?.changed()
    }

    val helper: ThemedViewHelper
    /**
     * When this is null, nobody is notified. In this class only setBackgroundResource and
     * setImageDrawable call it.
     */
    var changeListener: ChangeListener? = null
}
