/*
 * Keeps the bootstrap access token and the last device body sent to bootstrap in persistent
 * storage. Both use the same store name but separate keys. The reads and writes are wrapped in
 * Observable.fromCallable, so nothing touches storage until the returned Observable is subscribed.
 * The invalidate methods act right away, with no Observable.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores;

import rx.Observable;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.core.datastores.PersistentStore;

public class BootstrapDiskStore implements BootstrapStore, PersistentStore<String> {

    private static final String PREFS_STORE_NAME = "GALVIBEX_API";
    private static final String PREFS_STORE_KEY = "ACCESS_TOKEN_KEY";
    /**
     * This key holds the last device body sent to bootstrap, not a token.
     */
    private static String PREFS_STORE_UPGRADE_KEY = "LAST_VERSION_SENT_TO_BOOTSTRAP";

    @Override
    public Observable<String> getAccessToken() {
        return Observable
                .fromCallable(() -> DataStore
                        .getInstance()
                        .loadGenericObjectGeneric(String.class, PREFS_STORE_NAME, PREFS_STORE_KEY)
                );
    }

    @Override
    public Observable<String> store(String accessToken) {
        return Observable
                .fromCallable(() -> {
                    DataStore
                            .getInstance()
                            .saveGenericObject(accessToken, PREFS_STORE_NAME, PREFS_STORE_KEY);
                    // The same token is emitted after saving, so a chain can carry on with the
                    // value it just stored.
                    return accessToken;
                });
    }

    @Override
    public void invalidate() {
        // Both keys are cleared in turn, which drops the token and the saved device body together.
        invalidateTokens();
        invalidateLastSendDeviceBody();
    }

    public void invalidateTokens() {
        DataStore
                .getInstance()
                .clearGenericObject(PREFS_STORE_NAME, PREFS_STORE_KEY);
    }


    public void invalidateLastSendDeviceBody() {
        DataStore
                .getInstance()
                .clearGenericObject(PREFS_STORE_NAME, PREFS_STORE_UPGRADE_KEY);
    }

    @Override
    public Observable<BootstrapBody> getBootstrapDevice() {
        return Observable
                .fromCallable(() -> DataStore
                        .getInstance()
                        .loadGenericObject(BootstrapBody.class, PREFS_STORE_NAME, PREFS_STORE_UPGRADE_KEY)
                );
    }

    /**
     * This overload is chosen over store(String) by the argument's static type. It writes under
     * the device key, not the token key.
     */
    public Observable<BootstrapBody> store(BootstrapBody device) {
        return Observable
                .fromCallable(() -> {
                    DataStore
                            .getInstance()
                            .saveGenericObject(device, PREFS_STORE_NAME, PREFS_STORE_UPGRADE_KEY);
                    return device;
                });
    }
}
