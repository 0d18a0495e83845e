/*
 * Persists the SSO token model and the last device body sent, under two keys of one preferences
 * store, through the shared DataStore. Loads and saves are wrapped in Observable.fromCallable, so
 * nothing is read or written until something subscribes, and the work runs on the subscribing
 * thread. Each save emits the value it was given, so a save can be chained on. The invalidate
 * methods clear at once and return no Observable.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.datastores;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.core.DataStore;

/**
 * SSO tokens and the last device body sent, in the app's preferences.
 */
public class SSODiskStore {

    private static final String PREFS_STORE_NAME = "GALVIBEX_SSO";
    private static final String PREFS_TOKENS_KEY = "SSO_TOKENS_KEY";
    private static final String PREFS_DEVICE_BODY_KEY = "LAST_SENT_DEVICE_BODY";

    public Observable<SSOModel> getSSOTokens() {
        return Observable.fromCallable(() -> DataStore.getInstance()
                .loadGenericObject(SSOModel.class, PREFS_STORE_NAME, PREFS_TOKENS_KEY));
    }

    public Observable<SSOModel> store(SSOModel ssoModel) {
        return Observable.fromCallable(() -> {
            // Returns the model it was given, so a caller can save the tokens and pass them on in
            // one chain.
            DataStore.getInstance().saveGenericObject(ssoModel, PREFS_STORE_NAME, PREFS_TOKENS_KEY);
            return ssoModel;
        });
    }

    public Observable<SSODeviceBody> store(SSODeviceBody deviceBody) {
        return Observable.fromCallable(() -> {
            DataStore.getInstance().saveGenericObject(deviceBody, PREFS_STORE_NAME, PREFS_DEVICE_BODY_KEY);
            return deviceBody;
        });
    }

    public Observable<SSODeviceBody> getLastSentDeviceBody() {
        return Observable.fromCallable(() -> DataStore.getInstance()
                .loadGenericObject(SSODeviceBody.class, PREFS_STORE_NAME, PREFS_DEVICE_BODY_KEY));
    }

    public void invalidateTokens() {
        DataStore.getInstance().clearGenericObject(PREFS_STORE_NAME, PREFS_TOKENS_KEY);
    }

    public void invalidateLastSentDeviceBody() {
        DataStore.getInstance().clearGenericObject(PREFS_STORE_NAME, PREFS_DEVICE_BODY_KEY);
    }

    /**
     * Clears the tokens and then the device body; both clears are done before this returns.
     */
    public void invalidate() {
        invalidateTokens();
        DataStore.getInstance().clearGenericObject(PREFS_STORE_NAME, PREFS_DEVICE_BODY_KEY);
    }
}
