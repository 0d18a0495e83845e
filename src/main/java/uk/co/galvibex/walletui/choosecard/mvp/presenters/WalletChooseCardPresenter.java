/*
 * Presenter contract for the choose-card screen bound to WalletChooseCardView: start adding a
 * card, delete one, clearCash, and finish a Barclays card addition.
 */
package uk.co.galvibex.walletui.choosecard.mvp.presenters;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.walletui.choosecard.mvp.views.WalletChooseCardView;

public interface WalletChooseCardPresenter extends MvpPresenter<WalletChooseCardView> {
    void addCard();

    void clearCash();

    void deleteCard(CreditCard card);

    void finishAddCardBarclays();
}
