/*
 * Logs each HTTP request and its response at debug level as an OkHttp interceptor. intercept
 * builds a request message from the method, URL and headers (plus a body size for POST), passes
 * the request down the chain, times the round trip, and then logs status, headers and the full
 * response body. Header values named by isSensitiveHeader are masked in both messages. Because
 * logging reads the response body to its end, intercept hands back a rebuilt response that carries
 * the same bytes.
 */
package uk.co.galvibex.core.core.api.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class APILoggingInterceptor implements Interceptor {

    private final String TAG = APILoggingInterceptor.class.getSimpleName();

    /**
     * Describes only the body size, never its content: a length of -1 from contentLength means the
     * size is not known, so 42 gives "(42-byte body)" and -1 gives "(body of unknown length)".
     */
    private String requestBodyToString(final RequestBody request) {
        try {
            if (request == null) {
                return "";
            }
            final long length = request.contentLength();
            return length >= 0 ? "(" + length + "-byte body)" : "(body of unknown length)";
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Writes one "name: value" line per header entry, so a header sent twice is listed twice;
     * values of sensitive headers are replaced by "**".
     */
    private String headersToString(final Headers headers) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            final String name = headers.name(i);
            builder.append(name).append(": ")
                    .append(isSensitiveHeader(name) ? "**" : headers.value(i))
                    .append('\n');
        }
        return builder.toString();
    }

    /**
     * Names are compared without case, so "cookie" and "COOKIE" are both masked.
     */
    private boolean isSensitiveHeader(final String name) {
        return "Authorization".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name)
                || "Set-Cookie".equalsIgnoreCase(name);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long startTime = System.nanoTime();
        final StringBuilder requestLogMessageBuilder = new StringBuilder() //
                .append(String.format("Sending %s request %s with headers: \n%s", request.method(), request.url(), headersToString(request.headers())));
        // compareToIgnoreCase returning 0 means the method equals "post" in any case; only then is
        // a leading newline added and the body size appended.
        if (request.method().compareToIgnoreCase("post") == 0) {
            requestLogMessageBuilder.insert(0, "\n").append("\n").append(requestBodyToString(request.body()));
        }
        final String requestLogMessage = requestLogMessageBuilder.toString();
        Log.d(TAG, "request\n" + requestLogMessage);

        Response response = chain.proceed(request);

        long endTime = System.nanoTime();

        // The nanosecond difference divided by 1e6 gives milliseconds with one decimal, e.g.
        // 2,350,000 ns is logged as "2.4ms" (rounded by the format).
        String responseMessage = String.format("Received response for %s in %.1fms%n%s", //
                response.request().url(), //
                (endTime - startTime) / 1e6d, //
                headersToString(response.headers())) //
                + "\n";
        // The bytes are decoded as UTF-8 whatever charset the response's content type declares.
        final byte[] responseBytes = response.body().bytes();
        String responseBody = new String(responseBytes, "UTF-8");
        Log.d(TAG, "response code: " + response.code() + " - response\n" + responseMessage + responseBody);

        // recreate the response with the response body so that it can be read further up (so that the data
        // is in the object)
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBytes))
                .build();
    }
}
