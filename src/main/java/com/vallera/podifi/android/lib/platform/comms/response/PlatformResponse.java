/*
 * Pairs the parsed body of a platform answer with its status details.
 */
package com.vallera.podifi.android.lib.platform.comms.response;

/**
 * What a platform call gave back: the resource read from the body (null if none) and the status.
 */
public interface PlatformResponse<T> {

    T getResource();

    ResponseInfo getResponseInfo();
}
