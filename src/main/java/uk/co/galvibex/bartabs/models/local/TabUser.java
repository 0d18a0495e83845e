/*
 * Wraps one TabUserResponse from the server together with a flag saying whether it belongs to the
 * signed-in user. Most getters read straight through to the response. The boolean checks turn null
 * or unexpected values into a definite answer. The money getters build new ClassMoney values from
 * the response's spending figures on every call.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.response.TabUserResponse;
import uk.co.galvibex.bartabs.models.response.TabUserValues;
import uk.co.galvibex.core.business.models.GalleryImage;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * A user's instance on the tab as seen from this device: the server entry plus whether it is the
 * signed-in user.
 */
public class TabUser {

    private final TabUserResponse mResponse;
    /**
     * Set once by the caller. Nothing here checks it against the response's userId.
     */
    private final boolean mIsCurrentUser;

    public TabUser(TabUserResponse response, boolean isCurrentUser) {
        mResponse = response;
        mIsCurrentUser = isCurrentUser;
    }

    public boolean isCurrentUser() {
        return mIsCurrentUser;
    }

    public boolean isLastInstance() {
        // A null isLastInstance counts as false.
        return Boolean.TRUE.equals(mResponse.isLastInstance());
    }

    /**
     * On the tab now: neither gone ("inactive") nor still to pre-authorise.
     */
    public boolean isActive() {
        // Any other state counts as active, including "settle", "increase" or null. For example,
        // "preauth" gives false and "active" gives true.
        return !"inactive".equals(state()) && !"preauth".equals(state());
    }

    public Integer userId() {
        return mResponse.userId();
    }

    public Integer billTabUserId() {
        return mResponse.billTabUserId();
    }

    public String state() {
        return mResponse.state();
    }

    @Nullable
    public Double tip() {
        return mResponse.tip();
    }

    public Boolean cashTip() {
        return mResponse.cashTip();
    }

    @Nullable
    public String leaveType() {
        return mResponse.leaveType();
    }

    @Nullable
    public CreditCard paymentCard() {
        return mResponse.paymentCard();
    }

    public Boolean hasInsecurePayment() {
        return mResponse.hasInsecurePayment();
    }

    @Nullable
    public String name() {
        return mResponse.name();
    }

    public String color() {
        return mResponse.color();
    }

    @Nullable
    public GalleryImage profilePicture() {
        return mResponse.profilePicture();
    }

    public TabUserValues values() {
        return mResponse.values();
    }

    /**
     * What the user has spent, service and tip included.
     */
    public ClassMoney getSpentWithTipAmount() {
        TabUserValues values = values();
        // Example: 20.00 spent, 2.00 service and 3.00 tip give 25.00. The three values are added
        // before they are wrapped as money.
        return new ClassMoney(values.spentExcludingTip() + values.spentService() + values.spentTip());
    }

    public ClassMoney getSpentService() {
        // The service alone, without the tip or the rest of the spend.
        return new ClassMoney(values().spentService());
    }
}
