/*
 * An auth scheme that is always set to the Bootstrap access token type.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;

public class BootstrapAuthScheme extends APIRequestAuthScheme {

    /**
     * Because the constructor is private, instances come only from create(), so the type is always
     * set.
     */
    private BootstrapAuthScheme() {
        super();
        setAccessTokenType(AccessTokenType.Bootstrap);
    }

    public static BootstrapAuthScheme create() {
        return new BootstrapAuthScheme();
    }

}
