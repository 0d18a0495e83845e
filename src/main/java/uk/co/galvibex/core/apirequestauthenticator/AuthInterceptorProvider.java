/*
 * Assembles the OkHttp interceptors for an access token type: Bootstrap gets a request and a
 * response interceptor, SSO gets one request interceptor, and every type also gets the SDK info
 * headers interceptor.
 */
package uk.co.galvibex.core.apirequestauthenticator;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapAccessTokenRequestInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapAccessTokenResponseInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSORequestInterceptor;

/**
 * Provides an appropriate set of interceptors for OkHttp based on an {@link AccessTokenType}
 */
public class AuthInterceptorProvider {

    private Set<Interceptor> mInterceptors;

    public AuthInterceptorProvider(AccessTokenType type) {

        // HashSet does not keep insertion order, so callers cannot rely on the order in which
        // these interceptors come back.
        mInterceptors = new HashSet<>();

        switch (type) {
            case Bootstrap:
                mInterceptors.add(new BootstrapAccessTokenRequestInterceptor());
                mInterceptors.add(new BootstrapAccessTokenResponseInterceptor());
                break;
            case SSO:
                mInterceptors.add(new SSORequestInterceptor());
                break;
        }

        // This runs after the switch, so the headers interceptor is added even when the type
        // matches neither case.
        mInterceptors.add(new SDKInfoHeadersRequestInterceptor());
    }

    public Set<Interceptor> get() {
        return mInterceptors;
    }

}
