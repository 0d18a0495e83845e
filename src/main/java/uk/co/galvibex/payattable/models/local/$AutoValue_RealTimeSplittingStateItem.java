/*
 * Holds an immutable state for one bill item during real-time splitting. That state is the item, a
 * list of Boolean itemLocks, a list of Integer billUsers values and a single locked flag. The
 * three references must be non-null, and equality and hashing cover all four values.
 */
package uk.co.galvibex.payattable.models.local;

import java.util.List;

import uk.co.galvibex.core.bill.models.Item;

public abstract class $AutoValue_RealTimeSplittingStateItem extends RealTimeSplittingStateItem {
    private final Item billItem;
    private final List<Integer> billUsers;
    private final List<Boolean> itemLocks;
    private final boolean locked;

    /**
     * Checks run in the order billItem, itemLocks, billUsers, so the first null among them in that
     * order names the exception. The constructor places no rule on the list sizes or on how locked
     * relates to itemLocks.
     */
    public $AutoValue_RealTimeSplittingStateItem(Item billItem, List<Boolean> itemLocks, List<Integer> billUsers, boolean locked) {
        if (billItem != null) {
            this.billItem = billItem;
            if (itemLocks != null) {
                this.itemLocks = itemLocks;
                if (billUsers != null) {
                    this.billUsers = billUsers;
                    this.locked = locked;
                    return;
                }
                throw new NullPointerException("Null billUsers");
            }
            throw new NullPointerException("Null itemLocks");
        }
        throw new NullPointerException("Null billItem");
    }

    public Item billItem() {
        return this.billItem;
    }

    public List<Boolean> itemLocks() {
        return this.itemLocks;
    }

    public List<Integer> billUsers() {
        return this.billUsers;
    }

    public boolean locked() {
        return this.locked;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RealTimeSplittingStateItem{billItem=");
        sb.append(this.billItem);
        sb.append(", itemLocks=");
        sb.append(this.itemLocks);
        sb.append(", billUsers=");
        sb.append(this.billUsers);
        sb.append(", locked=");
        sb.append(this.locked);
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RealTimeSplittingStateItem)) {
            return false;
        }
        RealTimeSplittingStateItem that = (RealTimeSplittingStateItem) o;
        // Both lists compare element by element and in order. locked is compared last, and only
        // when the other three values match.
        if (this.billItem.equals(that.billItem()) && this.itemLocks.equals(that.itemLocks()) && this.billUsers.equals(that.billUsers())) {
            return this.locked == that.locked();
        }
        return false;
    }

    public int hashCode() {
        // Multiplication binds tighter than XOR, so the last step multiplies the running value by
        // 1000003 before XOR-ing 1231 or 1237 for locked. That gives it the same shape as the
        // earlier steps.
        return (((((this.billItem.hashCode() ^ 1000003) * 1000003) ^ this.itemLocks.hashCode()) * 1000003) ^ this.billUsers.hashCode()) * 1000003 ^ (this.locked ? 1231 : 1237);
    }
}
