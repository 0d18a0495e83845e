/*
 * Screen contract for authorising a tab before it opens. It shows the amount and card and reads
 * the CVC, then routes to login, adding, choosing or upgrading a card, web pages or the tab home.
 */
package uk.co.galvibex.bartabsui.preauth.mvp.views;

import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsPreAuthView extends MvpView {
    FragmentActivity getActivity();

    String getCvc();

    void updateAuthAmount(boolean isAuth, ClassMoney money);

    void updateCard(CreditCard card, boolean isBarclays);

    void setUpUIToAddACard(boolean isBarclays);

    void goToAddCard(Integer locationId, boolean showBackOption);

    /**
     * The flags say whether the picker offers adding a card and a skip option.
     */
    void goToChooseCard(Integer locationId, Integer selectedCardId, boolean allowAddCard, boolean showSkip);

    void goToLogin(Integer locationId);

    void goToUpgradeCard(Integer cardId);

    void goToBarTabsHome();

    void openWebView(String url);

    void goToHome();

    void showMessage(String title, String message);
}
