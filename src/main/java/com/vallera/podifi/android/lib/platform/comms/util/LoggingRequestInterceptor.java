/*
 * Sits in a Spring client request chain. It writes one debug line through Timber, passes the
 * request on unchanged, then writes a second line with the raw status and returns the same
 * response.
 */
package com.vallera.podifi.android.lib.platform.comms.util;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import java.io.IOException;

import timber.log.Timber;

/**
 * Logs each request's method, URI, header names and body, and the status that came back.
 */
public class LoggingRequestInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // Header values are left out of the log. A null body logs as null instead of being
        // decoded.
        Timber.d("Request: %s %s headers: %s body: %s", request.getMethod(), request.getURI(), request.getHeaders().keySet(),
                body != null ? new String(body, "UTF-8") : null);
        final ClientHttpResponse response = execution.execute(request, body);
        // This line runs only if execute returns, so a call that throws logs its request but no
        // response.
        Timber.d("Response: %s", response.getRawStatusCode());
        return response;
    }
}
