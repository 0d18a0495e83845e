/*
 * Reduces a TabUser to the fields one row of the closed-tab screen shows; create is the only
 * builder used here.
 */
package uk.co.galvibex.bartabsui.closed.models;

import android.net.Uri;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.core.classes.ClassMoney;

/**
 * One user session on the closed tab: what they spent and whether it is paid.
 */
public abstract class TabUserSessionViewModel {

    public static TabUserSessionViewModel create(TabUser user) {
        // pictureUri starts null and a null name becomes an empty string. hasPaid is true for
        // every state except "settle", so a user whose state is "settle" shows as not paid.
        return new AutoValue_TabUserSessionViewModel(
                null,
                user.name() != null ? user.name() : "",
                user.getSpentWithTipAmount(),
                !"settle".equals(user.state()),
                user.color());
    }

    @Nullable
    public abstract Uri pictureUri();

    public abstract String name();

    public abstract ClassMoney getSpendWithTip();

    public abstract Boolean hasPaid();

    public abstract String color();
}
