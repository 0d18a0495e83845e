/*
 * Holds an immutable bill together with its table users and two flags, fetchedFromPos and
 * freshBill, plus a builder for assembling one. The constructor refuses a null bill or a null user
 * set. The builder collects values one setter at a time and can start from an existing instance.
 * Its build method checks that all four values were given before it calls the concrete
 * constructor.
 */
package uk.co.galvibex.payattable.models.local;

import uk.co.galvibex.core.bill.models.Bill;

public abstract class $AutoValue_PayAtTableBill extends PayAtTableBill {
    private final Bill bill;
    private final PayAtTableUsers billUsers;
    private final boolean fetchedFromPos;
    private final boolean freshBill;

    /**
     * bill is checked before billUsers, so if both are null the message is "Null bill". The two
     * flags are primitives and need no check.
     */
    public $AutoValue_PayAtTableBill(Bill bill, boolean fetchedFromPos, boolean freshBill, PayAtTableUsers billUsers) {
        if (bill != null) {
            this.bill = bill;
            this.fetchedFromPos = fetchedFromPos;
            this.freshBill = freshBill;
            if (billUsers != null) {
                this.billUsers = billUsers;
                return;
            }
            throw new NullPointerException("Null billUsers");
        }
        throw new NullPointerException("Null bill");
    }

    public Bill bill() {
        return this.bill;
    }

    public boolean fetchedFromPos() {
        return this.fetchedFromPos;
    }

    public boolean freshBill() {
        return this.freshBill;
    }

    public PayAtTableUsers billUsers() {
        return this.billUsers;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayAtTableBill{bill=");
        sb.append(this.bill);
        sb.append(", fetchedFromPos=");
        sb.append(this.fetchedFromPos);
        sb.append(", freshBill=");
        sb.append(this.freshBill);
        sb.append(", billUsers=");
        sb.append(this.billUsers);
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PayAtTableBill)) {
            return false;
        }
        PayAtTableBill that = (PayAtTableBill) o;
        // Matches any PayAtTableBill by its accessor values. The flags compare with == because
        // they are primitives.
        if (this.bill.equals(that.bill()) && this.fetchedFromPos == that.fetchedFromPos() && this.freshBill == that.freshBill() && this.billUsers.equals(that.billUsers())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Each flag contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses, so the result matches what hashing boxed flags would give.
        return ((((((this.bill.hashCode() ^ 1000003) * 1000003) ^ (this.fetchedFromPos ? 1231 : 1237)) * 1000003) ^ (this.freshBill ? 1231 : 1237)) * 1000003) ^ this.billUsers.hashCode();
    }

    /**
     * The flag fields are boxed so that build can tell a flag that was never set (null) apart from
     * one set to false.
     */
    public static final class Builder extends PayAtTableBill.Builder {
        private Bill bill;
        private PayAtTableUsers billUsers;
        private Boolean fetchedFromPos;
        private Boolean freshBill;

        /**
         * Copies all four values from an existing bill, so a caller can change a few of them
         * through the setters and build a modified copy.
         */
        public Builder(PayAtTableBill source) {
            this.bill = source.bill();
            this.fetchedFromPos = Boolean.valueOf(source.fetchedFromPos());
            this.freshBill = Boolean.valueOf(source.freshBill());
            this.billUsers = source.billUsers();
        }

        public Builder() {
        }

        public PayAtTableBill.Builder bill(Bill bill) {
            this.bill = bill;
            return this;
        }

        public PayAtTableBill.Builder fetchedFromPos(boolean fetchedFromPos) {
            this.fetchedFromPos = Boolean.valueOf(fetchedFromPos);
            return this;
        }

        public PayAtTableBill.Builder freshBill(boolean freshBill) {
            this.freshBill = Boolean.valueOf(freshBill);
            return this;
        }

        public PayAtTableBill.Builder billUsers(PayAtTableUsers billUsers) {
            this.billUsers = billUsers;
            return this;
        }

        /**
         * Lists every unset property instead of stopping at the first. With bill and billUsers
         * unset, missing becomes " bill billUsers" and the message reads "Missing required
         * properties: bill billUsers". The instance is created only when nothing is missing.
         */
        public PayAtTableBill build() {
            String missing = "";
            if (this.bill == null) {
                missing = missing + " bill";
            }
            if (this.fetchedFromPos == null) {
                missing = missing + " fetchedFromPos";
            }
            if (this.freshBill == null) {
                missing = missing + " freshBill";
            }
            if (this.billUsers == null) {
                missing = missing + " billUsers";
            }
            if (missing.isEmpty()) {
                return new AutoValue_PayAtTableBill(this.bill, this.fetchedFromPos.booleanValue(), this.freshBill.booleanValue(), this.billUsers);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Missing required properties:");
            sb.append(missing);
            throw new IllegalStateException(sb.toString());
        }
    }
}
