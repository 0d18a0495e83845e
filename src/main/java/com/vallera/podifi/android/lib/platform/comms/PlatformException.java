/*
 * Unchecked error for platform calls, built either from a cause or from the server's ResponseInfo.
 * isConnectionFailure is true whenever no status code is available, which covers every instance
 * built from a cause.
 */
package com.vallera.podifi.android.lib.platform.comms;

import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;

public class PlatformException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final ResponseInfo responseInfo;

    public PlatformException(Throwable cause) {
        super(cause);
        this.responseInfo = null;
    }



    public PlatformException(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * An instance built from a ResponseInfo whose status code is null also counts as a connection
     * failure.
     */
    public boolean isConnectionFailure() {
        return responseInfo == null || responseInfo.getStatusCode() == null;
    }

    @Override
    public String toString() {
        return "PlatformException[ respInfo:" + responseInfo + "]";
    }
}
