/*
 * Holds an immutable pairing of a list of table users with a confirmedGuest number. Both values
 * are required, and equality and hashing use both.
 */
package uk.co.galvibex.payattable.models.local;

import java.util.List;

public abstract class $AutoValue_PayAtTableUsers extends PayAtTableUsers {
    private final Integer confirmedGuest;
    private final List<PayAtTableUser> users;

    /**
     * users is checked first, so if both arguments are null the message is "Null users". The list
     * reference is stored as passed, so any later change made through that same list shows up
     * here.
     */
    public $AutoValue_PayAtTableUsers(List<PayAtTableUser> users, Integer confirmedGuest) {
        if (users != null) {
            this.users = users;
            if (confirmedGuest != null) {
                this.confirmedGuest = confirmedGuest;
                return;
            }
            throw new NullPointerException("Null confirmedGuest");
        }
        throw new NullPointerException("Null users");
    }

    public List<PayAtTableUser> users() {
        return this.users;
    }

    public Integer confirmedGuest() {
        return this.confirmedGuest;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayAtTableUsers{users=");
        sb.append(this.users);
        sb.append(", confirmedGuest=");
        sb.append(this.confirmedGuest);
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PayAtTableUsers)) {
            return false;
        }
        PayAtTableUsers that = (PayAtTableUsers) o;
        // List equality is element by element and order sensitive, so the same users in a
        // different order make two instances unequal.
        if (this.users.equals(that.users()) && this.confirmedGuest.equals(that.confirmedGuest())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return ((this.users.hashCode() ^ 1000003) * 1000003) ^ this.confirmedGuest.hashCode();
    }
}
