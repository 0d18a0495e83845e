/*
 * Supplies UserDataManager instances to the dependency graph by delegating to
 * UserModule.provideUserDataManager. The constructor only keeps the module and the five providers,
 * and nothing is resolved until get(). get() pulls one value from each provider in parameter order
 * and hands them to the static provideUserDataManager. That static method can also be called
 * directly with ready values, and it rejects a null result from the module instead of letting it
 * reach callers.
 */
package uk.co.galvibex.core.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.user.datastores.UserDiskStore;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.user.managers.UserDataManager;

public final class UserModule_ProvideUserDataManagerFactory implements Factory<UserDataManager> {
    private final UserModule module;

    private final Provider<DataProvider> dataProvider;

    private final Provider<UserDiskStore> diskStoreProvider;

    private final Provider<UserMemoryStore> memoryStoreProvider;

    private final Provider<AppLifeCycleInfoManager> appLifeCycleInfoManagerProvider;

    private final Provider<UserAuthenticationManager> userAuthenticationManagerProvider;

    public UserModule_ProvideUserDataManagerFactory(
            UserModule module,
            Provider<DataProvider> dataProvider,
            Provider<UserDiskStore> diskStoreProvider,
            Provider<UserMemoryStore> memoryStoreProvider,
            Provider<AppLifeCycleInfoManager> appLifeCycleInfoManagerProvider,
            Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.diskStoreProvider = diskStoreProvider;
        this.memoryStoreProvider = memoryStoreProvider;
        this.appLifeCycleInfoManagerProvider = appLifeCycleInfoManagerProvider;
        this.userAuthenticationManagerProvider = userAuthenticationManagerProvider;
    }

    @Override
    public UserDataManager get() {
        // Each call asks every provider again and calls the module again. Whether callers share
        // one manager therefore depends on the providers and the module, because this class caches
        // nothing.
        return provideUserDataManager(module, dataProvider.get(), diskStoreProvider.get(), memoryStoreProvider.get(), appLifeCycleInfoManagerProvider.get(), userAuthenticationManagerProvider.get());
    }

    /**
     * Only wraps its arguments and reads no provider here. A provider that fails only shows up on
     * the first get().
     */
    public static UserModule_ProvideUserDataManagerFactory create(
            UserModule module,
            Provider<DataProvider> dataProvider,
            Provider<UserDiskStore> diskStoreProvider,
            Provider<UserMemoryStore> memoryStoreProvider,
            Provider<AppLifeCycleInfoManager> appLifeCycleInfoManagerProvider,
            Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
        return new UserModule_ProvideUserDataManagerFactory(module, dataProvider, diskStoreProvider, memoryStoreProvider, appLifeCycleInfoManagerProvider, userAuthenticationManagerProvider);
    }

    public static UserDataManager provideUserDataManager(
            UserModule instance,
            DataProvider dataProvider,
            UserDiskStore diskStore,
            UserMemoryStore memoryStore,
            AppLifeCycleInfoManager appLifeCycleInfoManager,
            UserAuthenticationManager userAuthenticationManager) {
        // Preconditions.checkNotNull throws a NullPointerException with the message below when the
        // module returns null. Otherwise the module's result is returned unchanged.
        return Preconditions.checkNotNull(
                instance.provideUserDataManager(dataProvider, diskStore, memoryStore, appLifeCycleInfoManager, userAuthenticationManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
