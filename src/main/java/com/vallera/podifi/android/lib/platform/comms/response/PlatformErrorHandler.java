/*
 * Plugs into Spring's RestTemplate error path. Statuses of 400 and above are caught, and the
 * status and body are rethrown as a PlatformException, while 2xx and 3xx pass to the extractor.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

import com.vallera.podifi.android.lib.platform.comms.PlatformException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

import java.io.IOException;

import timber.log.Timber;

/**
 * Treats every 4xx and 5xx answer as an error and throws it as a PlatformException carrying the
 * status and the body, which the commands read for error codes.
 */
public class PlatformErrorHandler implements ResponseErrorHandler {

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // Uses the raw code, so statuses unknown to HttpStatus, such as 499, are still caught.
        return response.getRawStatusCode() >= 400;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        final int status = response.getRawStatusCode();
        byte[] body = null;
        try {
            // Uses the same reader as success answers, which closes the stream.
            body = PlatformResponseExtractor.readBody(response.getBody());
        } catch (IOException e) {
            // A body that cannot be read is logged, and the exception is still thrown, with a null
            // body.
            Timber.w(e, "Could not read the error body");
        }
        throw new PlatformException(new DefaultResponseInfo(status, body));
    }
}
