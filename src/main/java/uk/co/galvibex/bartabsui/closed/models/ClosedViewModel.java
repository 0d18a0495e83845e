/*
 * Builds the closed-tab summary for the current user from a tab and its list of user entries.
 * create picks the current user's latest entry to decide how the tab ended and whether that user
 * spent anything. It also sums spend across all of the current user's entries and looks up the
 * name of whoever closed the tab. The abstract accessors are what the closed screen reads.
 */
package uk.co.galvibex.bartabsui.closed.models;

import java.util.List;

import rx.Observable;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabUserResponse;
import uk.co.galvibex.core.classes.ClassMoney;

public abstract class ClosedViewModel {

    public static ClosedViewModel create(Tab tab, List<TabUser> users) {
        // single() needs exactly one entry that is both the current user and the last instance.
        // Zero or several matches make the blocking call throw.
        TabUser currentUser = Observable.from(users)
                .filter(TabUser::isCurrentUser)
                .filter(TabUser::isLastInstance)
                .toBlocking()
                .single();

        // Adds up spend with tip over every entry for the current user, not only the latest one;
        // entries of 5.00 and 3.50 give 8.50. With no entries, the reduce emits its new
        // ClassMoney() seed.
        ClassMoney userSpendWithTip = Observable.from(users)
                .filter(TabUser::isCurrentUser)
                .map(TabUser::getSpentWithTipAmount)
                .reduce(new ClassMoney(), ClassMoney::add)
                .toBlocking()
                .singleOrDefault(new ClassMoney());

        // The closing user is looked up by id. If no user matches, the name passed below is an
        // empty string.
        TabUserResponse closedByUser = tab.getUser(tab.closedUserId());

            // hasVat comes from the latest entry's own spend being non-zero, not from the summed
            // total. userClosedTab compares ids with equals.
            return new AutoValue_ClosedViewModel(
                    currentUser.leaveType(),
                    currentUser.getSpentWithTipAmount().isNotZero(),
                    tab.rounds().size(),
                    currentUser.userId().equals(tab.closedUserId()),
                    closedByUser != null ? closedByUser.name() : "",
                    userSpendWithTip
            );
    }

    public abstract String leaveType();
    public abstract Boolean hasVat();
    public abstract Integer rounds();
    public abstract boolean userClosedTab();
    public abstract String closedTabName();
    public abstract ClassMoney userSpendWithTip();
}
