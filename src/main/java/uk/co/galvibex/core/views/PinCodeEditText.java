/*
 * Edit text for one pin digit that sends every delete key press to an optional listener, covering
 * hardware keys through onKeyDown and soft keyboards through a wrapped input connection. While a
 * listener is set the delete is consumed, so the field's text is not edited by it and the listener
 * must do any clearing or focus change itself. With no listener, both paths fall back to normal
 * editing.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One digit of a pin code; reports the backspace key even when the field is empty.
 */
public class PinCodeEditText extends AppCompatEditText {

    public interface OnBackSpacePressedListener {
        void onBackSpacePressed();
    }

    private OnBackSpacePressedListener mOnBackSpacePressedListener;

    public PinCodeEditText(Context context) {
        super(context);
    }

    public PinCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackSpacePressedListener(OnBackSpacePressedListener listener) {
        mOnBackSpacePressedListener = listener;
    }

    /**
     * Returns whether a listener took the press; callers use this to choose between consuming the
     * event and normal deletion.
     */
    private boolean notifyBackSpace() {
        if (mOnBackSpacePressedListener != null) {
            mOnBackSpacePressedListener.onBackSpacePressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && notifyBackSpace()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // The true argument makes the wrapper mutable, so its target connection can be replaced
        // later.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only ACTION_DOWN is matched, so one key press, which sends a down and an up
                // event, notifies once.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && notifyBackSpace()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }
        };
    }
}
