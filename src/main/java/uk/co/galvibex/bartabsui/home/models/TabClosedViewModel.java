/*
 * Built once per closed tab by create. The title and message are always the free-to-leave strings,
 * whichever outcome is chosen.
 */
package uk.co.galvibex.bartabsui.home.models;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.core.core.DataManagerConstants;

/**
 * Where a user goes once the tab closes: to settle what they owe, a "free to leave" dialog when
 * they closed it themselves with nothing spent, or the closed-tab page.
 */
public abstract class TabClosedViewModel {

    public static TabClosedViewModel create(Tab tab, TabUser currentUser, boolean userDecidedToClose) {
        // Settling wins over everything. For example, state "settle", closed by the user and
        // nothing spent gives goToSettle true and the dialog flag false.
        boolean goToSettle = "settle".equals(currentUser.state());
        // All three conditions must hold: the user is not settling, closed the tab themselves, and
        // spent nothing including tip. Any spend sends them to the closed-tab page instead.
        boolean freeToLeave = !goToSettle && userDecidedToClose && !currentUser.getSpentWithTipAmount().isNotZero();
        return new AutoValue_TabClosedViewModel(
                freeToLeave,
                goToSettle,
                DataManagerConstants.getString(R.string.tab_closed_free_to_leave_h),
                DataManagerConstants.getString(R.string.tab_closed_free_to_leave_m));
    }

    public abstract Boolean showDialogInsteadOfTabClosed();

    public abstract Boolean goToSettle();

    public abstract String getTitle();

    public abstract String getMsg();
}
