/*
 * For each request, looks up the bootstrap token through the interactor, blocking, and adds it as
 * a header.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device's bootstrap access token to each request (the bootstrap call itself excepted).
 */
public class BootstrapAccessTokenRequestInterceptor implements Interceptor {

    public static final String HEADER_ACCESS_TOKEN = "X-Galvibex-Access-Token";
    private static final String BOOTSTRAP_PATH = "/v1/bootstrap";

    private final BootstrapInteractor mBootstrapInteractor = new BootstrapInteractor();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A request that already carries a token, or the bootstrap call that produces one, is sent
        // unchanged.
        if (request.header(HEADER_ACCESS_TOKEN) != null || request.url().encodedPath().endsWith(BOOTSTRAP_PATH)) {
            return chain.proceed(request);
        }
        // Blocks this OkHttp thread until the token observable emits; first() raises an error if
        // it completes empty.
        String accessToken = mBootstrapInteractor.getAccessToken().toBlocking().first();
        // Without a token the request goes out without the header.
        if (accessToken == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(HEADER_ACCESS_TOKEN, accessToken).build());
    }
}
