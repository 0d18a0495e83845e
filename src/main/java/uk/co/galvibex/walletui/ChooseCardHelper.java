/*
 * Holds the current card in a BehaviorSubject that screens can observe or read synchronously, and
 * fills it from the interactor's default card for a location or from a card id. Default loads pass
 * onlyIfNotAlreadySet, so a card the user picked before the async lookup finishes is not replaced.
 */
package uk.co.galvibex.walletui;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;

/**
 * Keeps track of the card chosen by the user, starting with no card selected.
 */

public class ChooseCardHelper {

    private final SelectCardInteractor mSelectCardInteractor;

    public BehaviorSubject<CreditCard> mSelectedCardSubject;

    public ChooseCardHelper(SelectCardInteractor selectCardInteractor) {
        mSelectCardInteractor = selectCardInteractor;
        this.mSelectedCardSubject = BehaviorSubject.create();
        // Seeding null gives the subject a current value, which getSelectedCard needs in order to
        // return at once instead of blocking.
        this.mSelectedCardSubject.onNext(null);
    }

    public Observable<CreditCard> getDefaultCard(int location) {
        // A failed lookup becomes a null card, so subscribers see onNext(null) rather than an
        // error.
        return mSelectCardInteractor.getDefaultCardForLocation(location).onErrorReturn(throwable -> null);
    }

    @Nullable
    public CreditCard getSelectedCard() {
        // first() reads the subject's latest value; null means nothing is selected.
        return this.mSelectedCardSubject.toBlocking().first();
    }

    public BehaviorSubject<CreditCard> getSelectedCardSubject() {
        return this.mSelectedCardSubject;
    }

    public void initForDefault(int location) {
        getDefaultCard(location).subscribe(new GalvibexSafeSubscriber<CreditCard>() {
            @Override
            public void onNext(CreditCard creditCard) {
                ChooseCardHelper.this.setSelectedCard(creditCard, true);
            }
        });
    }

    public void initForDefaultWithBarclays(int location, boolean shouldOnlyShowBarclaysCards) {
        getDefaultCard(location, shouldOnlyShowBarclaysCards).subscribe(new GalvibexSafeSubscriber<CreditCard>() {
            @Override
            public void onNext(CreditCard creditCard) {
                ChooseCardHelper.this.setSelectedCard(creditCard, true);
            }
        });
    }

    public void setSelectedCard(CreditCard creditCard, boolean onlyIfNotAlreadySet) {
        // With the flag false the card is always emitted; with it true the card is emitted only
        // while the current value is null, so a default that arrives after a user choice is
        // dropped.
        if (!onlyIfNotAlreadySet || getSelectedCard() == null) {
            mSelectedCardSubject.onNext(creditCard);
        }
    }

    public Observable<CreditCard> getDefaultCard(int locationId, boolean shouldOnlyShowBarclaysCards) {
        return mSelectCardInteractor
                .getDefaultCardForLocation(locationId, shouldOnlyShowBarclaysCards)
                .onErrorReturn(throwable -> null);
    }

    public void setSelectedCard(int creditCardId, boolean onlyIfNotAlreadySet) {
        // -1 clears the selection unconditionally, ignoring onlyIfNotAlreadySet; any other id is
        // loaded asynchronously and then set.
        if (creditCardId != -1) {
            mSelectCardInteractor.getCard(creditCardId).subscribe(new GalvibexSubscriber<CreditCard>() {
                @Override
                public void onThrowableError(GalvibexThrowable galvibexThrowable) {
                    // If loading the card fails, the selection stays as it was.
                    galvibexThrowable.printStackTrace();
                }

                @Override
                public void onNext(CreditCard creditCard) {
                    ChooseCardHelper.this.setSelectedCard(creditCard, onlyIfNotAlreadySet);
                }
            });
        } else {
            setSelectedCard(null, false);
        }
    }
}
