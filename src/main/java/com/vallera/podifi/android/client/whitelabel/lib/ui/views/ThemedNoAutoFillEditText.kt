/*
 * A TextInputEditText themed by a ThemedViewHelper, which reads XML attributes at construction and
 * is applied on attach. The field also reports itself as not autofillable.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.RequiresApi

import com.google.android.material.textfield.TextInputEditText

class ThemedNoAutoFillEditText : TextInputEditText {

    constructor(context: Context) : super(context) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.apply(this)
    }

    /**
     * Autofill exists from API 26. Returning AUTOFILL_TYPE_NONE makes the autofill framework treat
     * this view as having no fillable value.
     */
    @RequiresApi(26)
    override fun getAutofillType() = AUTOFILL_TYPE_NONE

    val helper: ThemedViewHelper
}
