/*
 * Sends one card to the tokenization endpoint through WalletWebStore.visaToken and returns the
 * JSON reply as an Observable. The keys response supplies both the endpoint and the key id, and
 * the sandbox flag picks either the staging pair or the live pair.
 */
package uk.co.galvibex.wallet.tokenizers;

import com.google.gson.JsonElement;

import rx.Observable;

import uk.co.galvibex.core.user.utils.CreditCardUtils;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.models.body.CybersourceTokenizeCardBody;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.response.CybersourceKeysResponse;

public class CybersourceHandler {

    private WalletWebStore mWalletWebStore;

    public CybersourceHandler(WalletWebStore walletWebStore) {
        this.mWalletWebStore = walletWebStore;
    }

    public Observable<JsonElement> getToken(boolean inSandboxMode, CreditCardTokenizationModel creditCardData, CybersourceKeysResponse cysersourcekeys) {
        String url;
        // Both choices follow the same flag, so the staging URI is never paired with the live key
        // id, or the reverse.
        if (inSandboxMode) {
            url = cysersourcekeys.tokenisationUriStaging();
        } else {
            url = cysersourcekeys.tokenisationUri();
        }
        String keyId;
        if (inSandboxMode) {
            keyId = cysersourcekeys.keyStaging().keyId();
        } else {
            keyId = cysersourcekeys.key().keyId();
        }
        // The card type is null for brands outside CybersourceCardTypes, and the two-digit expiry
        // year is widened to four digits before the body is built.
        return mWalletWebStore
                .visaToken(
                        url,
                        CybersourceTokenizeCardBody
                                .create(
                                        keyId,
                                        creditCardData.cardNumber(),
                                        CybersourceCardTypes.getCardTypeFromCardNumber(creditCardData.cardNumber()),
                                        creditCardData.expiryMonth(),
                                        CreditCardUtils.getFourDigitYearFromTwoDigitYear(creditCardData.expiryYear())
                                )
                );
    }
}
