package uk.co.galvibex.bartabs.models.body;

public abstract class $AutoValue_JoinTabBody extends JoinTabBody {
    private final Integer businessLocationId;
    private final Integer round;
    private final String secret;

    /**
     * All three fields are required and are checked in the order businessLocationId, secret,
     * round.
     */
    public $AutoValue_JoinTabBody(Integer num, String str, Integer num2) {
        if (num != null) {
            this.businessLocationId = num;
            if (str != null) {
                this.secret = str;
                if (num2 != null) {
                    this.round = num2;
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
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof JoinTabBody) {
            JoinTabBody joinTabBody = (JoinTabBody) obj;
            // Every field is non-null after construction, so plain equals calls are enough here.
            if (!(this.businessLocationId.equals(joinTabBody.businessLocationId()) && this.secret.equals(joinTabBody.secret()) && this.round.equals(joinTabBody.round()))) {
                z = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in the order businessLocationId, secret, round with the 1000003
        // multiplier.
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
