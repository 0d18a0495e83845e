/*
 * Keeps the locally stored user's card wallet in step with the wallet web store and the gateway
 * tokenizer. Add, upgrade, edit, delete and Barclays finish calls each send a request, zip the
 * response with the current user from UserInteractor, fold the returned card or card list into
 * that user and store it through UserDataManager before composing applySchedulers. Card reads come
 * from UserDataManager's user update stream. The constructor also listens for PaymentSuccessEvent
 * on the RxBus so temporary cards are stripped after each payment.
 */
package uk.co.galvibex.wallet.managers;

import androidx.annotation.VisibleForTesting;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentSuccessEvent;
import uk.co.galvibex.core.user.api.responses.WalletResponse;
import uk.co.galvibex.core.user.managers.UserDataManager;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.body.DeleteCreditCardBody;
import uk.co.galvibex.wallet.models.body.EditCreditCardBody;
import uk.co.galvibex.wallet.models.local.AddCardBody;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.local.UpgradeCardBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysFinishResponse;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse.PAYMENT_STATUS;

import static uk.co.galvibex.core.core.RxJavaMainThreadSubscriber.applySchedulers;

/**
 * Class responsible for getting a list of credit cards from the user wallet
 */
public class WalletManager {

    // Card status of temporary cards, dropped from the wallet after a successful payment
    private static final int TEMP_CARD_STATUS_ID = 4;

    private WalletWebStore mWalletWebStore;
    private UserDataManager mUserManager;
    private WalletTokenizer mTokenizationManager;
    private UserInteractor mUserInteractor;

    @Inject
    public WalletManager(WalletWebStore walletWebStore, UserDataManager userManager,
                         WalletTokenizer walletTokenizer, UserInteractor userInteractor) {
        mWalletWebStore = walletWebStore;
        mUserManager = userManager;
        mTokenizationManager = walletTokenizer;
        mUserInteractor = userInteractor;

        // Registered here so every PaymentSuccessEvent posted after construction starts one
        // temp-card sweep through removeTempCards.
        RxBus.getInstance().register(PaymentSuccessEvent.class).subscribe(removeTempCards());
    }

    /**
     * Removes every card whose status id equals TEMP_CARD_STATUS_ID from the wallet list in place,
     * through the iterator so elements can be dropped while walking. The same user object is
     * returned, so its wallet list must support removal.
     */
    private static User filterTempUserCardsFromWallet(User user) {
        Iterator<CreditCard> iter = user.getWallet().iterator();
        while(iter.hasNext()) {
            if (iter.next().getCardStatusId() == TEMP_CARD_STATUS_ID) {
                iter.remove();
            }
        }
        return user;
    }

    /**
     * Upserts one card: the wallet list is changed in place, then wrapped in a new User, stored
     * and returned. With ids 1, 2, 3 in the wallet, a card with id 2 replaces position 1, while a
     * card with id 7 is appended as a fourth entry.
     */
    @VisibleForTesting
    private User fromCreditCardList(CreditCard creditCard, User user) {
        List<CreditCard> wallet = user.getWallet();

        int index = -1;

        // The loop has no break, so if several cards share the id, the last index wins.
        for (int i = 0; i < wallet.size(); i++) {
            if (creditCard.getCardId().equals(wallet.get(i).getCardId())) {
                index = i;
            }
        }

        if(index == -1) {
            wallet.add(creditCard);
        } else {
            wallet.set(index, creditCard);
        }

        User mutableUser = new User(user, wallet);
        mUserManager.storeUser(mutableUser);
        return mutableUser;
    }

    /**
     * Builds a mapper that drops the first card with the given id from the user's wallet in place
     * and returns the same user.
     */
    private Func1<User, User> removeCardFromWallet(int cardId) {
        return user -> {
            CreditCard cardToRemove = null;


            for (CreditCard card : user.getWallet()) {
                if (card.getCardId() == cardId) {
                    cardToRemove = card;
                    break;
                }
            }

            // When no card matches, cardToRemove is still null and that null is passed to remove.
            user.getWallet().remove(cardToRemove);
            return user;
        };
    }

    /**
     * Each event reads the user, strips temporary cards and stores the result. Both subscribe
     * handlers are empty, so the emission is ignored and a failure only ends that one sweep.
     */
    private Action1<? super PaymentSuccessEvent> removeTempCards() {
        return e -> mUserInteractor.getUser()
                .map(WalletManager::filterTempUserCardsFromWallet)
                .doOnNext(mUserManager::storeUser)
                .subscribe(user -> { }, error -> { });
    }

    /**
     * zipWith pairs the web response with the matching user emission, so one response yields one
     * stored user. Which fromCreditCardList overload runs depends on the declared type of the
     * response value.
     */
    private Observable.Transformer<WalletResponse, User> saveWalletWithUser() {
        return r -> r.zipWith(mUserInteractor.getUser(),
                (walletResponse, user) -> fromCreditCardList(walletResponse.getWallet(), user));
    }

