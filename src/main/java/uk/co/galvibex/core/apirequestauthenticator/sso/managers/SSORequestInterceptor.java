/*
 * Attaches SSO tokens as headers to outgoing OkHttp requests that carry neither token header.
 * Requests that already have one pass through untouched. Otherwise the interceptor blocks on the
 * interactor's token Observable and turns its value or its failure into a pair. Any non-null token
 * is added as a header. A failure is rethrown inside an IOException, and a model without tokens
 * also fails the call with an IOException carrying an APIError.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.managers;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

public class SSORequestInterceptor implements Interceptor {
    /**
     * These header names are both checked by requestHasSSOTokens and written in intercept, so the
     * two places always agree.
     */
    public static final String HEADER_CLIENT_TOKEN = "X-Flyt-Client-Token";
    public static final String HEADER_USER_TOKEN = "X-Flyt-User-Token";

    @Inject
    public SSOInteractor mSSOInteractor;

    public SSORequestInterceptor() {
        Injector.getInstance().getAuthComponent().inject(this);
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // Don't overwrite the token if it already exists
        if (requestHasSSOTokens(request)) {
            return chain.proceed(request);
        }

        // Read SSO tokens from the stores
        Pair<SSOModel, GalvibexThrowable> ssoPair = getSsoModelGalvibexThrowablePair(chain);
        SSOModel sso = ssoPair.first;
        GalvibexThrowable exception = ssoPair.second;

        if (ssoModelHasTokens(sso)) {
            // Tokens exist, so attach them to the request
            Request.Builder streamRequestBuilder = request.newBuilder();
            // addHeader appends rather than replaces, but that cannot duplicate a header because
            // this branch is only reached when neither header is present. Each token is added on
            // its own, so a model with only a client token sends only the client header.
            if (sso.getClientToken() != null) {
                streamRequestBuilder.addHeader(HEADER_CLIENT_TOKEN,
                        sso.getClientToken());
            }
            if (sso.getUserToken() != null) {
                streamRequestBuilder.addHeader(HEADER_USER_TOKEN,
                        sso.getUserToken());
            }
            return chain.proceed(streamRequestBuilder.build());
        } else if (exception != null) {
            // Something went wrong getting tokens, throw the exception
            exception.setRequest(chain.request());
            // The failure is wrapped in an IOException, so it is reported through the usual call
            // failure path.
            throw new IOException(exception);
        } else {
            GalvibexThrowable galvibexThrowable = new GalvibexThrowable(
                    new Throwable(),
                    new APIError(401004));
            // The request is attached so whoever catches the failure can see which call had no
            // tokens.
            galvibexThrowable.setRequest(chain.request());
            throw new IOException(galvibexThrowable);
        }
    }

    private boolean ssoModelHasTokens(SSOModel model) {
        return model != null && (
                model.getClientToken() != null ||
                        model.getUserToken() != null
        );
    }

    /**
     * Either header on its own counts, so a request carrying only a client token is sent without a
     * user token being added.
     */
    private boolean requestHasSSOTokens(Request request) {
        return (request.headers() != null &&
                (request.headers().get(HEADER_CLIENT_TOKEN) != null ||
                        request.headers().get(HEADER_USER_TOKEN) != null));
    }

    /**
     * Blocks the OkHttp thread until the interactor emits, returning (model, null) on success or
     * (null, error) on failure. If the Observable completes without emitting, first() throws
     * NoSuchElementException rather than returning a pair.
     */
    private Pair<SSOModel, GalvibexThrowable> getSsoModelGalvibexThrowablePair(Chain chain) {
        return mSSOInteractor.getSSOTokens()
                .map(sso -> new Pair<SSOModel, GalvibexThrowable>(sso, null))
                .onErrorResumeNext(throwable -> {
                    System.out.println("SSO Request Interceptor: Failed to fetch sso tokens for request to: " + chain.request().url().toString());
                    // The cast assumes every failure from the token chain is a GalvibexThrowable;
                    // any other type throws a ClassCastException here.
                    return Observable.just(new Pair<>(null, (GalvibexThrowable) throwable));
                })
                .toBlocking()
                .first();
    }
}
