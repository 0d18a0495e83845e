/*
 * AppCompatEditText subclass that adds no behaviour; its three constructors forward to the
 * superclass, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText of the framework's pages; it takes the app theme's style.
 */
public class ViewStyleableEditText extends AppCompatEditText {

    public ViewStyleableEditText(Context context) {
        super(context);
    }

    public ViewStyleableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewStyleableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