    private Observable.Transformer<AddCardBarclaysFinishResponse, User> saveWalletWithUserBarclays() {
        return r -> r.zipWith(mUserInteractor.getUser(),
                (walletResponse, user) -> fromCreditCardList(walletResponse.card(), user));
    }

    /**
     * Starts the Barclays add/upgrade card flow
     */
    public Observable<AddCardBarclaysStartResponse> addCardBarclays() {
        return mWalletWebStore.addCreditCardBarclays();
    }

    public Observable<CreditCard> addCreditCard(AddCardBody model) {
        // Steps run in order: build the tokenization model from the user, pair it with the payment
        // provider status, let the tokenizers add their keys, post the body, then store the
        // returned wallet. The final map takes the last card of the stored wallet, so it relies on
        // the wallet being non-empty with the new card at its end.
        return mUserInteractor.getUser()
                .map(u -> CreditCardTokenizationModel.create(u, model))
                .zipWith(mWalletWebStore.checkPaymentProviderStatus(),
                        Pair::new)
                .flatMap(pair ->
                        mTokenizationManager.addCreditCard(pair.second, pair.first))
                .flatMap(mWalletWebStore::addCreditCard)
                .compose(saveWalletWithUser())
                .map(u -> u.getWallet().get(u.getWallet().size() - 1))
                .compose(applySchedulers());
    }

    /**
     * Calls the Barclays payment callback, falling back to a FAILED status on error
     *
     * @param data callback data
     * @return the callback response
     */
    public Observable<BarclaysPaymentCallbackResponse> barclaysPaymentCallback(String data) {
        // Callers must read the returned status to detect a failure, because onError is not
        // reached from the web store call.
        return mWalletWebStore.barclaysPaymentCallback(data)
                .onErrorResumeNext(Observable.just(BarclaysPaymentCallbackResponse
                        .create(PAYMENT_STATUS.FAILED)));
    }

    public Observable<User> deleteCreditCard(DeleteCreditCardBody model) {
        // Performs the same merge as saveWalletWithUser, written inline.
        return mWalletWebStore.deleteCreditCard(model)
                .zipWith(mUserInteractor.getUser(), ((walletResponse, user) ->
                        fromCreditCardList(walletResponse.getWallet(), user)))
                .compose(applySchedulers());
    }

    public Observable<User> editCreditCard(EditCreditCardBody model) {
        return mWalletWebStore.editCreditCard(model)
                .zipWith(mUserInteractor.getUser(), ((walletResponse, user) ->
                        fromCreditCardList(walletResponse.getWallet(), user)))
                .compose(applySchedulers());
    }

    public Observable<User> finishCreditCardBarclays(AddCardBarclayFinishBody model) {
        return mWalletWebStore.finishCreditCardBarclays(model)
                .compose(saveWalletWithUserBarclays())
                .compose(applySchedulers());
    }

    /**
     * Emits the first wallet card with a matching id from the user update stream, then completes.
     * If the current wallet lacks it, later user updates are searched. If the stream completes
     * with no match, first() signals an error.
     */
    public Observable<CreditCard> getCard(int cardId) {
        return mUserManager.safeSubscribeToUserUpdates()
                .map(User::getWallet)
                .flatMapIterable(cards -> cards)
                .filter(card -> card.getCardId() == cardId)
                .first()
                .compose(applySchedulers());
    }

    /**
     * Changes only the locally stored user, with no web store call, and unlike the other public
     * methods it does not compose applySchedulers.
     */
    public Observable<User> removeMemoryOnlyCreditCard(int cardId) {
        return mUserInteractor.getUser()
                .map(removeCardFromWallet(cardId))
                .compose(mUserManager.storeUserLocally());
    }

    public Observable<List<CreditCard>> subscribeToCreditCards() {
        return mUserManager.safeSubscribeToUserUpdates()
                .map(User::getWallet)
                .compose(applySchedulers());
    }

    /**
     * The two zips nest pairs: p.first holds the tokenization model and the current card, and
     * p.second holds the provider status. The tokenizer therefore receives card, status and model
     * in that order.
     */
    public Observable<User> upgradeCreditCard(UpgradeCardBody model) {
        return mUserInteractor.getUser()
                .map(u -> CreditCardTokenizationModel.create(u, model))
                .zipWith(getCard(model.cardId()),
                        Pair::new)
                .zipWith(mWalletWebStore.checkPaymentProviderStatus(),
                        Pair::new)
                .flatMap(p ->
                        mTokenizationManager.upgradeCreditCard(
                                p.first.second,
                                p.second,
                                p.first.first
                        )
                )
                .flatMap(mWalletWebStore::upgradeCreditCard)
                .compose(saveWalletWithUser())
                .compose(applySchedulers());
    }

    /**
     * Replaces the whole wallet with the given list rather than merging it, then stores and
     * returns the new User.
     */
    @VisibleForTesting
    public User fromCreditCardList(List<CreditCard> cards, User user) {
        User mutableUser = new User(user, cards);
        mUserManager.storeUser(mutableUser);
        return mutableUser;
    }

}
