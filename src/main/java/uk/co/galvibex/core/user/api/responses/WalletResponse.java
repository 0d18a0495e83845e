/*
 * Holds the cards returned by the wallet calls, with a getter that never hands back null.
 */
package uk.co.galvibex.core.user.api.responses;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.CreditCard;

/**
 * The user's wallet as the wallet calls return it.
 */
public class WalletResponse {

    private List<CreditCard> wallet;

    public WalletResponse() {
    }

    /**
     * @return the cards, never null
     */
    public List<CreditCard> getWallet() {
        // A response without a wallet gets an empty list, which is kept so that later calls return
        // the same list.
        if (wallet == null) {
            wallet = new ArrayList<>();
        }
        return wallet;
    }
}
