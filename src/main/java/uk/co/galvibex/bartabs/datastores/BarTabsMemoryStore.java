/*
 * Session-wide holder of the current tab and of derived views of its users. The tab lives in a
 * behavior subject that starts at null, and every read goes through a non-null filter, so
 * subscribers stay attached across invalidate() and wait for the next stored tab. The user views
 * combine that stream with the signed-in user's updates.
 */
package uk.co.galvibex.bartabs.datastores;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import uk.co.galvibex.bartabs.models.local.CreateTabBarclays;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.models.response.TabUserResponse;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;

/**
 * In-memory tab, its users as seen by the signed-in user, and the pending Barclays create/join
 * requests. One subject lives for the whole session: invalidate() empties it (null) so screens
 * that are subscribed see the next tab stored.
 */
public class BarTabsMemoryStore {
    /**
     * The cast picks the default-value overload, so the subject holds null from the start and
     * hasTab is false until a tab is stored.
     */
    private final BehaviorSubject<TabAndPusher> mTabSubject = BehaviorSubject.create((TabAndPusher) null);
    /**
     * There is no default here: subscribers see nothing until the first request is stored, then
     * the latest one. invalidate() does not clear these two subjects.
     */
    private final BehaviorSubject<CreateTabBarclays> mCreateTabSubject = BehaviorSubject.create();
    private final BehaviorSubject<JoinTab> mJoinTabSubject = BehaviorSubject.create();
    private final UserInteractor mUserInteractor;

    public BarTabsMemoryStore(UserInteractor userInteractor) {
        mUserInteractor = userInteractor;
    }

    public boolean hasTab() {
        return mTabSubject.getValue() != null;
    }

    public Observable<TabAndPusher> getTabObservable() {
        return mTabSubject.filter(tabAndPusher -> tabAndPusher != null);
    }

    public void storeTabAndPusher(TabAndPusher tabAndPusher) {
        mTabSubject.onNext(tabAndPusher);
    }

    public void invalidate() {
        mTabSubject.onNext(null);
    }

    /**
     * Every user instance on the tab (a user who left and came back has several).
     */
    public Observable<List<TabUser>> getTabUsersSessionsObservable() {
        // combineLatest emits only once both the tab and the user have emitted, then again
        // whenever either of them changes.
        return Observable.combineLatest(getTabObservable(), mUserInteractor.safeSubscribeToUserUpdates(),
                (tabAndPusher, user) -> toTabUsers(tabAndPusher, user, false));
    }

    /**
     * The latest instance of each user on the tab.
     */
    public Observable<List<TabUser>> getTabActiveUsersObservable() {
        return Observable.combineLatest(getTabObservable(), mUserInteractor.safeSubscribeToUserUpdates(),
                (tabAndPusher, user) -> toTabUsers(tabAndPusher, user, true));
    }

    public Observable<TabUser> getCurrentTabUserObservable() {
        return Observable.combineLatest(getTabObservable(), mUserInteractor.safeSubscribeToUserUpdates(),
                (tabAndPusher, user) -> {
                    // A signed-out user, or one who is not on the tab, gives null, which the
                    // filter drops, so this stream stays silent instead of emitting null.
                    TabUserResponse response = user == null ? null : tabAndPusher.billTab().getUser(user.getUserId());
                    return response == null ? null : new TabUser(response, true);
                })
                .filter(tabUser -> tabUser != null);
    }

    public Observable<Boolean> hasCurrentTabUser() {
        // Unlike the stream above, this one emits false rather than nothing when there is no
        // matching user.
        return Observable.combineLatest(getTabObservable(), mUserInteractor.safeSubscribeToUserUpdates(),
                (tabAndPusher, user) -> user != null && tabAndPusher.billTab().getUser(user.getUserId()) != null);
    }

    public void storeCreateTab(CreateTabBarclays createTabBarclays) {
        mCreateTabSubject.onNext(createTabBarclays);
    }

    public Observable<CreateTabBarclays> getCreateTabObservable() {
        return mCreateTabSubject;
    }

    public void storeJoinTab(JoinTab joinTab) {
        mJoinTabSubject.onNext(joinTab);
    }

    public Observable<JoinTab> getJoinTabObservable() {
        return mJoinTabSubject;
    }

    private static List<TabUser> toTabUsers(TabAndPusher tabAndPusher, User user, boolean lastInstanceOnly) {
        List<TabUser> users = new ArrayList<>();
        for (TabUserResponse response : tabAndPusher.billTab().users()) {
            // Boolean.TRUE.equals treats a null flag as not last. Example: entries A(false),
            // A(true) and B(null) give three sessions but only one active user, A.
            if (lastInstanceOnly && !Boolean.TRUE.equals(response.isLastInstance())) {
                continue;
            }
            boolean isCurrentUser = user != null && response.userId().equals(user.getUserId());
            users.add(new TabUser(response, isCurrentUser));
        }
        return users;
    }
}
