/*
 * Wraps each SSO service call in the shared WebStoreUtil so that every call goes through the same
 * handling.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.api;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.models.User;

/**
 * SSO calls, run through the WebStoreUtil.
 */
public class SSOWebStore extends BaseWebStore {

    private final SSOService mSSOService;

    public SSOWebStore(WebStoreUtil webStoreUtil, SSOService ssoService) {
        super(webStoreUtil);
        mSSOService = ssoService;
    }

    public Observable<User> fetchUser(String userToken) {
        // The service Observable is built here but does nothing until it is subscribed, and it is
        // subscribed only through the wrapper.
        return mWebStoreUtil.call(mSSOService.fetchUser(userToken));
    }

    /**
     * Carries the same device body through unchanged; the wrapper decides how errors and threading
     * are handled.
     */
    public Observable<EmptyResponseBody> registerDevice(SSODeviceBody deviceBody) {
        return mWebStoreUtil.call(mSSOService.registerDevice(deviceBody));
    }
}
