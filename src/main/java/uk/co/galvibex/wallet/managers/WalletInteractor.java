/*
 * Gives presenters one object for every wallet operation by passing each call straight to a
 * WalletManager. It adds no logic, scheduling or error handling, so each returned Observable
 * behaves exactly as the manager's does. The manager is fetched once, in the constructor, from the
 * WalletInjector singleton, so the injector must be ready before any interactor is built.
 */
package uk.co.galvibex.wallet.managers;

import java.util.List;

import rx.Observable;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.wallet.di.WalletInjector;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.body.DeleteCreditCardBody;
import uk.co.galvibex.wallet.models.body.EditCreditCardBody;
import uk.co.galvibex.wallet.models.local.AddCardBody;
import uk.co.galvibex.wallet.models.local.UpgradeCardBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse;

/**
 * Wallet facade for presenters; it takes the shared WalletManager from the wallet injector.
 */
public class WalletInteractor {

    private final WalletManager mWalletManager;

    public WalletInteractor() {
        // The manager is looked up here rather than passed in, so replacing it, for example in a
        // test, means changing what the injector returns.
        mWalletManager = WalletInjector.getInstance().getWalletManager();
    }

    public Observable<CreditCard> addCreditCard(AddCardBody body) {
        return mWalletManager.addCreditCard(body);
    }

    /**
     * First half of the Barclays add-card flow. The response carries the redirect URL to open and
     * the transaction reference that finishCreditCardBarclays later needs inside an
     * AddCardBarclayFinishBody.
     */
    public Observable<AddCardBarclaysStartResponse> addCardBarclays() {
        return mWalletManager.addCardBarclays();
    }

    public Observable<User> finishCreditCardBarclays(AddCardBarclayFinishBody body) {
        return mWalletManager.finishCreditCardBarclays(body);
    }

    public Observable<BarclaysPaymentCallbackResponse> barclaysPaymentCallback(String data) {
        return mWalletManager.barclaysPaymentCallback(data);
    }

    public Observable<User> deleteCreditCard(DeleteCreditCardBody body) {
        return mWalletManager.deleteCreditCard(body);
    }

    public Observable<User> editCreditCard(EditCreditCardBody body) {
        return mWalletManager.editCreditCard(body);
    }

    public Observable<User> upgradeCreditCard(UpgradeCardBody body) {
        return mWalletManager.upgradeCreditCard(body);
    }

    public Observable<CreditCard> getCard(int cardId) {
        return mWalletManager.getCard(cardId);
    }

    public Observable<List<CreditCard>> subscribeToCreditCards() {
        return mWalletManager.subscribeToCreditCards();
    }
}
