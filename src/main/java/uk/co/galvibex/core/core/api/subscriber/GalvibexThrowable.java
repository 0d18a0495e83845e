/*
 * Carries what a handler needs about a failed call on one Throwable: the error that caused it,
 * plus the API error, local code and request, which can be set after construction. getMessage
 * builds its text from whichever of these is present.
 */
package uk.co.galvibex.core.core.api.subscriber;

import androidx.annotation.Nullable;

import okhttp3.Request;
import uk.co.galvibex.core.core.api.models.APIError;

/**
 * A failure of a framework call: the original throwable, the API error parsed from the response
 * (if any), a local error code (e.g. no connection) and the request that failed.
 * The original throwable is kept as a field, so a cause can still be set once with initCause.
 */
public class GalvibexThrowable extends Throwable {

    private final Throwable mOriginalThrowable;
    private APIError mAPIError;
    private Integer mLocalErrorCode;
    private Request mRequest;

    public GalvibexThrowable(Throwable throwable) {
        // Only the message is copied from the given throwable, and a null throwable leaves it
        // null.
        super(throwable != null ? throwable.getMessage() : null);
        mOriginalThrowable = throwable;
    }

    public GalvibexThrowable(Throwable throwable, APIError apiError) {
        this(throwable);
        mAPIError = apiError;
    }

    public static GalvibexThrowable createWithLocalError(int localErrorCode) {
        GalvibexThrowable throwable = new GalvibexThrowable(new Throwable("Local error " + localErrorCode));
        throwable.setLocalErrorCode(localErrorCode);
        return throwable;
    }

    /**
     * The given message lives only in the original throwable. Because the local code is set,
     * getMessage reports "Local error" and the code, so read getOriginalThrowable().getMessage()
     * to get this text.
     */
    public static GalvibexThrowable createWithLocalError(String message, int localErrorCode) {
        GalvibexThrowable throwable = new GalvibexThrowable(new Throwable(message));
        throwable.setLocalErrorCode(localErrorCode);
        return throwable;
    }

    public Throwable getOriginalThrowable() {
        return mOriginalThrowable;
    }

    @Nullable
    public APIError getAPIError() {
        return mAPIError;
    }

    public void setAPIError(APIError apiError) {
        mAPIError = apiError;
    }

    /**
     * @return the API error's code, or null when the response had no API error
     */
    @Nullable
    public Integer getAPIErrorCode() {
        return mAPIError != null ? mAPIError.getCode() : null;
    }

    @Nullable
    public Integer getLocalErrorCode() {
        return mLocalErrorCode;
    }

    public void setLocalErrorCode(Integer localErrorCode) {
        mLocalErrorCode = localErrorCode;
    }

    @Nullable
    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    public String getMessage() {
        // An API error takes priority over a local code. For example, code 404 with message "Not
        // found" gives "API error 404: Not found" even if a local code is also set.
        if (mAPIError != null) {
            return "API error " + mAPIError.getCode() + ": " + mAPIError.getMessage();
        }
        if (mLocalErrorCode != null) {
            return "Local error " + mLocalErrorCode;
        }
        // With neither an API error nor a local code, this is the original throwable's message, or
        // null.
        return super.getMessage();
    }
}
