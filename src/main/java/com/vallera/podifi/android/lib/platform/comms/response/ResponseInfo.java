/*
 * Adds the raw body and status checks to the HTTP status of a platform answer.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

import com.vallera.podifi.android.lib.platform.comms.StatusCodeAware;

/**
 * Status and raw body of a platform answer.
 */
public interface ResponseInfo extends StatusCodeAware {

    /**
     * Null when the answer was built without a body, as with success answers from
     * PlatformResponseExtractor.
     */
    byte[] getBody();

    /**
     * True for 200 OK only.
     */
    boolean isOk();

    /**
     * True for any 2xx status.
     */
    boolean isSuccess();

    /**
     * True for 401.
     */
    boolean isUnauthorized();
}
