/*
 * Gives one place to read, write and clear SSO tokens and the last sent device body, with an
 * in-memory store in front of a disk store. Reads ask memory first and fall back to disk. Writes
 * go to disk then memory, and each invalidation clears memory then disk.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.managers;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSODiskStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSOMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;

/**
 * Reads and writes SSO tokens and device bodies through a memory store backed by a disk store.
 */
public class SSODiskManager {
    public SSOMemoryStore mMemoryStore;
    public SSODiskStore mDiskStore;

    /**
     * Fields are assigned after inject(this), so they end up holding the constructor arguments
     * whatever that call sets.
     */
    @Inject
    public SSODiskManager(SSOMemoryStore memoryStore, SSODiskStore diskStore) {
        Injector.getInstance().getAuthComponent().inject(this);

        this.mMemoryStore = memoryStore;
        this.mDiskStore = diskStore;
    }

    @NonNull
    public synchronized Observable<SSOModel> getSSOTokens() {
        // Memory is subscribed first. The disk source is only subscribed if memory completes
        // without a non-null model, because firstOrDefault stops at the first non-null one. If
        // neither source yields a model, or either fails, the caller receives a no-tokens model
        // instead of an error.
        return mMemoryStore.getSSOTokens()
                .concatWith(mDiskStore.getSSOTokens().map(sso -> {
                    // Store in memory to keep the source of truth
                    if (sso != null) mMemoryStore.store(sso);
                    return sso;
                }))
                .firstOrDefault(SSOModel.createWithNoTokens(), ssoModel -> ssoModel != null)
                .onErrorResumeNext(Observable.just(SSOModel.createWithNoTokens()));
    }

    public void invalidate() {
        mMemoryStore.invalidate();
        mDiskStore.invalidate();
    }

    public void invalidateLastSentDeviceBody() {
        mMemoryStore.invalidateLastSentDeviceBody();
        mDiskStore.invalidateLastSentDeviceBody();
    }

    public void invalidateTokens() {
        mMemoryStore.invalidateTokens();
        mDiskStore.invalidateTokens();
    }

    /**
     * Disk is written before memory. Each write is subscribed here with a no-listener subscriber,
     * so the caller gets no signal of when either finishes or whether it failed.
     */
    public void store(SSOModel sso) {
        mDiskStore.store(sso)
                .subscribe(new GalvibexNoListenerSubscriber<>());

        mMemoryStore.store(sso)
                .subscribe(new GalvibexNoListenerSubscriber<>());
    }

    public void store(SSODeviceBody deviceBody) {
        mDiskStore.store(deviceBody)
                .subscribe(new GalvibexNoListenerSubscriber<>());

        mMemoryStore.store(deviceBody)
                .subscribe(new GalvibexNoListenerSubscriber<>());
    }
}
