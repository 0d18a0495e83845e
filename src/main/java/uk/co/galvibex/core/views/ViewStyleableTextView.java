/*
 * AppCompatTextView subclass that adds no behaviour; its three constructors forward to the
 * superclass, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the framework's pages; it takes the app theme's style.
 */
public class ViewStyleableTextView extends AppCompatTextView {

    public ViewStyleableTextView(Context context) {
        super(context);
    }

    public ViewStyleableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewStyleableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
