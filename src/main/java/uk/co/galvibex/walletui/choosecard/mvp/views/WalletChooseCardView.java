/*
 * Operations a card-chooser presenter drives on its screen. updateUI receives the filtered
 * ChooseCardViewModel, and openWebView and showAddCardNative are the two routes to adding a card.
 */
package uk.co.galvibex.walletui.choosecard.mvp.views;

import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.walletui.choosecard.models.ChooseCardViewModel;

/**
 * Card chooser: the list, adding (natively or on the bank's page) and deleting a card, and the
 * payment a Barclays location runs from here.
 */
public interface WalletChooseCardView extends MvpView {

    FragmentActivity getActivity();

    void hideProgress();

    void openTabs();

    void openWebView(String webUrl);

    void showAddCardNative();

    void showDeletingCardMessage();

    void showDeletingFailed();

    void showDeletingSuccessful();

    /**
     * Receives the amount and the transaction id to display once a payment made from this screen
     * succeeds.
     */
    void showPaymentSuccessDialog(ClassMoney nowTabAmount, String transactionId);

    void showProgress();

    void updateUI(ChooseCardViewModel chooseCardViewModel);
}
