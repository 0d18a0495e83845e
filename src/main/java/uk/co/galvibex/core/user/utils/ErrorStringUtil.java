/*
 * Builds the (title, message) pair for a failed call from a GalvibexThrowable. It checks for no
 * connection first, then for a non-empty display string from the API, and otherwise falls back to
 * a generic message. Strings are read from resources through the DataManager's context on each
 * call. The protected helpers let subclasses check specific codes before reaching this fallback.
 */
package uk.co.galvibex.core.user.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;

/**
 * Turns a failed call into the (title, message) shown to the user: no connection, the API's own
 * display string, or a generic message.
 */
public class ErrorStringUtil {

    @Inject
    public ErrorStringUtil() {
    }

    protected Context getContext() {
        return DataManager.getInstance().getContext();
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected boolean isNoConnection(@Nullable GalvibexThrowable throwable) {
        // The null check comes first, so a missing local code counts as "not no connection"
        // instead of failing the comparison.
        return throwable != null && throwable.getLocalErrorCode() != null
                && throwable.getLocalErrorCode() == WebStoreUtil.LOCAL_ERROR_CODES.NO_CONNECTION;
    }

    protected boolean hasCode(@Nullable GalvibexThrowable throwable, int code) {
        // The API code is a reference type; checking for null before == keeps an absent code from
        // being unboxed.
        return throwable != null && throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == code;
    }

    public Pair<String, String> getError(@Nullable GalvibexThrowable throwable) {
        if (isNoConnection(throwable)) {
            return new Pair<>(getString(R.string.core_error_no_connection_title), getString(R.string.core_error_no_connection_message));
        }
        if (throwable != null && throwable.getAPIError() != null && throwable.getAPIError().getDisplayString() != null
                && !throwable.getAPIError().getDisplayString().isEmpty()) {
            return new Pair<>(getString(R.string.core_error_title), throwable.getAPIError().getDisplayString());
        }
        return new Pair<>(getString(R.string.core_error_title), getString(R.string.core_error_generic_message));
    }
}
