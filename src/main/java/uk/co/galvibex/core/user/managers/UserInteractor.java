/*
 * Thin pass-through from screens to the UserDataManager taken from the AuthComponent at
 * construction. Only the terms check skips the manager and asks the UserWebStore directly.
 */
package uk.co.galvibex.core.user.managers;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateProfilePictureBody;

/**
 * Facade of the user for the pages and modules.
 */
public class UserInteractor {

    /**
     * Fixed at construction, so the Injector must be set up before an interactor is created, and a
     * component replaced later is not seen.
     */
    private final UserDataManager mUserDataManager;

    public UserInteractor() {
        mUserDataManager = Injector.getInstance().getAuthComponent().getUserDataManager();
    }

    public Observable<User> getUser() {
        return mUserDataManager.getUser();
    }

    public Observable<User> getFreshUser() {
        return mUserDataManager.getFreshUser();
    }

    public Observable<Boolean> hasUser() {
        return mUserDataManager.hasUser();
    }

    public Observable<User> updateUser(UserUpdateBody body) {
        return mUserDataManager.updateUser(body);
    }

    public Observable<User> updateUserProfilePicture(UserUpdateProfilePictureBody body) {
        return mUserDataManager.updateUserProfilePicture(body);
    }

    public Observable<User> safeSubscribeToUserUpdates() {
        return mUserDataManager.safeSubscribeToUserUpdates();
    }

    /**
     * Whether the user accepted the app's current terms and conditions.
     */
    public Observable<Boolean> agreedToAppCurrentTermsAndConditions() {
        // Goes straight to the web store, so the answer is neither cached nor stored. The
        // schedulers are added here because the web store adds none.
        return Injector.getInstance().getAuthComponent().getUserWebStore().agreedToAppCurrentTermsAndConditions()
                .compose(uk.co.galvibex.core.core.RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<User> agreeToAppTermsAndConditions() {
        return mUserDataManager.agreeToAppTermsAndConditions();
    }

    /**
     * Returned for use with compose on any Observable<User>, so a user coming from another call
     * can be stored the same way.
     */
    public Observable.Transformer<User, User> storeUserLocally() {
        return mUserDataManager.storeUserLocally();
    }

    public void storeUser(User user) {
        mUserDataManager.storeUser(user);
    }
}
