/*
 * Callbacks the add-card presenter uses to drive its screen: progress, field validation errors,
 * card type and acceptance updates, the save-card checkbox, the initial UI model, and success with
 * the new card's id.
 */
package uk.co.galvibex.walletui.addcard.mvp.views;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.walletui.addcard.models.AddCardViewModel;

public interface WalletAddCardView extends MvpView {

    void addCardSuccess(int id);

    void cardNotSupported(String type);

    void expiryDateIsValid();

    void resetCardNumberError();

    void setSaveCardCheckbox(boolean checked);

    void setupUI(AddCardViewModel addCardViewModel);

    void showErrorMsg(String title, String message);

    void showInvalidCardNumber();

    void showInvalidExpiryDate();

    void showProgress(boolean isVisible);

    void updateCardType(CreditCard.Type type, boolean acceptedCardAtLocation);

}
