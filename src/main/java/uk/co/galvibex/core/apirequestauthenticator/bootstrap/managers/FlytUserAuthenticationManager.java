/*
 * Connects sign-in and sign-out events to the user authentication manager. On sign-out it also
 * drops the bootstrap access token held by the data manager.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.user.models.User;

/**
 * Bootstrap-scheme users: a user signs in with the framework's own account pages on top of the
 * device's access token; signing in and out is reported to the user authentication manager.
 */
public class FlytUserAuthenticationManager {

    private final BootstrapDataManager mBootstrapDataManager;
    private final DataProvider mDataProvider;
    private final UserAuthenticationManager mUserAuthenticationManager;

    public FlytUserAuthenticationManager(BootstrapDataManager bootstrapDataManager, DataProvider dataProvider,
                                         UserAuthenticationManager userAuthenticationManager) {
        mBootstrapDataManager = bootstrapDataManager;
        mDataProvider = dataProvider;
        mUserAuthenticationManager = userAuthenticationManager;
    }

    /**
     * Only forwards the signed-in user; the bootstrap token is left unchanged.
     */
    public void onUserSignedIn(User user) {
        mUserAuthenticationManager.onUserAuthenticated(user);
    }

    /**
     * The user's session lives on the device's token, so a new token is needed after signing out.
     */
    public void onUserSignedOut() {
        // Runs before the user authentication manager hears of the sign-out, so the data manager
        // has already let go of the old token by the time that call is made.
        mBootstrapDataManager.invalidateAccessToken();
        mUserAuthenticationManager.onUserUnauthenticated();
    }
}
