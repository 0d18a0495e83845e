/*
 * Builds the result of a secret lookup from the fetched tab and the signed-in user, working out
 * success, the user's state and the error flags together.
 */
package uk.co.galvibex.bartabs.models.local;

import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.user.models.User;

/**
 * Result of looking a tab up by its secret: the user's state on it, or why it can't be joined.
 */
public abstract class GetTabWithSecretResponse {

    /**
     * A closed tab can't be joined.
     */
    public static GetTabWithSecretResponse create(TabAndPusher tabAndPusher, User user) {
        // A non-null closed timestamp means the tab is closed. isSuccess is the opposite of that,
        // and this factory always sets hasInvalidRound FALSE.
        boolean tabIsClosed = tabAndPusher.billTab().closed() != null;
        return new AutoValue_GetTabWithSecretResponse(
                !tabIsClosed,
                UserState.create(tabAndPusher, user),
                GetTabWithSecretError.create(tabIsClosed, Boolean.FALSE));
    }

    public abstract Boolean isSuccess();

    public abstract UserState getUserState();

    public abstract GetTabWithSecretError getError();
}
