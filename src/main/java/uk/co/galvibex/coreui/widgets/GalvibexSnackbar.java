/*
 * Thin wrapper around a Material Snackbar. make builds it; the setters change it and return the
 * same wrapper so calls can be chained; show and dismiss act on the wrapped bar. Nothing appears
 * until show is called.
 */
package uk.co.galvibex.coreui.widgets;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar of the framework's pages with a settable text colour and a plain dismiss callback.
 */
public class GalvibexSnackbar {

    public interface OnDismissListener {
        void onDismissed();
    }

    private final Snackbar mSnackbar;

    private GalvibexSnackbar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    /**
     * @param duration a Snackbar duration (LENGTH_INDEFINITE is -2)
     */
    public static GalvibexSnackbar make(View view, CharSequence text, int duration) {
        return new GalvibexSnackbar(Snackbar.make(view, text, duration));
    }

    public GalvibexSnackbar setText(CharSequence text) {
        mSnackbar.setText(text);
        return this;
    }

    public GalvibexSnackbar setTextColor(int color) {
        // Looks up the Material library's message view by its id. If that view is not found, the
        // colour is left unchanged and the chain continues.
        TextView textView = mSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public GalvibexSnackbar addOnDismissListener(OnDismissListener listener) {
        mSnackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                listener.onDismissed();
            }
        });
        return this;
    }

    public void show() {
        mSnackbar.show();
    }

    public void dismiss() {
        mSnackbar.dismiss();
    }
}
