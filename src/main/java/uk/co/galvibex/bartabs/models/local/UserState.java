/*
 * Reduces a tab and the signed-in user to a single state string, taken from the user's latest
 * instance on the tab.
 */
package uk.co.galvibex.bartabs.models.local;

import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.models.response.TabUserResponse;
import uk.co.galvibex.core.user.models.User;

/**
 * The current user's state on the tab, as the server names it: "active", "settle", "preauth",
 * "inactive", "pre-settle" or "increase".
 */
public abstract class UserState {

    public static final String PREAUTH = "preauth";

    /**
     * A user who is not on the tab yet still has to pre-authorise, so the state is "preauth".
     */
    public static UserState create(TabAndPusher tabAndPusher, User user) {
        // A null user skips the lookup. Both a null user and a user absent from the tab end up as
        // PREAUTH.
        TabUserResponse tabUser = user == null ? null : tabAndPusher.billTab().getUser(user.getUserId());
        return new AutoValue_UserState(tabUser == null ? PREAUTH : tabUser.state());
    }

    public abstract String userState();
}
