/*
 * Turns a successful Spring response into a PlatformResponse. The status is always kept, and the
 * body is parsed as JSON with the shared mapper only when a real resource class is set. readBody
 * is static and package-visible so that PlatformErrorHandler can reuse it for error bodies.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseExtractor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the status of an answer and, when a resource class is given and the body is not empty,
 * the JSON body as that class.
 */
public class PlatformResponseExtractor<T> implements ResponseExtractor<PlatformResponse<T>> {

    /**
     * Null or Void.class means the body is never read.
     */
    private final Class<T> resourceClass;

    public PlatformResponseExtractor(Class<T> resourceClass) {
        this.resourceClass = resourceClass;
    }

    @Override
    public PlatformResponse<T> extractData(ClientHttpResponse response) throws IOException {
        final int status = response.getRawStatusCode();
        T resource = null;
        if (resourceClass != null && !Void.class.equals(resourceClass)) {
            final byte[] body = readBody(response.getBody());
            // An empty body, as with a 204, gives a null resource instead of a parse error.
            if (body.length > 0) {
                resource = ResourceUtils.getDefaultMapper().readValue(body, resourceClass);
            }
        }
        // The body is not kept here, so getBody is null on success answers.
        return new DefaultPlatformResponse<T>(new DefaultResponseInfo(status), resource);
    }

    /**
     * A null stream gives an empty array. Otherwise all bytes are read and the stream is then
     * closed.
     */
    static byte[] readBody(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buffer = new byte[4096];
            int read;
            // Reads in chunks of 4096 bytes until read returns -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
