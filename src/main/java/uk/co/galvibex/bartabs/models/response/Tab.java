/*
 * The tab as the server sends it, parsed through the Gson adapter: its users, rounds, preauth
 * amounts, totals and timestamps. getUser is how UserState, and through it
 * GetTabWithSecretResponse, find the signed-in user's entry. isAuth and getRemaining read tabType
 * and remaining directly.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.classes.ClassMoney;

/**
 * The bar tab. tabType is "auth" (each user pre-authorises a limit) or "trust" (the venue trusts
 * the group up to a fixed amount).
 */
public abstract class Tab {

    public static final String TYPE_AUTH = "auth";

    public static TypeAdapter<Tab> typeAdapter(Gson gson) {
        return new AutoValue_Tab.GsonTypeAdapter(gson);
    }

    public abstract Integer billTabId();

    public abstract String secret();

    public abstract String name();

    public abstract Double remaining();

    public abstract Double spent();

    public abstract Double total();

    public abstract Bill bill();

    public abstract Long created();

    /**
     * Null while the tab is open. GetTabWithSecretResponse treats any value here as closed.
     */
    @Nullable
    public abstract Long closed();

    @Nullable
    public abstract Long updated();

    public abstract Integer createdUserId();

    @Nullable
    public abstract Integer closedUserId();

    public abstract List<TabUserResponse> users();

    public abstract List<Round> rounds();

    public abstract Integer revision();

    public abstract Preauth preauth();

    @Nullable
    public abstract Integer increaseUserId();

    @Nullable
    public abstract Double increaseAmount();

    @Nullable
    public abstract TabAd ad();

    @Nullable
    public abstract String rateTabMessage();

    public abstract String tabType();

    public abstract Boolean preSettleUserId();

    public abstract Boolean increaseEnabled();

    /**
     * Any tabType other than "auth", including null, reads as not auth.
     */
    public boolean isAuth() {
        return TYPE_AUTH.equals(tabType());
    }

    public ClassMoney getRemaining() {
        // Builds a new ClassMoney from the raw remaining value on every call.
        return new ClassMoney(remaining());
    }

    /**
     * The user's latest instance on the tab, or null if the user (or the id) is not on it.
     */
    @Nullable
    public TabUserResponse getUser(@Nullable Integer userId) {
        // A null id never matches, so there is no need to scan the list.
        if (userId == null) {
            return null;
        }
        // A user may have several instances on the tab. The first one flagged isLastInstance is
        // returned straight away; if none is flagged, the last match in list order is returned.
        // For example, entries for user 7 at positions 0 and 2, neither flagged, return the one at
        // position 2.
        TabUserResponse found = null;
        for (TabUserResponse user : users()) {
            if (userId.equals(user.userId())) {
                found = user;
                if (Boolean.TRUE.equals(user.isLastInstance())) {
                    return user;
                }
            }
        }
        return found;
    }
}
