/*
 * Wraps the core Bill together with its users and two flags about where the copy came from, and
 * gives shortcuts into the bill. create builds the users from the bill's own user list and sets
 * both flags to false. withFetchedFromPos and withFreshBill return copies with one flag changed.
 * The master-user helpers all scan billUsers in order and stop at the first user whose isMaster is
 * TRUE.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.core.bill.models.Table;

/**
 * The bill as pay at table sees it: the core bill, its users, and whether it is fresh from the
 * server and from the till (POS).
 */
public abstract class PayAtTableBill {

    public abstract Bill bill();

    public abstract boolean fetchedFromPos();

    public abstract boolean freshBill();

    /**
     * create builds this from bill.users(). A builder caller can pass a different list, so it need
     * not match bill().
     */
    public abstract PayAtTableUsers billUsers();

    public abstract PayAtTableBill withFetchedFromPos(boolean fetchedFromPos);

    public abstract PayAtTableBill withFreshBill(boolean freshBill);

    public static Builder builder() {
        return new AutoValue_PayAtTableBill.Builder();
    }

    public static PayAtTableBill create(Bill bill) {
        return builder()
                .bill(bill)
                .billUsers(PayAtTableUsers.create(bill))
                .fetchedFromPos(false)
                .freshBill(false)
                .build();
    }

    public Integer billId() {
        return bill().billId();
    }

    public List<Item> items() {
        return bill().items();
    }

    @Nullable
    public Table table() {
        return bill().table();
    }

    public Integer confirmedGuests() {
        return bill().confirmedGuests();
    }

    public Bill.SPLIT_TYPE getBillSplitType() {
        // createPayPartially switches on this value to choose the equal path, the by-item path or
        // the remainder path.
        return Bill.SPLIT_TYPE.getSplitTypeForName(bill().splitType());
    }

    public Bill.BILL_STATUS getBillStatus() {
        return Bill.BILL_STATUS.getStatusForId(bill().billStatusId());
    }

    @Nullable
    public PayAtTableUser getMasterUser() {
        for (PayAtTableUser user : billUsers().users()) {
            // Boolean.TRUE.equals treats a null isMaster as not master. If several users are
            // flagged, the first one found wins.
            if (Boolean.TRUE.equals(user.isMaster())) {
                return user;
            }
        }
        return null;
    }

    public boolean hasMasterOnBill() {
        return getMasterUser() != null;
    }

    public boolean isUserBillMaster(Integer userId) {
        PayAtTableUser master = getMasterUser();
        // False when there is no master. A null userId also gives false, because the master's id
        // is the receiver of equals.
        return master != null && master.userId().equals(userId);
    }

    public boolean hasTable() {
        return table() != null;
    }

    public String getTableNumber() {
        // Returns an empty string when there is no table, so callers need not check for null.
        return hasTable() ? table().getTableNumber() : "";
    }

    /**
     * Whether anyone has already paid part of this bill through the app.
     */
    public boolean hasFlytPayments() {
        Double paid = bill().flytPaymentsTotalExcludingTip();
        // True if the paid total is above zero or the payment list has any entry. A null total
        // alone counts as unpaid, but the payment list must not be null.
        return (paid != null && paid > 0) || !bill().flytPayments().isEmpty();
    }

    public abstract static class Builder {
        public abstract Builder bill(Bill bill);

        public abstract Builder fetchedFromPos(boolean fetchedFromPos);

        public abstract Builder freshBill(boolean freshBill);

        public abstract Builder billUsers(PayAtTableUsers billUsers);

        public abstract PayAtTableBill build();
    }
}
