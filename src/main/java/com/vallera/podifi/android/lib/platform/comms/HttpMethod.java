/*
 * Lists the four HTTP verbs the platform calls use.
 */
package com.vallera.podifi.android.lib.platform.comms;

/**
 * The HTTP methods the SDK uses; each maps to Spring's by name.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
