/*
 * Holds the three required values of a JoinTabBody, which are a business location id, a secret and
 * a round. Value-based equals, hashCode and toString cover them in that order.
 */
package uk.co.galvibex.bartabs.models.body;

public abstract class $AutoValue_JoinTabBody extends JoinTabBody {
    private final Integer businessLocationId;
    private final Integer round;
    private final String secret;

    /**
     * The parameters are the location id, the secret and the round, each null-checked in that
     * order. For example, a valid id with a null secret and a null round throws "Null secret".
     */
    public $AutoValue_JoinTabBody(Integer businessLocationId, String secret, Integer round) {
        if (businessLocationId != null) {
            this.businessLocationId = businessLocationId;
            if (secret != null) {
                this.secret = secret;
                if (round != null) {
                    this.round = round;
                    return;
                }
                throw new NullPointerException("Null round");
            }
            throw new NullPointerException("Null secret");
        }
        throw new NullPointerException("Null businessLocationId");
    }

    @Override
    public Integer businessLocationId() {
        return this.businessLocationId;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("JoinTabBody{businessLocationId=");
        stringBuilder.append(this.businessLocationId);
        stringBuilder.append(", secret=");
        stringBuilder.append(this.secret);
        stringBuilder.append(", round=");
        stringBuilder.append(this.round);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof JoinTabBody) {
            JoinTabBody joinTabBody = (JoinTabBody) obj;
            // All three fields must match through the other object's accessors, and && stops at
            // the first mismatch.
            if (!(this.businessLocationId.equals(joinTabBody.businessLocationId()) && this.secret.equals(joinTabBody.secret()) && this.round.equals(joinTabBody.round()))) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from businessLocationId, then for secret and round multiplies by 1000003 and XORs
        // in each hash. Because of this, field order matters, and swapping two values generally
        // changes the hash.
        return ((((this.businessLocationId.hashCode() ^ 1000003) * 1000003) ^ this.secret.hashCode()) * 1000003) ^ this.round.hashCode();
    }

    @Override
    public Integer round() {
        return this.round;
    }

    @Override
    public String secret() {
        return this.secret;
    }
}
