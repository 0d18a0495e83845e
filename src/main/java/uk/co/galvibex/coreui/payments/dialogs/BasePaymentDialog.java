/*
 * Base dialog that builds a vertical, centred layout in code, with title, spinner, message and
 * button in that order, all visible at first. Subclasses call super, then hide the spinner or
 * button they do not use and fill in the texts through setTexts.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.galvibex.core.utils.UtilTools;

/**
 * Common look of the payment dialogs: a title, a message, an optional spinner and an optional
 * button, built in code.
 */
abstract class BasePaymentDialog extends Dialog {

    /**
     * These are final and protected so that subclass constructors can set up the views as soon as
     * super returns.
     */
    protected final TextView mTitle;
    protected final TextView mMessage;
    protected final ProgressBar mProgress;
    protected final Button mButton;

    BasePaymentDialog(Activity activity) {
        super(activity);
        // 24dp is converted to pixels so the padding looks the same on every screen density.
        int padding = (int) UtilTools.convertDpToPixel(24);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(activity);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mMessage = new TextView(activity);
        mMessage.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(activity);
        mProgress.setIndeterminate(true);
        mButton = new Button(activity);
        root.addView(mTitle);
        root.addView(mProgress);
        root.addView(mMessage);
        root.addView(mButton);
        setContentView(root);
    }

    protected void setTexts(CharSequence title, CharSequence message) {
        mTitle.setText(title);
        // A null or empty title or message hides its view, so no blank gap is left.
        mTitle.setVisibility(title == null || title.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
