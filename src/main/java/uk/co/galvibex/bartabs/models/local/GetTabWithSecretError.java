/*
 * Reasons a tab found by its secret can't be joined: the tab is closed, or the round given is
 * invalid.
 */
package uk.co.galvibex.bartabs.models.local;

public abstract class GetTabWithSecretError {

    public static GetTabWithSecretError create(Boolean tabIsClosed, Boolean hasInvalidRound) {
        return new AutoValue_GetTabWithSecretError(tabIsClosed, hasInvalidRound);
    }

    public abstract Boolean tabIsClosed();

    public abstract Boolean hasInvalidRound();
}
