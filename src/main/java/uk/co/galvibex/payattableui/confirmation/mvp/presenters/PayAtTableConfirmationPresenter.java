/*
 * Declares what the payment confirmation screen reports to its presenter. That covers lifecycle,
 * card choice, the results of adding or upgrading a card, and payment results. It also covers a
 * repeat payment confirmed with its CVC, and changes to which payment hashes the user is paying.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.presenters;

import java.util.ArrayList;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.confirmation.mvp.views.PayAtTableConfirmationView;

public interface PayAtTableConfirmationPresenter extends MvpPresenter<PayAtTableConfirmationView> {

    void onViewReady();

    void onViewPaused();

    void checkPayment();

    void confirmDuplicatedPayment(String cvc);

    void onResultBarclay(Boolean flag);

    void onResultPayment(String hash, String price);

    void onUpgradeCard(boolean successful, Integer cardId, String cvc);

    void onUserSelectedCard(Integer cardId);

    void requestChangeCard();

    void updateUserIsNotPaying();

    void updateUserPaying(ArrayList<String> payingHashList);

    void userWantsToPay(String cvc);
}
