/*
 * Holds an immutable pair of response info and the parsed resource. Both PlatformResponseExtractor
 * and its callers hand it on as the result of a platform call.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

public class DefaultPlatformResponse<T> implements PlatformResponse<T> {

    private final ResponseInfo responseInfo;
    private final T resource;

    public DefaultPlatformResponse(ResponseInfo responseInfo, T resource) {
        this.responseInfo = responseInfo;
        this.resource = resource;
    }

    @Override
    public T getResource() {
        return resource;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        // The info part shows its body as text when a body is present.
        return "PlatformResponse [" + responseInfo + ", resource=" + resource + "]";
    }
}
