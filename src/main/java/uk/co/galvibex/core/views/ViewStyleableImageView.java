/*
 * AppCompatImageView subclass that adds no behaviour; its three constructors forward to the
 * superclass, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView of the framework's pages; it takes the app theme's style.
 */
public class ViewStyleableImageView extends AppCompatImageView {

    public ViewStyleableImageView(Context context) {
        super(context);
    }

    public ViewStyleableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewStyleableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
