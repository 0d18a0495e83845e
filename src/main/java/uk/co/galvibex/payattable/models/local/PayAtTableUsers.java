/*
 * Holds a list of PayAtTableUser together with the confirmed guest count, and every factory
 * replaces a null count with 0. It is built empty, from a bill's users with one seat each, or from
 * a given list. Lookups go through the list in order.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.BillUser;

/**
 * The users of a bill, or the split-equally seats with the number of confirmed guests.
 */
public abstract class PayAtTableUsers {

    public abstract List<PayAtTableUser> users();

    public abstract Integer confirmedGuest();

    public static PayAtTableUsers create() {
        // Collections.emptyList is immutable, so nothing can be added to users() of this instance.
        return new AutoValue_PayAtTableUsers(Collections.emptyList(), 0);
    }

    public static PayAtTableUsers create(Bill bill) {
        List<PayAtTableUser> users = new ArrayList<>();
        for (BillUser user : bill.users()) {
            users.add(PayAtTableUser.create(user));
        }
        Integer guests = bill.confirmedGuests();
        // A bill with no confirmed guests gives a count of 0 instead of null.
        return new AutoValue_PayAtTableUsers(users, guests == null ? 0 : guests);
    }

    public static PayAtTableUsers create(List<PayAtTableUser> users, Integer confirmedGuests) {
        return new AutoValue_PayAtTableUsers(users, confirmedGuests == null ? 0 : confirmedGuests);
    }

    public int getCount() {
        return users().size();
    }

    public PayAtTableUser getUser(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return users().get(index);
    }

    @Nullable
    public PayAtTableUser getUserForId(Integer userId) {
        for (PayAtTableUser user : users()) {
            // Returns only the first match, so a user holding several seats is found at their
            // first seat. Every user's id must be non-null.
            if (user.userId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public static TypeAdapter<PayAtTableUsers> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTableUsers.GsonTypeAdapter(gson);
    }
}
