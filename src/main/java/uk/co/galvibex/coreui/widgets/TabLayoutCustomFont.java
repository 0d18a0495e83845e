/*
 * Tab layout that sets the typeface named by FONT_NAME on every text view inside each tab's view
 * as that tab is added. The font is applied only after the superclass has added the tab.
 */
package uk.co.galvibex.coreui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import uk.co.galvibex.core.views.UtilFontsHolder;

/**
 * Tab layout whose tab titles use the framework's font.
 */
public class TabLayoutCustomFont extends TabLayout {

    /**
     * Key passed to UtilFontsHolder.GetFont.
     */
    public static final String FONT_NAME = "body";

    public TabLayoutCustomFont(Context context) {
        super(context);
    }

    public TabLayoutCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // Runs after super.addTab so that tab.view already holds its child views.
        applyFont(tab.view);
    }

    /**
     * Walks the view tree depth-first: text views get the typeface, groups pass it to each child,
     * and other views are skipped. The font is looked up again on every call.
     */
    private void applyFont(View view) {
        Typeface typeface = UtilFontsHolder.GetFont(FONT_NAME);
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
