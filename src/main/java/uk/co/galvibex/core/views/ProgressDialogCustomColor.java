/*
 * ProgressDialog that tints its spinner with the theme accent colour each time it is shown.
 */
package uk.co.galvibex.core.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import uk.co.galvibex.core.styles.UtilStyle;

/**
 * Progress dialog whose spinner takes the theme's accent colour.
 */
public class ProgressDialogCustomColor extends ProgressDialog {

    public ProgressDialogCustomColor(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Looked up only after super.show(), because the dialog's content views are created during
        // the first show.
        ProgressBar bar = findViewById(android.R.id.progress);
        if (bar != null && bar.getIndeterminateDrawable() != null) {
            // SRC_IN keeps the drawable's shape and replaces its colour with the accent.
            bar.getIndeterminateDrawable().setColorFilter(UtilStyle.getThemeAccentColor(getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
