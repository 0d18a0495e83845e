/*
 * Thin pass-through over the manager's tab-user streams; each stream gets the shared schedulers
 * composed on and is otherwise left unchanged.
 */
package uk.co.galvibex.bartabs.interactors;

import java.util.List;

import rx.Observable;

import uk.co.galvibex.bartabs.managers.BarTabsManager;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;

/**
 * Wraps the manager's tab-user streams with the shared schedulers.
 */
public class BarTabsUsersInteractor {

    private final BarTabsManager mManager;

    /**
     * Holds the manager passed in; BarTabsComponent hands in its cached one, so all the user
     * streams come from the same tab state.
     */
    public BarTabsUsersInteractor(BarTabsManager manager) {
        mManager = manager;
    }

    public Observable<TabUser> getCurrentTabUser() {
        return mManager.getCurrentTabUser().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<TabUser> subscribeToCurrentTabUser() {
        return mManager.subscribeToCurrentTabUser().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<List<TabUser>> subscribeToTabUsers() {
        return mManager.subscribeToTabUsers().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<List<TabUser>> subscribeToTabUsersSessions() {
        return mManager.subscribeToTabUsersSessions().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
