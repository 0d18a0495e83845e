/*
 * Each factory sets exactly one of the two flags. The caller reads whichever flag is true.
 */
package uk.co.galvibex.bartabs.models.local;

/**
 * What an increase request leads to: the increase screen (auth tab) or the trust warning.
 */
public abstract class IncreaseLimitEvent {

    public static IncreaseLimitEvent createGoToIncrease() {
        return new AutoValue_IncreaseLimitEvent(true, false);
    }

    public static IncreaseLimitEvent createShowWarning() {
        return new AutoValue_IncreaseLimitEvent(false, true);
    }

    public abstract boolean goToTabIncrease();

    public abstract boolean showWarning();
}
