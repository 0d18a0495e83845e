/*
 * Immutable value holding one required LocationPaymentDetails, with equality, hashing and text
 * form all taken from it.
 */
package uk.co.galvibex.core.business.models;

public abstract class $AutoValue_CheckLocation extends CheckLocation {
    private final LocationPaymentDetails locationPaymentDetails;

    /**
     * A null argument throws NullPointerException naming the field; otherwise the reference is
     * stored as is.
     */
    public $AutoValue_CheckLocation(LocationPaymentDetails locationPaymentDetails) {
        if (locationPaymentDetails != null) {
            this.locationPaymentDetails = locationPaymentDetails;
            return;
        }
        throw new NullPointerException("Null locationPaymentDetails");
    }

    @Override
    public LocationPaymentDetails locationPaymentDetails() {
        return this.locationPaymentDetails;
    }

    public String toString() {
        return "CheckLocation{locationPaymentDetails=" + this.locationPaymentDetails + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CheckLocation) {
            CheckLocation that = (CheckLocation) o;
            // Delegates to LocationPaymentDetails.equals, so two checks match exactly when their
            // details match.
            return this.locationPaymentDetails.equals(that.locationPaymentDetails());
        }
        return false;
    }

    public int hashCode() {
        // XOR with 1000003 keeps hashCode consistent with equals.
        return this.locationPaymentDetails.hashCode() ^ 1000003;
    }
}
