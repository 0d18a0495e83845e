/*
 * A WebView carrying a flag and a message for the last error, set by saveErrorState and reset by
 * clearErrorState. The class only stores the two values; code that shows the error reads them back
 * through the getters.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that keeps the error it last showed, so a cached view can show it again.
 */
public class CustomWebView extends WebView {

    /**
     * Kept apart from errorMessage, so saveErrorState(null) still counts as a saved error.
     */
    private boolean hasSavedErrorState;
    private String errorMessage;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void saveErrorState(String errorMessage) {
        this.errorMessage = errorMessage;
        this.hasSavedErrorState = true;
    }

    public boolean getHasSavedErrorState() {
        return hasSavedErrorState;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Resets both fields together, so after a clear the flag is false and the message null.
     */
    public void clearErrorState() {
        hasSavedErrorState = false;
        errorMessage = null;
    }
}
