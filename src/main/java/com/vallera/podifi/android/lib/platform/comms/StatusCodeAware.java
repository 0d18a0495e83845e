/*
 * Gives the HTTP status of a platform answer as a Spring HttpStatus.
 */
package com.vallera.podifi.android.lib.platform.comms;

import org.springframework.http.HttpStatus;

/**
 * Carries the HTTP status of a platform answer; null when no answer came.
 */
public interface StatusCodeAware {

    HttpStatus getStatusCode();
}
