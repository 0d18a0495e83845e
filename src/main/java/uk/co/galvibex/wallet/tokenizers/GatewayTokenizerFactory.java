/*
 * Holds a fixed set of gateway tokenizers, one card tokenizer over WalletWebStore, and hands the
 * set out as an Observable.
 */
package uk.co.galvibex.wallet.tokenizers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.managers.GatewayTokenizer;

public class GatewayTokenizerFactory {

    private List<GatewayTokenizer> mTokenizers;

    public GatewayTokenizerFactory(WalletWebStore walletWebStore, APIUrlManager apiUrlManager) {
        List<GatewayTokenizer> tokenizersList = Arrays.asList(
                new CybersourceTokenizer(walletWebStore)
        );
        mTokenizers = Collections.unmodifiableList(tokenizersList);
    }

    public Observable<List<GatewayTokenizer>> getTokenizers() {
        // fromCallable emits the same read-only list on each subscription, so callers cannot add
        // or remove tokenizers.
        return Observable.fromCallable(() -> mTokenizers);
    }
}
