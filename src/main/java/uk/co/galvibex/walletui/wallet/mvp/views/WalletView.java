/*
 * Callbacks a wallet presenter uses to drive the card list screen: progress, a login redirect,
 * opening the bank's page by URL and replacing the shown cards.
 */
package uk.co.galvibex.walletui.wallet.mvp.views;

import java.util.List;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * The user's saved cards, with adding a card on the bank's page.
 */
public interface WalletView extends MvpView {

    void hideProgress();

    void onUserNeedsToLogin();

    void openWebView(String url);

    void showProgress();

    void updateCards(List<CreditCard> creditCards);
}
