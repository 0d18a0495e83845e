/*
 * Lists the two authentication schemes an auth scheme object can hold.
 */
package uk.co.galvibex.core.apirequestauthenticator;

/**
 * How API calls are authenticated: a device access token from the bootstrap call, or client and
 * user tokens handed over by the host (SSO).
 */
public enum AccessTokenType {
    Bootstrap,
    SSO
}
