/*
 * Stores a tip amount and a cash-tip flag for an AddTipBody. Both are required to be non-null, and
 * equality, hashing and the readable string are defined from exactly those two values.
 */
package uk.co.galvibex.bartabs.models.body;

public abstract class $AutoValue_AddTipBody extends AddTipBody {
    private final Boolean cashTip;
    private final Double tip;

    /**
     * Tip is checked first, so a call with both values null reports "Null tip".
     */
    public $AutoValue_AddTipBody(Double tip, Boolean cashTip) {
        if (tip != null) {
            this.tip = tip;
            if (cashTip != null) {
                this.cashTip = cashTip;
                return;
            }
            throw new NullPointerException("Null cashTip");
        }
        throw new NullPointerException("Null tip");
    }

    @Override
    public Boolean cashTip() {
        return this.cashTip;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AddTipBody{tip=");
        stringBuilder.append(this.tip);
        stringBuilder.append(", cashTip=");
        stringBuilder.append(this.cashTip);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof AddTipBody) {
            AddTipBody addTipBody = (AddTipBody) obj;
            // Double.equals compares bit patterns, so 0.0 and -0.0 differ while NaN equals NaN.
            // Any AddTipBody implementation can match through its accessors.
            if (!(this.tip.equals(addTipBody.tip()) && this.cashTip.equals(addTipBody.cashTip()))) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes in tip and then cashTip with XOR and multiplication by 1000003, matching the
        // fields that equals uses.
        return ((this.tip.hashCode() ^ 1000003) * 1000003) ^ this.cashTip.hashCode();
    }

    @Override
    public Double tip() {
        return this.tip;
    }
}
