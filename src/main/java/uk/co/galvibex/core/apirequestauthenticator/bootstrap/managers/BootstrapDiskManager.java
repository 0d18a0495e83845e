/*
 * Reads and writes the bootstrap access token and device body through two stores, with memory in
 * front of disk. Reads ask memory first and go to disk only when memory emits null; a disk hit is
 * then passed through the memory store's store so it is kept in memory. Writes go to disk first,
 * and the value the disk store emits is handed to memory. Invalidation runs on both stores at
 * once, outside any Observable.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapDiskStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

/**
 * Bootstrap token and device body: memory first, disk behind it (disk hits are copied to memory).
 */
public class BootstrapDiskManager {

    private final BootstrapMemoryStore mMemoryStore;
    private final BootstrapDiskStore mDiskStore;

    public BootstrapDiskManager(BootstrapMemoryStore memoryStore, BootstrapDiskStore diskStore) {
        mMemoryStore = memoryStore;
        mDiskStore = diskStore;
    }

    /**
     * A memory miss leads to a disk read; a disk miss emits null rather than an error, so
     * subscribers must handle a null token.
     */
    public Observable<String> getAccessToken() {
        return mMemoryStore.getAccessToken()
                .flatMap(token -> token != null ? Observable.just(token)
                        : mDiskStore.getAccessToken().flatMap(diskToken -> diskToken != null
                        ? mMemoryStore.store(diskToken) : Observable.just((String) null)));
    }

    public Observable<BootstrapBody> getBootstrapDevice() {
        return mMemoryStore.getBootstrapDevice()
                .flatMap(device -> device != null ? Observable.just(device)
                        : mDiskStore.getBootstrapDevice().flatMap(diskDevice -> diskDevice != null
                        ? mMemoryStore.store(diskDevice) : Observable.just((BootstrapBody) null)));
    }

    /**
     * Memory is written only after the disk write emits, so a failed disk write leaves memory
     * unchanged.
     */
    public Observable<String> store(String accessToken) {
        return mDiskStore.store(accessToken).flatMap(mMemoryStore::store);
    }

    public Observable<BootstrapBody> store(BootstrapBody device) {
        return mDiskStore.store(device).flatMap(mMemoryStore::store);
    }

    /**
     * Clears only the token in both stores; invalidate below runs each store's full invalidate.
     */
    public void invalidateAccessToken() {
        mMemoryStore.invalidateToken();
        mDiskStore.invalidateTokens();
    }

    public void invalidate() {
        mMemoryStore.invalidate();
        mDiskStore.invalidate();
    }
}
