/*
 * Lazily creates one shared holder of the wallet UI Dagger component, built on the auth component
 * from the core Injector, so that Injector must be ready before the first getInstance call.
 */
package uk.co.galvibex.walletui;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.walletui.di.DaggerWalletUiComponent;
import uk.co.galvibex.walletui.di.WalletUiComponent;

public class WalletUiInjector {

    private static WalletUiInjector mInstance;
    private WalletUiComponent mWalletComponent;

    public static WalletUiInjector getInstance() {
        if (mInstance == null) {
            mInstance = new WalletUiInjector();
        }
        return mInstance;
    }

    private WalletUiInjector() {
        mWalletComponent = DaggerWalletUiComponent.builder()
                .authComponent(Injector.getInstance().getAuthComponent())
                .build();
    }

    /**
     * Returns the same component instance every time.
     */
    public WalletUiComponent getComponent() {
        return mWalletComponent;
    }
}
