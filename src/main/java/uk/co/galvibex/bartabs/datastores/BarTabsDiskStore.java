/*
 * Saves, loads and clears the current tab as one generic object in the shared data store, under a
 * fixed preferences name and key.
 */
package uk.co.galvibex.bartabs.datastores;

import rx.Observable;

import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.DataStore;

/**
 * Keeps the current tab on disk so an open tab is restored on the next start. load() emits null
 * when no tab is stored.
 */
public class BarTabsDiskStore {
    /**
     * All three methods must use this same name and key pair; changing either one orphans a tab
     * saved earlier.
     */
    private static final String BAR_TAB_PREFS_NAME = "BarTabSharedPrefs";
    private static final String BAR_TAB_KEY = "barTab";

    private DataStore mDataStore;

    public BarTabsDiskStore(DataStore dataStore) {
        mDataStore = dataStore;
    }

    public Observable<TabAndPusher> load() {
        // fromCallable defers the read until subscription, and each new subscriber reads the store
        // again.
        return Observable.fromCallable(() -> mDataStore.loadGenericObject(TabAndPusher.class, BAR_TAB_PREFS_NAME, BAR_TAB_KEY));
    }

    public void store(TabAndPusher tabAndPusher) {
        mDataStore.saveGenericObject(tabAndPusher, BAR_TAB_PREFS_NAME, BAR_TAB_KEY);
    }

    public void invalidate() {
        mDataStore.clearGenericObject(BAR_TAB_PREFS_NAME, BAR_TAB_KEY);
    }
}
