/*
 * Keeps the raw integer status and an optional body. It answers the status questions from the
 * number, so codes Spring has no constant for still work.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

import org.springframework.http.HttpStatus;

/**
 * A status code and, for error answers, the body the platform sent.
 */
public class DefaultResponseInfo implements ResponseInfo {

    /**
     * Kept as an int, so a code like 599 is not lost even though getStatusCode cannot name it.
     */
    private final int statusCode;
    private final byte[] body;

    /**
     * Success answers from PlatformResponseExtractor use this constructor and carry no body.
     */
    public DefaultResponseInfo(int statusCode) {
        this(statusCode, null);
    }

    public DefaultResponseInfo(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Null for a status Spring does not know.
     */
    @Override
    public HttpStatus getStatusCode() {
        // A linear scan over the enum, where 200 gives OK and 599 gives null.
        for (HttpStatus status : HttpStatus.values()) {
            if (status.value() == statusCode) {
                return status;
            }
        }
        return null;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean isOk() {
        // A 204 is not OK here but is a success.
        return statusCode == HttpStatus.OK.value();
    }

    @Override
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    @Override
    public boolean isUnauthorized() {
        return statusCode == HttpStatus.UNAUTHORIZED.value();
    }

    @Override
    public String toString() {
        // new String uses the platform default charset to render the body.
        return "ResponseInfo [status=" + statusCode + ", body=" + (body != null ? new String(body) : null) + "]";
    }
}
