/*
 * Builds the request body for adding or upgrading a card by passing it through every gateway
 * tokenizer the factory supplies. Each tokenizer takes the provider status, the tokenization model
 * and the body so far, and returns a body with its encryption key added. reduce folds these one
 * after another, starting from a seed body.
 */
package uk.co.galvibex.wallet.managers;

import rx.Observable;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.wallet.models.body.AddCreditCardBody;
import uk.co.galvibex.wallet.models.body.UpgradeCreditCardBody;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;
import uk.co.galvibex.wallet.tokenizers.GatewayTokenizerFactory;

public class WalletTokenizer {

    private GatewayTokenizerFactory mGatewayTokenizerFactory;

    public WalletTokenizer(GatewayTokenizerFactory tokenizerFactory) {
        mGatewayTokenizerFactory = tokenizerFactory;
    }

    /**
     * Calls every provider gateway that could tokenize a card, and collects the encryption keys needed
     *
     * @param body card data to tokenize
     */


    public Observable<AddCreditCardBody> addCreditCard(CheckPaymentProviderResponse payProvidersStatus,
                                                       CreditCardTokenizationModel body) {
        return mGatewayTokenizerFactory.getTokenizers()
                .flatMapIterable(i -> i)
                .reduce(AddCreditCardBody.create(body),
                        (cardBody, gatewayTokenizer) -> {
                            // toBlocking().first() waits for each tokenizer's first result, so
                            // gateways run one at a time, and the cast requires that result to be
                            // an AddCreditCardBody. If no tokenizers are emitted, the seed body
                            // comes out unchanged.
                            return (AddCreditCardBody) gatewayTokenizer
                                    .addCardEncryptionKeyToBody(payProvidersStatus, body, cardBody)
                                    .toBlocking().first();

                        });
    }
    public Observable<UpgradeCreditCardBody> upgradeCreditCard(CreditCard originalCard,
                                                               CheckPaymentProviderResponse payProvidersStatus,
                                                               CreditCardTokenizationModel body) {


        // Uses the same fold as addCreditCard, but the seed is built from the original card; the
        // model still reaches each tokenizer.
        return mGatewayTokenizerFactory.getTokenizers()
                .flatMapIterable(i -> i)
                .reduce(UpgradeCreditCardBody.create(originalCard),
                        (cardBody, gatewayTokenizer) ->
                                 (UpgradeCreditCardBody) gatewayTokenizer
                                        .addCardEncryptionKeyToBody(payProvidersStatus, body, cardBody)
                                        .toBlocking()
                                        .first()
                );
    }

}
