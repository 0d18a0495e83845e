/*
 * Wraps a single required secret user id; equality and hashing depend on that id alone.
 */
package uk.co.galvibex.bartabs.models.response;

public abstract class $AutoValue_ShowTabSecretResponse extends ShowTabSecretResponse {
    private final Integer secretUserId;

    public $AutoValue_ShowTabSecretResponse(Integer secretUserId) {
        if (secretUserId == null) {
            throw new NullPointerException("Null secretUserId");
        }
        this.secretUserId = secretUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ShowTabSecretResponse)) {
            return false;
        }
        // Works against any ShowTabSecretResponse and reads the other's id through its accessor.
        return this.secretUserId.equals(((ShowTabSecretResponse) o).secretUserId());
    }

    @Override
    public int hashCode() {
        // Example: an id of 5 gives 5 ^ 1000003 = 1000006. The XOR keeps distinct ids distinct.
        return this.secretUserId.hashCode() ^ 1000003;
    }

    @Override
    public Integer secretUserId() {
        return this.secretUserId;
    }

    @Override
    public String toString() {
        return "ShowTabSecretResponse{secretUserId=" + this.secretUserId + "}";
    }
}
