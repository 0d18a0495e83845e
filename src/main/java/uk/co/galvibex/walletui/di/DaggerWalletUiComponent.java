/*
 * Builds a WalletUiComponent from an AuthComponent through its Builder and, on inject, fills the
 * presenter's auth scheme field. It is the only link between the presenter and the auth component
 * here.
 */
package uk.co.galvibex.walletui.di;

import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.walletui.wallet.mvp.presenters.WalletPresenterImpl;

/**
 * Hand-written in place of the Dagger output (no annotation processor runs).
 */
public final class DaggerWalletUiComponent implements WalletUiComponent {

    private final AuthComponent authComponent;

    private DaggerWalletUiComponent(AuthComponent authComponent) {
        this.authComponent = authComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(WalletPresenterImpl presenter) {
        // Reads the scheme from the auth component on every inject call rather than storing it,
        // and writes the field directly. Because the presenter lives in another package, that
        // field must stay public.
        presenter.mAPIRequestAuthScheme = authComponent.getAPIRequestAuthScheme();
    }

    public static final class Builder {
        private AuthComponent authComponent;

        private Builder() {
        }

        public Builder authComponent(AuthComponent authComponent) {
            this.authComponent = authComponent;
            return this;
        }

        public WalletUiComponent build() {
            // build fails at once when authComponent was never set, so every component has one.
            // Calling authComponent twice keeps the last value.
            if (authComponent == null) {
                throw new IllegalStateException(AuthComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerWalletUiComponent(authComponent);
        }
    }
}
