/*
 * Holds at most one SSO token, created only through three factories.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.models.response;

import androidx.annotation.Nullable;

/**
 * The SSO tokens the host handed over: a client token (app level) and/or a user token.
 */
public class SSOModel {

    private final String clientToken;
    private final String userToken;

    /**
     * The private constructor forces use of the factories, and none of them sets both tokens.
     */
    private SSOModel(String clientToken, String userToken) {
        this.clientToken = clientToken;
        this.userToken = userToken;
    }

    /**
     * The user token is null, so a model made here never carries a user token.
     */
    public static SSOModel createWithClientToken(String clientToken) {
        return new SSOModel(clientToken, null);
    }

    /**
     * The client token is null, so swapping in a user-token model drops any client token.
     */
    public static SSOModel createWithUserToken(String userToken) {
        return new SSOModel(null, userToken);
    }

    /**
     * Both getters return null for this model.
     */
    public static SSOModel createWithNoTokens() {
        return new SSOModel(null, null);
    }

    @Nullable
    public String getClientToken() {
        return clientToken;
    }

    @Nullable
    public String getUserToken() {
        return userToken;
    }
}
