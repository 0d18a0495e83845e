/*
 * Static wallet helpers: pick the card to use by default, and widen a card's expiry year.
 */
package uk.co.galvibex.core.user.utils;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.classes.CreditCard;

/**
 * Wallet card helpers.
 */
public class CreditCardUtils {

    private CreditCardUtils() {
    }

    /**
     * @return the card marked default, else the first card, or null for an empty wallet
     */
    @Nullable
    public static CreditCard getDefaultUserCard(@Nullable List<CreditCard> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        // The first card marked default in list order wins; when none is marked, the first card is
        // used instead.
        for (CreditCard card : cards) {
            if (card.isDefault()) {
                return card;
            }
        }
        return cards.get(0);
    }

    /**
     * "27" -> "2027"; four-digit years are returned as given.
     */
    public static String getFourDigitYearFromTwoDigitYear(String year) {
        // Only a length of exactly 2 is widened: "7" and "2027" come back unchanged, and null
        // stays null.
        if (year == null || year.length() != 2) {
            return year;
        }
        return "20" + year;
    }
}
