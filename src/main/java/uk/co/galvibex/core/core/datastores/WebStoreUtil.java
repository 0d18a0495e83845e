package uk.co.galvibex.core.core.datastores;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

/**
 * Provides a simplified set of functionality for configuring a Retrofit + RxJava observable.
 * In addition, provides a callback for custom error handling of specific responses, and
 * provides an error utility.
 */
public class WebStoreUtil {

    /**
     * Log tag for web store output.
     */
    public static final String WEB_LOG_TAG = "GALVIBEX_WEB_LOG";

    @Inject
    public WebStoreUtil(APIRequestErrorHandler APIRequestErrorHandler, Converter<ResponseBody, APIError> errorConverter) {
        // Injection runs before the two constructor fields are set, so those assignments win over
        // anything injected into them.
        Injector.getInstance().getAuthComponent().inject(this);
        mAPIRequestErrorHandler = APIRequestErrorHandler;
        mErrorConverter = errorConverter;
    }

    public APIRequestErrorHandler mAPIRequestErrorHandler;

    public Converter<ResponseBody, APIError> mErrorConverter;

    private String APIErrorToString(APIError error) {
        StringBuilder errorBuilder = new StringBuilder();

        if (error != null) {
            errorBuilder
                    .append("Error code: ")
                    .append(error.getCode());

            if (error.getDisplayString() != null) {
                errorBuilder
                        .append(" - Display String: ")
                        .append(error.getDisplayString());
            }

            if (error.getMessage() != null) {
                errorBuilder
                        .append(" - Message: ")
                        .append(error.getMessage());
            }

            if (error.getContextData() != null) {
                errorBuilder
                        .append(" - Context Data: ")
                        .append(error.getContextData().toString());
            }
        }

        return errorBuilder.toString();
    }

    /**
     * Turns any error into a GalvibexThrowable and lets the error handler decide what to emit, e.g.
     * a retry of the original request.
     */
    private <T> Func1<Throwable, ? extends Observable<? extends T>> processOnError(final Observable<T> originalObservable) {
        return throwable -> {
            GalvibexThrowable galvibexThrowable = processOnError(throwable);
            return mAPIRequestErrorHandler.processErrors(originalObservable, galvibexThrowable);
        };
    }

    /**
     * Runs the request on the io scheduler and sends any error through the error handler.
     */
    public <T> Observable<T> call(final Observable<T> originalObservable) {
        // wrap the observable in an observable that will have the behaviour of calling the same request
        // again if the first one requires some callback on error
        return originalObservable
                .onErrorResumeNext(processOnError(Observable.defer(() -> originalObservable)))
                .subscribeOn(Schedulers.io());
    }

    public APIError getAPIErrorFromThrowable(HttpException exception)
            throws IOException {

        Response response = exception.response();
        // Parses the HTTP error body into an APIError with the injected converter.
        return mErrorConverter.convert(response.errorBody());
    }

    /**
     * Error codes raised on the device rather than returned by the API.
     */
    public static class LOCAL_ERROR_CODES {
        public static final int NO_CONNECTION = 90000;
        public static final int MISSING_REQUIRED_DATA = 90001;
    }

    /**
     * HTTP errors get the parsed APIError and the raw request attached; an existing
     * GalvibexThrowable cause is passed on as is; host lookup failures and timeouts are marked
     * NO_CONNECTION; any other error is only wrapped.
     */
    private GalvibexThrowable processOnError(Throwable throwable) {
        GalvibexThrowable throwableToReturn = new GalvibexThrowable(throwable);
        if (throwable instanceof HttpException) {
            try {
                HttpException httpException = (HttpException) throwable;

                APIError apiError = getAPIErrorFromThrowable(httpException);
                Log.e("APIError: ", APIErrorToString(apiError));

                throwableToReturn.setAPIError(apiError);
                throwableToReturn.setRequest(httpException.response().raw().request());
            } catch (IOException e) {
                // If the error body cannot be parsed, the IOException becomes the cause and no
                // APIError is set.
                throwableToReturn.initCause(e);
            }
        } else if (throwable.getCause() instanceof GalvibexThrowable) {
            // pass on the wrapped {@link GalvibexThrowable} instead of wrapping it again
            throwableToReturn = (GalvibexThrowable) throwable.getCause();
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException) {
            throwableToReturn.setLocalErrorCode(WebStoreUtil.LOCAL_ERROR_CODES.NO_CONNECTION);
        }
        return throwableToReturn;
    }
}
