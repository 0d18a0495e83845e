/*
 * Immutable value holding one required gateway string, with equals, hashCode and toString all
 * based on it.
 */
package uk.co.galvibex.core.business.models;

public abstract class $AutoValue_LocationPaymentDetails extends LocationPaymentDetails {
    private final String gateway;

    /**
     * A null gateway throws NullPointerException at construction, so the stored field is never
     * null.
     */
    public $AutoValue_LocationPaymentDetails(String gateway) {
        if (gateway != null) {
            this.gateway = gateway;
            return;
        }
        throw new NullPointerException("Null gateway");
    }

    @Override
    public String gateway() {
        return this.gateway;
    }

    public String toString() {
        return "LocationPaymentDetails{gateway=" + this.gateway + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LocationPaymentDetails) {
            LocationPaymentDetails that = (LocationPaymentDetails) o;
            // Case-sensitive string comparison against any LocationPaymentDetails, made through
            // its accessor.
            return this.gateway.equals(that.gateway());
        }
        return false;
    }

    public int hashCode() {
        // XOR with 1000003 keeps equal gateways hashing alike.
        return this.gateway.hashCode() ^ 1000003;
    }
}
