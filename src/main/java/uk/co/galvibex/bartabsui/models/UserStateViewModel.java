/*
 * Reduces a tab's users to one display state for the current user, chosen from the six string
 * constants below and wrapped in AutoValue_UserStateViewModel.
 */
package uk.co.galvibex.bartabsui.models;

import java.util.List;

import uk.co.galvibex.bartabs.models.local.TabUser;

public abstract class UserStateViewModel {

    public static final String OK = "Ok";
    public static final String PRE_AUTH = "PreAuth";
    public static final String INCREASE_SUCCESS = "IncreaseSuccess";
    public static final String INCREASE_OPTIONS = "IncreaseOptions";
    public static final String SETTLE = "Settle";
    public static final String TAB_CLOSED = "TabClosed";

    public abstract String state();

    public static UserStateViewModel create(TabUser currentUser, List<TabUser> otherUsers) {
        String state;

        // Each raw state maps to exactly one constant; pre-settle and increase share
        // IncreaseOptions, and any state not listed falls back to Ok.
        switch (currentUser.state()) {
            case "preauth":
                state = PRE_AUTH;
                break;

            case "settle":
                state = SETTLE;
                break;

            case "inactive":
                state = TAB_CLOSED;
                break;

            case "pre-settle":
            case "increase":
                state = INCREASE_OPTIONS;
                break;

            case "active":
                state = OK;
                // Another user raising or pre-settling the tab means an increase went through
                for (TabUser user : otherUsers) {
                    if (user.state().equals("pre-settle") || user.state().equals("increase")) {
                        state = INCREASE_SUCCESS;
                        break;
                    }
                }
                break;

            default:
                state = OK;
        }

        return new AutoValue_UserStateViewModel(state);
    }

}
