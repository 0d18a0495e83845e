/*
 * Keeps the bootstrap access token and device body in plain public fields for the life of the
 * object. Each getter reads its field when the Observable is subscribed, not when the method is
 * called.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores;

import rx.Observable;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

public class BootstrapMemoryStore implements BootstrapStore {

    public String mAccessToken;
    public BootstrapBody mBootstrapDevice;

    @Override
    public Observable<String> getAccessToken() {
        return Observable
                .fromCallable(() -> mAccessToken);
    }

    public Observable<String> store(String accessToken) {
        // An assignment expression evaluates to the assigned value, so the Observable both stores
        // the token and emits it.
        return Observable
                .fromCallable(() -> mAccessToken = accessToken);
    }

    /**
     * This clears both fields right away rather than through an Observable.
     */
    public void invalidate() {
        invalidateToken();
        invalidateLastUsedDeviceBody();
    }

    @Override
    public Observable<BootstrapBody> getBootstrapDevice() {
        return Observable
                .fromCallable(() -> mBootstrapDevice);
    }

    public Observable<BootstrapBody> store(BootstrapBody device) {
        // As with the token, the assignment runs only on subscription and emits the stored device.
        return Observable
                .fromCallable(() -> mBootstrapDevice = device);
    }

    public void invalidateLastUsedDeviceBody() {
        mBootstrapDevice = null;
    }

    public void invalidateToken() {
        mAccessToken = null;
    }
}
