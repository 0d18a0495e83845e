/*
 * A RecyclerView that only creates a ThemedViewHelper and passes it any XML attributes. It has no
 * onAttachedToWindow override, so this class never calls helper.apply.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class ThemedRecyclerView : RecyclerView {
    constructor(context: Context) : super(context) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        helper = ThemedViewHelper(this.context)
        helper.attrs(attrs)
    }

    var helper: ThemedViewHelper
}
