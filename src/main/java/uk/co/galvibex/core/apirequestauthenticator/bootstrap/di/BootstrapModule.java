/*
 * Dagger module for the authentication layer: it builds the Retrofit services, disk managers,
 * device bodies and user authentication managers of both the bootstrap and SSO schemes, each as a
 * singleton of the component that installs it. The error handler API calls use comes from
 * APIRequestFactory, which is built from the host's framework interface. Parameters not provided
 * here, such as the stores and the fetcher, must be supplied by constructor injection or another
 * module of the same component.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import android.app.Application;
import android.os.Build;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestFactory;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.api.BootstrapService;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapDiskStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDataManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDiskManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.FlytUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOService;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOWebStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSODiskStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSOMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserFetcher;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.AutoValue_SSODeviceBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.managers.utils.DataProvider;

/**
 * Auth graph: both schemes' managers, stores, services and device bodies, and the error handler
 * of the scheme the host chose.
 */
@Module
public class BootstrapModule {

    @Provides
    @Singleton
    public SSOService provideSSOService(Retrofit retrofit) {
        // Retrofit generates the implementation from the interface annotations; @Singleton keeps
        // one per component.
        return retrofit.create(SSOService.class);
    }

    @Provides
    @Singleton
    public SSOUserAuthenticationManager provideSSOUserAuthenticationManager(SSODiskManager ssoDiskManager, DataProvider dataProvider,
                                                                            SSOUserFetcher userFetcher, SSODeviceBody ssoDeviceBody,
                                                                            RxBus rxBus, UserAuthenticationManager userAuthenticationManager) {
        // The shared UserAuthenticationManager is handed in, so SSO sign-ins reach the same
        // listeners as bootstrap ones.
        return new SSOUserAuthenticationManager(ssoDiskManager, dataProvider, userFetcher, ssoDeviceBody, userAuthenticationManager);
    }

    @Provides
    @Singleton
    public BootstrapDiskManager provideBootstrapDiskManager(BootstrapMemoryStore memoryStore, BootstrapDiskStore diskStore) {
        // Combines the memory and disk stores into the one manager that BootstrapDataManager
        // reaches through the Injector.
        return new BootstrapDiskManager(memoryStore, diskStore);
    }

    @Provides
    @Singleton
    public APIRequestFactory provideApiRequestFactory(GalvibexFrameworkInterface ffi) {
        // The factory is built from the framework interface the host passed to the Injector.
        return new APIRequestFactory(ffi);
    }

    @Provides
    @Singleton
    public BootstrapBody provideBootstrapBody(Application galvibexApplication) {
        // One device body per component; BootstrapDataManager compares it with the body last sent
        // to decide whether the stored token can be reused.
        return BootstrapBody.create(galvibexApplication);
    }

    @Provides
    @Singleton
    public SSODeviceBody provideSSODeviceBody(Application galvibexApplication) {
        // Built from the same device facts the bootstrap body helpers give: the platform name,
        // device identifier, OS SDK level as text, model, framework version and app version.
        return new AutoValue_SSODeviceBody("android",
                BootstrapBody.getDeviceIdentifier(galvibexApplication),
                String.valueOf(Build.VERSION.SDK_INT),
                Build.MODEL,
                GalvibexFramework.getFrameworkVersionId(),
                BootstrapBody.getAppVersion(galvibexApplication));
    }

    @Provides
    @Singleton
    public APIRequestErrorHandler provideAPIRequestErrorHandler(APIRequestFactory factory) {
        // Every API error goes through whatever handler the factory returns for the chosen scheme.
        return factory.getRequestAuthenticator();
    }

    @Provides
    @Singleton
    public FlytUserAuthenticationManager provideGalvibexUserAuthenticationManager(BootstrapDataManager bootstrapDataManager, DataProvider dataProvider,
                                                                                  UserAuthenticationManager userAuthenticationManager) {
        // Takes the same shared UserAuthenticationManager as the SSO manager, so both schemes
        // report to one place.
        return new FlytUserAuthenticationManager(bootstrapDataManager, dataProvider, userAuthenticationManager);
    }

    @Provides
    @Singleton
    public BootstrapService provideBootstrapService(Retrofit retrofit) {
        return retrofit.create(BootstrapService.class);
    }

    @Provides
    @Singleton
    public SSOWebStore provideSSOWebStore(WebStoreUtil webStoreUtil, SSOService ssoService) {
        return new SSOWebStore(webStoreUtil, ssoService);
    }

    @Provides
    @Singleton
    public SSODiskManager provideSSODiskManager(SSOMemoryStore ssoMemoryStore, SSODiskStore ssoDiskStore) {
        return new SSODiskManager(ssoMemoryStore, ssoDiskStore);
    }

    @Provides
    @Singleton
    public BootstrapDataManager provideBootstrapDataManager(BootstrapBody bootstrapBody) {
        // Only the body is injected; the manager looks up its disk manager and service through the
        // Injector on each call.
        return new BootstrapDataManager(bootstrapBody);
    }
}
