/*
 * Picks a payment card from the current user's wallet, either by card id or as the best card for a
 * location. Location lookups use zip to pair the user from UserInteractor with the location from
 * BusinessInteractor, and a lambda chooses the card. A filter then drops a null choice, so a
 * lookup with no suitable card completes without emitting anything. Every result goes through the
 * shared schedulers from RxJavaMainThreadSubscriber.
 */
package uk.co.galvibex.core.user.managers;

import java.util.List;

import rx.Observable;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.CreditCardUtils;

public class SelectCardInteractor {

    private UserInteractor mUserInteractor = new UserInteractor();
    private BusinessInteractor mBusinessInteractor = new BusinessInteractor();

    /**
     * True when the card's gateway flag equals the requested value. Passing false therefore
     * selects only cards whose gateway is not Barclay; it does not switch the check off.
     */
    private boolean isBarclays(CreditCard creditCard, boolean isBarclays) {
        return creditCard.getGateways().isBarclay() == isBarclays;
    }

    /**
     * Flattens the wallet into single cards and keeps those whose id matches. An unknown id gives
     * an empty stream, and duplicate ids would emit each match.
     */
    public Observable<CreditCard> getCard(int cardId) {
        return mUserInteractor.getUser()
                .flatMap(user -> Observable.from(user.getWallet()))
                .filter(card -> card.getCardId() == cardId)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<CreditCard> getDefaultCardForLocation(int locationId, boolean isBarclays) {
        // zip emits one result per user/location pair. A null user or location gives null, which
        // the final filter removes.
        return Observable.zip(mUserInteractor.getUser(), mBusinessInteractor.getLocation(locationId).toObservable(), (User user, LocationEntity business) -> {
            if (user == null || business == null) return null;

            List<CreditCard> cards = user.getWallet();

            // Prefer the default card if the location accepts it and its gateway matches the requested one
            CreditCard defaultCard = CreditCardUtils.getDefaultUserCard(cards);
            if (defaultCard != null && defaultCard.getIfCardAccepted(business) && isBarclays(defaultCard, isBarclays))
                return defaultCard;

            // Fallback scan in wallet order. Example: the wallet is A (the default, not accepted),
            // B (accepted, non-Barclay gateway) and C (accepted, Barclay gateway). With isBarclays
            // true, C is returned.
            for (CreditCard creditCard : cards)
                if (creditCard.getIfCardAccepted(business) && isBarclays(creditCard, isBarclays))
                    return creditCard;

            return null;
        }).filter(card -> card != null).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Same selection without the gateway condition, so an accepted default card wins whatever its
     * gateway.
     */
    public Observable<CreditCard> getDefaultCardForLocation(int locationId) {
        return Observable.zip(mUserInteractor.getUser(), mBusinessInteractor.getLocation(locationId).toObservable(), (User user, LocationEntity business) -> {
            if (user == null || business == null) return null;

            List<CreditCard> cards = user.getWallet();
            CreditCard defaultCard = CreditCardUtils.getDefaultUserCard(cards);
            if (defaultCard != null && defaultCard.getIfCardAccepted(business))
                return defaultCard;

            // Otherwise fall back to the first card the location accepts
            for (CreditCard creditCard : cards)
                if (creditCard.getIfCardAccepted(business))
                    return creditCard;

            return null;
        }).filter(card -> card != null).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
