/*
 * Screen contract for the tab home. The update methods redraw parts of the page from fresh tab
 * data, and the goTo methods leave for another screen.
 */
package uk.co.galvibex.bartabsui.home.mvp.views;

import android.content.Intent;

import java.util.List;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.core.bill.models.BillLocationResponse;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * What the tab home shows and where it leads.
 */
public interface BarTabsHomeView extends MvpView {
    void updateTab(Tab tab);

    void updateLocation(BillLocationResponse location);

    void updateTabUsers(List<TabUserViewModel> users);

    void updateCurrentUser(TabUser currentUser);

    /**
     * Takes the tab alongside the vouchers, and the total discount as a whole number of pence.
     */
    void updateVouchers(List<Voucher> vouchers, Tab tab, Integer totalDiscountInPence);

    /**
     * Shows or hides the busy state while a tab refresh runs.
     */
    void setRefreshWorking(boolean isWorking);

    void addTipFinished();

    void goToHome();

    void goToIncreaseSuccess();

    void goToPreAuth(int locationId);

    void goToSettle();

    void goToTabClosed();

    void goToTabIncrease();

    void goToTabNumber();

    /**
     * Receives the Intent that starts verification, the same kind the dialog helper's verification
     * dialog carries.
     */
    void goToVerification(Intent verificationSetupIntent);

    void goToViewRounds();
}
