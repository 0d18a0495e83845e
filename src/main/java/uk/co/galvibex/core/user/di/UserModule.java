/*
 * Dagger module that builds the user layer: the Retrofit UserService, the UserWebStore that wraps
 * it, and the UserDataManager, which gets the disk and memory stores plus the lifecycle and
 * authentication managers. Each provider is @Singleton, so every injection point shares one
 * instance of each object within the component, including the lookups made by AuthInteractor and
 * UserInteractor.
 */
package uk.co.galvibex.core.user.di;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.user.api.UserService;
import uk.co.galvibex.core.user.datastores.UserDiskStore;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.managers.UserDataManager;

/**
 * User graph: the user data manager with its stores and the user web store.
 */
@Module
public class UserModule {

    @Provides
    @Singleton
    public UserDataManager provideUserDataManager(DataProvider dataProvider, UserDiskStore diskStore, UserMemoryStore memoryStore,
                                                  AppLifeCycleInfoManager appLifeCycleInfoManager,
                                                  UserAuthenticationManager userAuthenticationManager) {
        return new UserDataManager(dataProvider, diskStore, memoryStore, appLifeCycleInfoManager, userAuthenticationManager);
    }

    @Provides
    @Singleton
    public UserService provideUserService(Retrofit retrofit) {
        // retrofit.create builds an implementation of the UserService interface from its
        // annotations; doing it once here means it is not rebuilt for each call.
        return retrofit.create(UserService.class);
    }

    @Provides
    @Singleton
    public UserWebStore provideUserWebStore(WebStoreUtil webStoreUtil, UserService userService) {
        return new UserWebStore(webStoreUtil, userService);
    }
}
