/*
 * Adapts the Retrofit UserService for callers. Each method builds the service's Observable for one
 * request and passes it through the same WebStoreUtil.call. Nothing is scheduled or stored locally
 * here: callers such as AuthInteractor and UserInteractor add schedulers and keep results.
 */
package uk.co.galvibex.core.user.datastores;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.api.UserService;
import uk.co.galvibex.core.user.api.responses.MigrateResponse;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.AccountVerificationBody;
import uk.co.galvibex.core.user.models.apiOut.MigrateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateProfilePictureBody;

/**
 * User calls, run through the WebStoreUtil.
 */
public class UserWebStore extends BaseWebStore {

    /**
     * Built by Retrofit in UserModule and shared as a singleton with every other user of
     * UserService.
     */
    private final UserService mUserService;

    public UserWebStore(WebStoreUtil webStoreUtil, UserService userService) {
        super(webStoreUtil);
        mUserService = userService;
    }

    public Observable<User> getUser() {
        return mWebStoreUtil.call(mUserService.getUser());
    }

    public Observable<User> updateUser(UserUpdateBody body) {
        return mWebStoreUtil.call(mUserService.updateUser(body));
    }

    public Observable<Void> updateUserProfilePicture(UserUpdateProfilePictureBody body) {
        return mWebStoreUtil.call(mUserService.updateUserProfilePicture(body));
    }

    /**
     * Only reads the answer and keeps nothing locally, so every call asks the server again.
     */
    public Observable<Boolean> agreedToAppCurrentTermsAndConditions() {
        return mWebStoreUtil.call(mUserService.agreedToAppCurrentTermsAndConditions());
    }

    public Observable<Void> agreeToAppTermsAndConditions() {
        return mWebStoreUtil.call(mUserService.agreeToAppTermsAndConditions());
    }

    public Observable<MigrateResponse> migrateCheck(MigrateBody body) {
        return mWebStoreUtil.call(mUserService.migrateCheck(body));
    }

    public Observable<User> verifyUserAccount(AccountVerificationBody body) {
        return mWebStoreUtil.call(mUserService.verifyUserAccount(body));
    }
}
