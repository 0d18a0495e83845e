/*
 * Screen state for adding a card: the typed number and expiry, the card types the location
 * rejects, and whether temporary cards are allowed.
 */
package uk.co.galvibex.walletui.addcard.models;

import java.util.ArrayList;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import androidx.annotation.Nullable;
import java.util.List;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields.
 */
public abstract class AddCardViewModel {

    public abstract List<Integer> unacceptedCards();

    @Nullable
    public abstract String cardNumber();

    @Nullable
    public abstract String expiryDate();

    public abstract Boolean allowTempCards();

    public static AddCardViewModel create(LocationEntity location, String cardNumber, String expiryDate, Boolean allowTempCards) {
        // A null location or a null list becomes an empty list, so unacceptedCards is never null.
        // Otherwise the location's list is used as returned.
        List<Integer> unaccepted = location == null || location.getUnacceptedCardTypes() == null
                ? new ArrayList<>() : location.getUnacceptedCardTypes();
        return new AutoValue_AddCardViewModel(unaccepted, cardNumber, expiryDate, allowTempCards);
    }
}
