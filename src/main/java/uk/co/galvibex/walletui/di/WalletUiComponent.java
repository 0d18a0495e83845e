/*
 * Dagger component whose dependencies come from AuthComponent, exposing one method that fills the
 * injectable fields of a WalletPresenterImpl.
 */
package uk.co.galvibex.walletui.di;

import dagger.Component;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.walletui.wallet.mvp.presenters.WalletPresenterImpl;

/**
 * Wallet UI injection sites, on top of the core auth component.
 */
@Component(dependencies = AuthComponent.class)
public interface WalletUiComponent {

    void inject(WalletPresenterImpl presenter);
}
