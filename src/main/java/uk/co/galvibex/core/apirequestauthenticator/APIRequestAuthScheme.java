/*
 * A mutable holder for one access token type.
 */
package uk.co.galvibex.core.apirequestauthenticator;

/**
 * The auth scheme the host chose for the framework's API calls.
 */
public class APIRequestAuthScheme {

    /**
     * Null when built with the no-argument constructor, until setAccessTokenType is called.
     */
    private AccessTokenType mAccessTokenType;

    public APIRequestAuthScheme() {
    }

    public APIRequestAuthScheme(AccessTokenType accessTokenType) {
        mAccessTokenType = accessTokenType;
    }

    public AccessTokenType getAccessTokenType() {
        return mAccessTokenType;
    }

    public void setAccessTokenType(AccessTokenType accessTokenType) {
        mAccessTokenType = accessTokenType;
    }
}
