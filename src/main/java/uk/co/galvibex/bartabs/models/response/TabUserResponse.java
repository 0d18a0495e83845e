/*
 * Holds the server's record of one user instance on a tab, read through the
 * AutoValue_TabUserResponse Gson adapter. Joining and leaving are recorded twice: once as
 * timestamps in joined and left, and once as tab rounds in joinedRound and leftRound. The leaving
 * fields and several display fields may be null. The instance's money figures always arrive nested
 * as a TabUserValues in values.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.business.models.GalleryImage;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * One instance of a user on the tab (a user who leaves and joins again has several).
 */
public abstract class TabUserResponse {

    public static TypeAdapter<TabUserResponse> typeAdapter(Gson gson) {
        return new AutoValue_TabUserResponse.GsonTypeAdapter(gson);
    }

    @Nullable
    public abstract String hash();

    public abstract Integer billTabUserId();

    public abstract Integer userId();

    /**
     * joined and left are Long values taken from the JSON as sent; joinedRound and leftRound place
     * the same events among the tab's rounds.
     */
    public abstract Long joined();

    @Nullable
    public abstract Long left();

    public abstract String state();

    @Nullable
    public abstract Double tip();

    public abstract Integer joinedRound();

    @Nullable
    public abstract Integer leftRound();

    @Nullable
    public abstract String name();

    public abstract String color();

    @Nullable
    public abstract GalleryImage profilePicture();

    public abstract TabUserValues values();

    @Nullable
    public abstract String leaveType();

    public abstract Boolean isLastInstance();

    public abstract Boolean hasInsecurePayment();

    public abstract Boolean cashTip();

    public abstract Integer sessionId();

    public abstract Integer showTipAtRound();

    @Nullable
    public abstract CreditCard paymentCard();
}
