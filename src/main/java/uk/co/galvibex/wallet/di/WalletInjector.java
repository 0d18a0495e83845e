/*
 * Lazy singleton that builds the wallet graph by calling WalletModule's provider methods by hand,
 * in dependency order, and keeps the resulting WalletManager.
 */
package uk.co.galvibex.wallet.di;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.managers.WalletManager;

/**
 * Holds the one WalletManager of the app (it listens for payment successes, so there must be only
 * one), built from the core auth component with WalletModule.
 */
public class WalletInjector {

    private static WalletInjector sInstance;
    private final WalletManager mWalletManager;

    public static synchronized WalletInjector getInstance() {
        // Unlike SimpleVouchersInjector, this does not notice a new core Injector by itself; reset
        // must be called so the next getInstance rebuilds from the current auth component.
        if (sInstance == null) {
            sInstance = new WalletInjector(Injector.getInstance().getAuthComponent(), new WalletModule());
        }
        return sInstance;
    }

    private WalletInjector(AuthComponent authComponent, WalletModule module) {
        // The service is built first, from the auth component's Retrofit, because the web store
        // wraps it.
        WalletWebStore webStore = module.provideWalletWebStore(authComponent.getWebStoreUtil(),
                module.provideWalletService(authComponent.getRetrofit()));
        // One web store instance goes to both the manager and the tokenizer, so both send their
        // calls through the same wrapper.
        mWalletManager = module.provideWalletManager(webStore, authComponent.getUserDataManager(),
                module.provideWalletTokenizer(webStore, authComponent.getAPIUrlManager()), new UserInteractor());
    }

    public WalletManager getWalletManager() {
        return mWalletManager;
    }

    /**
     * Drops the manager so the next interactor builds a new one (after the core graph was reset).
     */
    public static synchronized void reset() {
        // Only clears the reference; a manager already handed out keeps working until its holders
        // let it go.
        sInstance = null;
    }
}
