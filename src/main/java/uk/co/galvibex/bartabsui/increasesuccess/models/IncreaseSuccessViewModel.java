/*
 * Splits the tab's users into two lists in a single pass and flags whether nobody is still
 * waiting.
 */
package uk.co.galvibex.bartabsui.increasesuccess.models;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;

/**
 * After a limit increase: the users already on the new limit, and those the tab still waits for
 * ("increase" or "pre-settle").
 */
public abstract class IncreaseSuccessViewModel {

    public static IncreaseSuccessViewModel create(List<TabUser> users) {
        List<TabUserViewModel> active = new ArrayList<>();
        List<TabUserViewModel> waiting = new ArrayList<>();
        for (TabUser user : users) {
            // Waiting states take priority over isActive, and users who are neither waiting nor
            // active are left out of both lists. For example, A in "increase", B active and C
            // inactive give waiting [A], active [B] and allIncreased false.
            if ("increase".equals(user.state()) || "pre-settle".equals(user.state())) {
                waiting.add(TabUserViewModel.create(user));
            } else if (user.isActive()) {
                active.add(TabUserViewModel.create(user));
            }
        }
        // An empty user list counts as all increased.
        return new AutoValue_IncreaseSuccessViewModel(waiting.isEmpty(), active, waiting);
    }

    public abstract Boolean allIncreased();

    public abstract List<TabUserViewModel> activeUsers();

    public abstract List<TabUserViewModel> increaseUsers();
}
