/*
 * Builds error dialog texts for the tab actions. Each public method names the title and fallback
 * message for one action and passes them, with the error, to build. build prefers the server's
 * display string over the fallback. closeTab is the only method that checks a specific error code
 * first. Every string comes through DataManagerConstants.getString, and a null throwable gives the
 * fallback pair.
 */
package uk.co.galvibex.bartabs.utils;

import androidx.annotation.StringRes;

import uk.co.galvibex.bartabs.R;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

/**
 * Turns bar-tab errors into a (title, message) pair: the server's display string when it sent
 * one, otherwise a message for the action that failed.
 */
public class BarTabsErrorStringUtil {

    /**
     * API error code for closing a tab that is already closed; closeTab gives it a message of its
     * own instead of the server text.
     */
    public static final int ERROR_TAB_ALREADY_CLOSED = 406011;
    public static final int ERROR_NEEDS_TO_INCREASE = 406014;

    public Pair<String, String> getError(GalvibexThrowable throwable) {
        return build(throwable, R.string.fp_bartabs_error_title, R.string.fp_bartabs_error_generic);
    }

    public Pair<String, String> createTab(GalvibexThrowable throwable) {
        return build(throwable, R.string.fp_bartabs_error_create_tab_title, R.string.fp_bartabs_error_create_tab_message);
    }

    public Pair<String, String> getTabWithSecretError(GalvibexThrowable throwable) {
        return build(throwable, R.string.fp_bartabs_error_join_tab_title, R.string.fp_bartabs_error_join_tab_message);
    }

    public Pair<String, String> closeTab(GalvibexThrowable throwable) {
        // The null checks come first because the error code may be absent. When the Integer equals
        // 406011, the already-closed message is used whatever display string the server sent.
        if (throwable != null && throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == ERROR_TAB_ALREADY_CLOSED) {
            return new Pair<>(DataManagerConstants.getString(R.string.fp_bartabs_error_close_tab_title),
                    DataManagerConstants.getString(R.string.fp_bartabs_error_tab_already_closed));
        }
        return build(throwable, R.string.fp_bartabs_error_close_tab_title, R.string.fp_bartabs_error_close_tab_message);
    }

    public Pair<String, String> trustIncreaseLimit(GalvibexThrowable throwable) {
        return build(throwable, R.string.fp_bartabs_error_increase_title, R.string.fp_bartabs_error_increase_message);
    }

    private Pair<String, String> build(GalvibexThrowable throwable, @StringRes int title, @StringRes int fallbackMessage) {
        String message = null;
        APIError apiError = throwable == null ? null : throwable.getAPIError();
        // An empty display string is treated like a missing one, so both cases fall back to the
        // resource message.
        if (apiError != null && apiError.getDisplayString() != null && !apiError.getDisplayString().isEmpty()) {
            message = apiError.getDisplayString();
        }
        if (message == null) {
            message = DataManagerConstants.getString(fallbackMessage);
        }
        // The title always comes from resources; only the message can come from the server.
        return new Pair<>(DataManagerConstants.getString(title), message);
    }
}
