/*
 * A GridView that, in expanded mode, measures itself with a huge AT_MOST height, so it reports the
 * height of all its rows and can sit inside a scrolling parent without scrolling itself. With
 * touch disabling on, move events are not dispatched to the grid, leaving a drag to the parent,
 * while down and up still reach it for taps. Both flags are plain setters and take effect at the
 * next measure or touch.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.GridView

/**
 * A grid that, when expanded, is as tall as all its rows (for use inside a scrolling page), and
 * that can ignore touches so the page scrolls instead.
 */
class ExpandableHeightGridView : GridView {

    private var expanded = false
    private var disableTouchEvents = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setDisableTouchEvents(disable: Boolean) {
        this.disableTouchEvents = disable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (expanded) {
            // The largest AT_MOST height lets the grid measure every row.
            val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
            // The size is Int.MAX_VALUE shr 2 because a MeasureSpec keeps its size in the low 30
            // bits; the top two bits hold the mode.
            super.onMeasure(widthMeasureSpec, expandSpec)
            // Writing the measured height into the layout params keeps the full height on later
            // layouts. When there are no params, this step is skipped.
            layoutParams?.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false for ACTION_MOVE means the grid does not handle the drag. Every other
        // action goes through normally.
        return if (disableTouchEvents && ev.action == MotionEvent.ACTION_MOVE) false else super.dispatchTouchEvent(ev)
    }
}
