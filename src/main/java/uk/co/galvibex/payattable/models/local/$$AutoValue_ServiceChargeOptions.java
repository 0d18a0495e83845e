/*
 * Holds an immutable set of service charge settings: whether a service charge applies, its
 * percentage, a message, and whether an extra tip is allowed. The constructor rejects null for
 * every value except hasServiceCharge. equals and hashCode give that one nullable value its own
 * handling, so two instances with a null flag and the same other values compare equal.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_ServiceChargeOptions extends ServiceChargeOptions {
    private final Boolean allowExtraTip;
    private final Boolean hasServiceCharge;
    private final String serviceChargeMessage;
    private final Double serviceChargePercent;

    /**
     * The required values are checked in the order percent, message, tip, so when several are null
     * the exception names the first of them. For example, a null percent and a null message give
     * "Null serviceChargePercent". hasServiceCharge is stored as given, null included.
     */
    public $$AutoValue_ServiceChargeOptions(@Nullable Boolean hasServiceCharge, Double serviceChargePercent, String serviceChargeMessage, Boolean allowExtraTip) {
        this.hasServiceCharge = hasServiceCharge;
        if (serviceChargePercent != null) {
            this.serviceChargePercent = serviceChargePercent;
            if (serviceChargeMessage != null) {
                this.serviceChargeMessage = serviceChargeMessage;
                if (allowExtraTip != null) {
                    this.allowExtraTip = allowExtraTip;
                    return;
                }
                throw new NullPointerException("Null allowExtraTip");
            }
            throw new NullPointerException("Null serviceChargeMessage");
        }
        throw new NullPointerException("Null serviceChargePercent");
    }

    @Nullable
    public Boolean hasServiceCharge() {
        return this.hasServiceCharge;
    }

    public Double serviceChargePercent() {
        return this.serviceChargePercent;
    }

    public String serviceChargeMessage() {
        return this.serviceChargeMessage;
    }

    public Boolean allowExtraTip() {
        return this.allowExtraTip;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ServiceChargeOptions{hasServiceCharge=");
        sb.append(this.hasServiceCharge);
        sb.append(", serviceChargePercent=");
        sb.append(this.serviceChargePercent);
        sb.append(", serviceChargeMessage=");
        sb.append(this.serviceChargeMessage);
        sb.append(", allowExtraTip=");
        sb.append(this.allowExtraTip);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Compares against any ServiceChargeOptions through its accessors, not just this class. A null
     * hasServiceCharge matches only another null. The other three fields can never be null after
     * construction, so they are compared with equals directly.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceChargeOptions)) {
            return false;
        }
        ServiceChargeOptions that = (ServiceChargeOptions) o;
        Boolean hasServiceCharge = this.hasServiceCharge;
        if (hasServiceCharge == null) {
            if (that.hasServiceCharge() != null) {
                return false;
            }
        } else if (!hasServiceCharge.equals(that.hasServiceCharge())) {
            return false;
        }
        if (this.serviceChargePercent.equals(that.serviceChargePercent()) && this.serviceChargeMessage.equals(that.serviceChargeMessage()) && this.allowExtraTip.equals(that.allowExtraTip())) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in declaration order: it XORs each field's hash into the running value and
     * multiplies by 1000003 between steps. A null hasServiceCharge adds 0, which keeps hashing
     * consistent with the null rule in equals.
     */
    public int hashCode() {
        Boolean hasServiceCharge = this.hasServiceCharge;
        int h = 1000003 ^ (hasServiceCharge == null ? 0 : hasServiceCharge.hashCode());
        return (((((h * 1000003) ^ this.serviceChargePercent.hashCode()) * 1000003) ^ this.serviceChargeMessage.hashCode()) * 1000003) ^ this.allowExtraTip.hashCode();
    }
}
