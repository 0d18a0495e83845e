/*
 * Dagger module whose @Provides methods build each wallet object from its dependencies.
 * WalletInjector also calls these methods directly, and since none of them is scoped, each call
 * returns a new object.
 */
package uk.co.galvibex.wallet.di;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.managers.UserDataManager;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.wallet.api.WalletService;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.managers.WalletManager;
import uk.co.galvibex.wallet.managers.WalletTokenizer;
import uk.co.galvibex.wallet.tokenizers.GatewayTokenizerFactory;

/**
 * Wallet graph: service, web store, tokenizers and the manager.
 */
@Module
public class WalletModule {

    @Provides
    public WalletService provideWalletService(Retrofit retrofit) {
        // Retrofit creates the WalletService implementation from its annotations, using this
        // Retrofit's base URL and converters.
        return retrofit.create(WalletService.class);
    }

    @Provides
    public WalletWebStore provideWalletWebStore(WebStoreUtil webStoreUtil, WalletService walletService) {
        return new WalletWebStore(webStoreUtil, walletService);
    }

    @Provides
    public WalletTokenizer provideWalletTokenizer(WalletWebStore walletWebStore, APIUrlManager apiUrlManager) {
        // The tokenizer gets its gateways from a GatewayTokenizerFactory built on the web store
        // and the API URL manager.
        return new WalletTokenizer(new GatewayTokenizerFactory(walletWebStore, apiUrlManager));
    }

    @Provides
    public WalletManager provideWalletManager(WalletWebStore walletWebStore, UserDataManager userDataManager,
                                              WalletTokenizer walletTokenizer, UserInteractor userInteractor) {
        // WalletManager receives the web store, user data manager, tokenizer and a UserInteractor,
        // in that order.
        return new WalletManager(walletWebStore, userDataManager, walletTokenizer, userInteractor);
    }
}
