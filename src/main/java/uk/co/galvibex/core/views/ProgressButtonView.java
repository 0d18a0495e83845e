/*
 * Frame that stacks a themed button and an indeterminate spinner centred over it. Going into
 * loading blanks and disables the button, and leaving loading restores the label kept in mText.
 * Clicks and performClick on the frame are forwarded to the inner button, so listeners always live
 * there.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A button that turns into a spinner while its action runs.
 */
public class ProgressButtonView extends FrameLayout {

    public enum BTN_MODE {
        PROGRESS,
        REST
    }

    private Button mButton;
    private ProgressBar mProgressBar;
    /**
     * Last label given through setButtonText; it stays null until then, so ending loading before
     * any label is set leaves the button with no text.
     */
    private CharSequence mText;

    public ProgressButtonView(Context context) {
        super(context);
        init(context);
    }

    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mButton = new ViewStyleableButton(context);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        // Added after the button, so the frame draws the spinner on top of it.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public Button getButton() {
        return mButton;
    }

    public void setButtonText(CharSequence text) {
        mText = text;
        mButton.setText(text);
    }

    public void setOnClick(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    @Override
    public boolean performClick() {
        return mButton.performClick();
    }

    public void setBtnMode(BTN_MODE mode) {
        setButtonLoading(mode == BTN_MODE.PROGRESS);
    }

    public void setButtonLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        // Disabling the button while loading blocks repeat clicks until the mode returns to REST.
        mButton.setEnabled(!loading);
        mButton.setText(loading ? "" : mText);
    }
}
