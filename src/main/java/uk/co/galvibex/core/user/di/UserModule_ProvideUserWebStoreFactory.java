/*
 * Supplies a UserWebStore by combining a WebStoreUtil and a UserService through
 * UserModule.provideUserWebStore. Both providers are read on every get(), so the module gets
 * current values each time, and this class keeps no store of its own. A null from the module
 * becomes a NullPointerException with a fixed message.
 */
package uk.co.galvibex.core.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.api.UserService;
import uk.co.galvibex.core.user.datastores.UserWebStore;

public final class UserModule_ProvideUserWebStoreFactory implements Factory<UserWebStore> {
    private final UserModule module;

    private final Provider<WebStoreUtil> webStoreUtilProvider;

    private final Provider<UserService> userServiceProvider;

    public UserModule_ProvideUserWebStoreFactory(
            UserModule module,
            Provider<WebStoreUtil> webStoreUtilProvider,
            Provider<UserService> userServiceProvider) {
        this.module = module;
        this.webStoreUtilProvider = webStoreUtilProvider;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public UserWebStore get() {
        // webStoreUtilProvider is read before userServiceProvider. If either provider throws, the
        // module is never called.
        return provideUserWebStore(module, webStoreUtilProvider.get(), userServiceProvider.get());
    }

    public static UserModule_ProvideUserWebStoreFactory create(
            UserModule module,
            Provider<WebStoreUtil> webStoreUtilProvider,
            Provider<UserService> userServiceProvider) {
        return new UserModule_ProvideUserWebStoreFactory(module, webStoreUtilProvider, userServiceProvider);
    }

    public static UserWebStore provideUserWebStore(
            UserModule instance, WebStoreUtil webStoreUtil, UserService userService) {
        return Preconditions.checkNotNull(
                instance.provideUserWebStore(webStoreUtil, userService),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
