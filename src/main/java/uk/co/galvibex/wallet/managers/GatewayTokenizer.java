/*
 * Declares the one step a payment gateway adds to saving a card: given the provider status and the
 * card data, it turns a request body into an Observable of the body to send.
 */
package uk.co.galvibex.wallet.managers;

import rx.Observable;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;

/**
 * One payment gateway's tokenisation: takes an add-card or upgrade-card body and emits the same
 * kind of body with the gateway's token added (or unchanged when the gateway is off).
 */
public interface GatewayTokenizer {

    /**
     * The body is typed Object so that one method serves both AddCreditCardBody and
     * UpgradeCreditCardBody. CybersourceTokenizer tells the two apart with instanceof.
     */
    Observable<Object> addCardEncryptionKeyToBody(CheckPaymentProviderResponse paymentProviderStatus,
                                                  CreditCardTokenizationModel creditCardData,
                                                  Object body);
}
