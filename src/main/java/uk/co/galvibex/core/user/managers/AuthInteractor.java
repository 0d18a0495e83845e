package uk.co.galvibex.core.user.managers;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.AccountVerificationBody;

/**
 * Facade of the account calls for the account pages.
 */
public class AuthInteractor {

    private UserWebStore getWebStore() {
        return Injector.getInstance().getAuthComponent().getUserWebStore();
    }

    private UserDataManager getUserDataManager() {
        return Injector.getInstance().getAuthComponent().getUserDataManager();
    }

    /**
     * Sends the verification code; the verified user is stored.
     */
    public Observable<User> verifyUserAccount(AccountVerificationBody body) {
        return getWebStore().verifyUserAccount(body)
                .compose(getUserDataManager().storeUserLocally())
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
