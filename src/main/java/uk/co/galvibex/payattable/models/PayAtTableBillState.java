/*
 * Holds one outcome of a bill change for this user: an attention flag, paid by this user, paid by
 * somebody else, or a split type that is no longer allowed. Each factory sets exactly one of
 * these.
 */
package uk.co.galvibex.payattable.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.bill.models.Bill;

/**
 * What a change of the bill means for this user.
 */
public abstract class PayAtTableBillState {

    public abstract Boolean billHasChangedAndRequiresUserAttention();

    public abstract Boolean userPaidOffTheBill();

    public abstract Boolean somebodyElsePaidOffTheBill();

    @Nullable
    public abstract Bill.SPLIT_TYPE getLastDisallowedSplitType();

    public static PayAtTableBillState createUserPaidOfTheBill() {
        // The arguments follow the abstract getters in order. For example,
        // createSplitTypeDisallowed(type) gives (false, false, false, type), and
        // isSplitTypeDisallowed then returns true.
        return new AutoValue_PayAtTableBillState(false, true, false, null);
    }

    public static PayAtTableBillState createSomebodyElsePaidOffTheBill() {
        return new AutoValue_PayAtTableBillState(false, false, true, null);
    }

    public static PayAtTableBillState createSplitTypeDisallowed(Bill.SPLIT_TYPE splitType) {
        return new AutoValue_PayAtTableBillState(false, false, false, splitType);
    }

    public static PayAtTableBillState createBillHasChangedAndRequiresUserAttention() {
        return new AutoValue_PayAtTableBillState(true, false, false, null);
    }

    public boolean isSplitTypeDisallowed() {
        // Only createSplitTypeDisallowed sets a split type, so this is false for the other three
        // factories. It is also false if that factory is passed null.
        return getLastDisallowedSplitType() != null;
    }
}
