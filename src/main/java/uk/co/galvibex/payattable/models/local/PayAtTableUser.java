/*
 * Describes one person on a bill, also used as a split-equally seat with a seat hash and a status.
 * The bill-user factory turns each diner into one unpaid seat, with a hash built by seatHash.
 * withStatus returns a copy with only the status changed. SplitEquallyUtils counts a seat as
 * unpaid whenever its status is not STATUS_PAID.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.bill.models.BillUser;
import uk.co.galvibex.core.business.models.GalleryImage;

/**
 * A user on the bill; as a split-equally seat it also carries the seat hash and its paid status.
 */
public abstract class PayAtTableUser {

    /**
     * Statuses are compared with equals. A seat that is PAYING is not paid, so SplitEquallyUtils
     * still counts it.
     */
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_PAYING = "paying";
    public static final String STATUS_UNPAID = "unpaid";

    public abstract Integer userId();

    @Nullable
    public abstract String name();

    public abstract String color();

    @Nullable
    public abstract GalleryImage profilePicture();

    @Nullable
    public abstract Boolean isMaster();

    public abstract String hash();

    public abstract String status();

    public static PayAtTableUser create(Integer userId, String name, String color, GalleryImage profilePicture,
                                        Boolean isMaster, String hash, String status) {
        return new AutoValue_PayAtTableUser(userId, name, color, profilePicture, isMaster, hash, status);
    }

    /**
     * A bill user as a seat of its own: the seat hash is made from the user id, so every diner's
     * app names the same seat the same way.
     */
    public static PayAtTableUser create(BillUser user) {
        // Every diner from the bill starts as seat number 1 with status unpaid, so user 42 gets
        // the hash seat-42-1.
        return create(user.userId(), user.name(), user.color(), user.profilePicture(), user.isMaster(),
                seatHash(user.userId(), 1), STATUS_UNPAID);
    }

    public static String seatHash(Integer userId, int seat) {
        // String concatenation turns a null userId into the text null, which gives seat-null-1.
        return "seat-" + userId + "-" + seat;
    }

    public PayAtTableUser withStatus(String status) {
        // Copies every other field, so the hash, master flag and picture stay as they were.
        return create(userId(), name(), color(), profilePicture(), isMaster(), hash(), status);
    }

    public boolean hasPicture() {
        return profilePicture() != null;
    }

    public static TypeAdapter<PayAtTableUser> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTableUser.GsonTypeAdapter(gson);
    }
}
