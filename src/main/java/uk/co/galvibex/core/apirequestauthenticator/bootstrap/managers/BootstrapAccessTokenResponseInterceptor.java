/*
 * Sends the request, then stores any token the response carries in the access token header before
 * the response is handed back.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the access token the API sends back when it renews it.
 */
public class BootstrapAccessTokenResponseInterceptor implements Interceptor {

    private final BootstrapInteractor mBootstrapInteractor = new BootstrapInteractor();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String renewedToken = response.header(BootstrapAccessTokenRequestInterceptor.HEADER_ACCESS_TOKEN);
        if (renewedToken != null) {
            // Blocking until it is stored means a request sent after this response gets the
            // renewed token.
            mBootstrapInteractor.storeAccessToken(renewedToken).toBlocking().first();
        }
        return response;
    }
}
