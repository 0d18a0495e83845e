/*
 * Screen state for the card chooser, built by filtering the user's cards down to the location's
 * gateway and recording which card starts selected.
 */
package uk.co.galvibex.walletui.choosecard.models;

import java.util.ArrayList;
import androidx.annotation.Nullable;
import java.util.List;
import java.util.Objects;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields.
 */
public abstract class ChooseCardViewModel {

    public abstract List<CreditCard> creditCards();

    @Nullable
    public abstract LocationEntity location();

    public abstract Integer getDefaultSelectedCard();

    /**
     * Keeps the cards of the location's gateway only (Barclays cards at a Barclays location, the
     * others elsewhere); with no selected card, -1 selects none.
     */
    public static ChooseCardViewModel create(LocationEntity location, List<CreditCard> cards, Integer selectedCardId,
                                             boolean isBarclaysLocation) {
        List<CreditCard> shown = new ArrayList<>();
        // A null card list produces an empty list, not an error.
        if (cards != null) {
            for (CreditCard card : cards) {
                // A card with no gateway info counts as non-Barclays, so it appears only at
                // non-Barclays locations. For example, at a Barclays location, card A with
                // isBarclay true and card B with null gateways leave only A.
                boolean barclaysCard = card.getGateways() != null && card.getGateways().isBarclay();
                if (barclaysCard == isBarclaysLocation) {
                    shown.add(card);
                }
            }
        }
        // The model keeps a new list, so later changes to the caller's cards list do not change
        // it.
        return new AutoValue_ChooseCardViewModel(shown, location, selectedCardId == null ? -1 : selectedCardId);
    }
}
