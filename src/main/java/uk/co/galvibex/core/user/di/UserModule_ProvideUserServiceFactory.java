/*
 * Supplies the UserService by passing the Retrofit instance from its provider to
 * UserModule.provideUserService. The provider is read again on each get(). A null service from the
 * module becomes a NullPointerException with a fixed message instead of being returned.
 */
package uk.co.galvibex.core.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.galvibex.core.user.api.UserService;

public final class UserModule_ProvideUserServiceFactory implements Factory<UserService> {
    private final UserModule module;

    private final Provider<Retrofit> retrofitProvider;

    public UserModule_ProvideUserServiceFactory(
            UserModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public UserService get() {
        return provideUserService(module, retrofitProvider.get());
    }

    public static UserModule_ProvideUserServiceFactory create(
            UserModule module,
            Provider<Retrofit> retrofitProvider) {
        return new UserModule_ProvideUserServiceFactory(module, retrofitProvider);
    }

    public static UserService provideUserService(UserModule instance, Retrofit retrofit) {
        // A null from the module throws here rather than being handed on to whatever depends on
        // the service.
        return Preconditions.checkNotNull(
                instance.provideUserService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
