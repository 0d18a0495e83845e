/*
 * Wraps the disk manager and the bootstrap service, both taken from the Injector's auth component,
 * so any caller can obtain a token.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.api.BootstrapService;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

/**
 * Holds the device's bootstrap access token: the stored one while the device body is the one last
 * sent, otherwise a new one from the bootstrap call.
 */
public class BootstrapDataManager {

    private final BootstrapBody mBootstrapBody;

    public BootstrapDataManager(BootstrapBody bootstrapBody) {
        mBootstrapBody = bootstrapBody;
    }

    /**
     * Looked up on every call through the Injector, which must be initialised by then.
     */
    private BootstrapDiskManager getDiskManager() {
        return Injector.getInstance().getAuthComponent().getBootstrapDiskManager();
    }

    private BootstrapService getService() {
        return Injector.getInstance().getAuthComponent().getBootstrapService();
    }

    public BootstrapBody getBootstrapBody() {
        return mBootstrapBody;
    }

    public Observable<String> getAccessToken() {
        BootstrapDiskManager diskManager = getDiskManager();
        // zip waits for both stored values; the token is reused only when it is non-null and the
        // body equals the one last sent, so a missing token or a body changed in any field
        // triggers fetchAccessToken.
        return Observable.zip(diskManager.getAccessToken(), diskManager.getBootstrapDevice(),
                (token, lastSentDevice) -> token != null && mBootstrapBody.equals(lastSentDevice) ? token : null)
                .flatMap(token -> token != null ? Observable.just(token) : fetchAccessToken());
    }

    /**
     * Sends the device body to bootstrap and stores the token it answers with.
     */
    public Observable<String> fetchAccessToken() {
        BootstrapDiskManager diskManager = getDiskManager();
        // Order matters: the token is stored first and the body only after it, and the value
        // emitted is the token, not the stored body.
        return getService().bootstrap(mBootstrapBody)
                .map(json -> json.get(BootstrapService.ACCESS_TOKEN_FIELD).getAsString())
                .flatMap(diskManager::store)
                .flatMap(token -> diskManager.store(mBootstrapBody).map(device -> token));
    }

    /**
     * Stores a token obtained outside the bootstrap call.
     */
    public Observable<String> storeAccessToken(String accessToken) {
        return getDiskManager().store(accessToken);
    }

    public void invalidateAccessToken() {
        getDiskManager().invalidateAccessToken();
    }

    public void invalidate() {
        getDiskManager().invalidate();
    }
}
