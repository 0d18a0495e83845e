/*
 * Keeps one loyalty response under a fixed preferences name and key; store overwrites it and
 * invalidate removes it.
 */
package uk.co.galvibex.loyalty.datastores;

import rx.Single;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.loyalty.models.response.LoyaltyResponse;

/**
 * The last loyalty answer, kept in the shared preferences; emits null when none is stored.
 */
public class LoyaltyDiskStore {

    private static final String PREFS_STORE_NAME = "GALVIBEX_LOYALTY";
    private static final String PREFS_STORE_KEY = "LOYALTY_KEY";

    public Single<LoyaltyResponse> getLoyalty() {
        // fromCallable defers the read until subscription, so each subscriber sees what is stored
        // at that moment.
        return Single.fromCallable(() -> DataStore.getInstance()
                .loadGenericObject(LoyaltyResponse.class, PREFS_STORE_NAME, PREFS_STORE_KEY));
    }

    public void store(LoyaltyResponse response) {
        DataStore.getInstance().saveGenericObject(response, PREFS_STORE_NAME, PREFS_STORE_KEY);
    }

    public void invalidate() {
        DataStore.getInstance().clearGenericObject(PREFS_STORE_NAME, PREFS_STORE_KEY);
    }
}
