/*
 * Holds an immutable PayAtTableBillState value made of three required Boolean flags and an
 * optional last disallowed split type. The constructor rejects a null flag. equals, hashCode and
 * toString all read the same four fields, so two states with equal fields compare equal and hash
 * alike, whichever PayAtTableBillState implementation holds them.
 */
package uk.co.galvibex.payattable.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.bill.models.Bill;

public final class AutoValue_PayAtTableBillState extends PayAtTableBillState {
    private final Boolean billHasChangedAndRequiresUserAttention;
    @Nullable
    private final Bill.SPLIT_TYPE getLastDisallowedSplitType;
    private final Boolean somebodyElsePaidOffTheBill;
    private final Boolean userPaidOffTheBill;

    /**
     * Checks the flags in the nesting order shown, so when several are null the exception names
     * billHasChangedAndRequiresUserAttention first; the split type may be null. Note that the
     * parameter order differs from the field order.
     */
    public AutoValue_PayAtTableBillState(Boolean billHasChangedAndRequiresUserAttention, Boolean userPaidOffTheBill, Boolean somebodyElsePaidOffTheBill, @Nullable Bill.SPLIT_TYPE getLastDisallowedSplitType) {
        if (billHasChangedAndRequiresUserAttention != null) {
            this.billHasChangedAndRequiresUserAttention = billHasChangedAndRequiresUserAttention;
            if (userPaidOffTheBill != null) {
                this.userPaidOffTheBill = userPaidOffTheBill;
                if (somebodyElsePaidOffTheBill != null) {
                    this.somebodyElsePaidOffTheBill = somebodyElsePaidOffTheBill;
                    this.getLastDisallowedSplitType = getLastDisallowedSplitType;
                    return;
                }
                throw new NullPointerException("Null somebodyElsePaidOffTheBill");
            }
            throw new NullPointerException("Null userPaidOffTheBill");
        }
        throw new NullPointerException("Null billHasChangedAndRequiresUserAttention");
    }

    @Override
    public Boolean billHasChangedAndRequiresUserAttention() {
        return this.billHasChangedAndRequiresUserAttention;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any PayAtTableBillState through its accessors, not just against this
        // class, so another implementation that holds the same values counts as equal.
        if (!(o instanceof PayAtTableBillState)) {
            return false;
        }
        PayAtTableBillState that = (PayAtTableBillState) o;
        // The flags can never be null after construction, so equals is called on them directly;
        // only the split type needs the null check below.
        if (!this.billHasChangedAndRequiresUserAttention.equals(that.billHasChangedAndRequiresUserAttention()) || !this.userPaidOffTheBill.equals(that.userPaidOffTheBill()) || !this.somebodyElsePaidOffTheBill.equals(that.somebodyElsePaidOffTheBill())) {
            return false;
        }
        Bill.SPLIT_TYPE splitType = this.getLastDisallowedSplitType;
        if (splitType == null) {
            if (that.getLastDisallowedSplitType() != null) {
                return false;
            }
        } else if (!splitType.equals(that.getLastDisallowedSplitType())) {
            return false;
        }
        return true;
    }

    @Override
    @Nullable
    public Bill.SPLIT_TYPE getLastDisallowedSplitType() {
        return this.getLastDisallowedSplitType;
    }

    @Override
    public int hashCode() {
        // Folds in each flag by XORing it with the running value and then multiplying by 1000003;
        // a null split type adds 0, which matches equals treating two nulls as equal.
        int hashCode = (((((this.billHasChangedAndRequiresUserAttention.hashCode() ^ 1000003) * 1000003) ^ this.userPaidOffTheBill.hashCode()) * 1000003) ^ this.somebodyElsePaidOffTheBill.hashCode()) * 1000003;
        Bill.SPLIT_TYPE splitType = this.getLastDisallowedSplitType;
        return hashCode ^ (splitType == null ? 0 : splitType.hashCode());
    }

    @Override
    public Boolean somebodyElsePaidOffTheBill() {
        return this.somebodyElsePaidOffTheBill;
    }

    @Override
    public String toString() {
        // Lists the three flags and then the split type, matching the order used in equals and
        // hashCode; a null split type is printed as null.
        return "PayAtTableBillState{billHasChangedAndRequiresUserAttention=" + this.billHasChangedAndRequiresUserAttention + ", userPaidOffTheBill=" + this.userPaidOffTheBill + ", somebodyElsePaidOffTheBill=" + this.somebodyElsePaidOffTheBill + ", getLastDisallowedSplitType=" + this.getLastDisallowedSplitType + "}";
    }

    @Override
    public Boolean userPaidOffTheBill() {
        return this.userPaidOffTheBill;
    }
}
