/*
 * Lazily created holder of the account UI's Dagger component. The first getInstance call builds
 * the component from a new AuthUiModule and the core auth component, and every later call returns
 * that same component. The core Injector must therefore be ready before the first call.
 */
package uk.co.galvibex.flypayaccountui;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.flypayaccountui.auth.mvp.di.AuthUiComponent;
import uk.co.galvibex.flypayaccountui.auth.mvp.di.AuthUiModule;
import uk.co.galvibex.flypayaccountui.auth.mvp.di.DaggerAuthUiComponent;

/**
 * Account UI entry to dependency injection; the component is built on the core auth component,
 * so the core Injector must be set up first.
 */
public class GalvibexAccountUiInjector {

    private static GalvibexAccountUiInjector mInstance;
    private final AuthUiComponent mAuthUiComponent;

    public static GalvibexAccountUiInjector getInstance() {
        if (mInstance == null) {
            mInstance = new GalvibexAccountUiInjector();
        }
        return mInstance;
    }

    private GalvibexAccountUiInjector() {
        mAuthUiComponent = DaggerAuthUiComponent.builder()
                .authUiModule(new AuthUiModule())
                .authComponent(Injector.getInstance().getAuthComponent())
                .build();
    }

    public AuthUiComponent getAuthUiComponent() {
        return mAuthUiComponent;
    }
}
