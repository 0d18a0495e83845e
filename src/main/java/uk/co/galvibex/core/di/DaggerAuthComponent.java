/*
 * Builds the authentication side of the object graph on top of a core component. The constructor
 * only wires providers. Objects are created on the first getter call, and each dependency is
 * pulled through its own provider in turn. Nearly every provider is wrapped in Single, so one
 * instance per component is shared by everything that needs it. For example, one WebStoreUtil
 * serves the SSO, user, business, bill and payment web stores. The Application, framework
 * interface, Retrofit, Gson and URL manager come from the core component's providers, so both
 * components hand out the same instances of these. create must be given an already built core
 * component, because nothing here creates one.
 */
package uk.co.galvibex.core.di;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import retrofit2.Retrofit;
import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestFactory;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.api.BootstrapService;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapDiskStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideAPIRequestErrorHandlerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideApiRequestFactoryFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideBootstrapBodyFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideBootstrapDataManagerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideBootstrapDiskManagerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideBootstrapServiceFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideSSODeviceBodyFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideSSODiskManagerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideSSOServiceFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideSSOUserAuthenticationManagerFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule_ProvideSSOWebStoreFactory;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDataManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDiskManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.FlytUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOService;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOWebStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSODiskStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSOMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSORequestInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserFetcher;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.bill.api.BillService;
import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.business.api.BusinessService;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.business.managers.BusinessesDataManager;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.datastores.WebStoreUtil_Factory;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.api.PaymentService;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.managers.Payment3dsManager;
import uk.co.galvibex.core.persistency.GalvibexDatabaseSchema;
import uk.co.galvibex.core.user.api.UserService;
import uk.co.galvibex.core.user.datastores.UserDiskStore;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.di.UserModule;
import uk.co.galvibex.core.user.di.UserModule_ProvideUserDataManagerFactory;
import uk.co.galvibex.core.user.di.UserModule_ProvideUserServiceFactory;
import uk.co.galvibex.core.user.di.UserModule_ProvideUserWebStoreFactory;
import uk.co.galvibex.core.user.managers.UserDataManager;
import uk.co.galvibex.core.utils.RxSubjectFactory;

/**
 * Hand-written implementation of {@link AuthComponent} on the BootstrapModule and UserModule
 * factories, the CoreModule and the core component's network providers. Providers are wired here
 * and nothing is built until first asked for, so the classes that inject themselves from their own
 * constructors find the component already in place.
 */
public final class DaggerAuthComponent implements AuthComponent {

    /**
     * Source of the Application, framework interface, Retrofit, error converter, Gson and URL
     * manager. Its package-private provider fields are read directly. The getters that delegate to
     * it therefore return the core component's own scoped instances, not second copies.
     */
    private final DaggerCoreComponent core;

    /**
     * Each field holds the provider for one type; all are set once in the constructor and never
     * reassigned.
     */
    private final Provider<APIRequestAuthScheme> apiRequestAuthSchemeProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<DataProvider> dataProvider;
    private final Provider<FetchStrategyFactory> fetchStrategyFactoryProvider;
    private final Provider<RxSubjectFactory> rxSubjectFactoryProvider;
    private final Provider<AppLifeCycleInfoManager> appLifeCycleInfoManagerProvider;
    private final Provider<UserAuthenticationManager> userAuthenticationManagerProvider;
    private final Provider<APIRequestFactory> apiRequestFactoryProvider;
    private final Provider<APIRequestErrorHandler> apiRequestErrorHandlerProvider;
    private final Provider<WebStoreUtil> webStoreUtilProvider;
    private final Provider<SSOService> ssoServiceProvider;
    private final Provider<SSOWebStore> ssoWebStoreProvider;
    private final Provider<SSOUserFetcher> ssoUserFetcherProvider;
    private final Provider<SSOMemoryStore> ssoMemoryStoreProvider;
    private final Provider<SSODiskStore> ssoDiskStoreProvider;
    private final Provider<SSODiskManager> ssoDiskManagerProvider;
    private final Provider<SSODeviceBody> ssoDeviceBodyProvider;
    private final Provider<SSOUserAuthenticationManager> ssoUserAuthenticationManagerProvider;
    private final Provider<BootstrapMemoryStore> bootstrapMemoryStoreProvider;
    private final Provider<BootstrapDiskStore> bootstrapDiskStoreProvider;
    private final Provider<BootstrapDiskManager> bootstrapDiskManagerProvider;
    private final Provider<BootstrapBody> bootstrapBodyProvider;
    private final Provider<BootstrapDataManager> bootstrapDataManagerProvider;
    private final Provider<BootstrapService> bootstrapServiceProvider;
    private final Provider<FlytUserAuthenticationManager> flytUserAuthenticationManagerProvider;
    private final Provider<UserMemoryStore> userMemoryStoreProvider;
    private final Provider<UserDiskStore> userDiskStoreProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<UserWebStore> userWebStoreProvider;
    private final Provider<UserDataManager> userDataManagerProvider;
    private final Provider<GalvibexDatabaseSchema> databaseProvider;
    private final Provider<BusinessService> businessServiceProvider;
    private final Provider<BusinessWebStore> businessWebStoreProvider;
    private final Provider<BusinessesDataManager> businessesDataManagerProvider;
    private final Provider<BillService> billServiceProvider;
    private final Provider<BillMemoryStore> billMemoryStoreProvider;
    private final Provider<BillManager> billManagerProvider;
    private final Provider<PaymentService> paymentServiceProvider;
    private final Provider<PaymentWebStore> paymentWebStoreProvider;
    private final Provider<Payment3dsManager> payment3dsManagerProvider;
    private final Provider<PaymentManager> paymentManagerProvider;

    /**
     * No module method runs here, because every provider defers its work to its first get(). The
     * order of assignments matters: each provider field is set above every line that passes it on
     * or reads it, and any reordering has to keep that.
     */
    private DaggerAuthComponent(DaggerCoreComponent core) {
        this.core = core;
        // These three modules live only in this constructor. The factories and lambdas below
        // capture them, so one module instance serves every provider of this component.
        BootstrapModule bootstrapModule = new BootstrapModule();
        UserModule userModule = new UserModule();
        CoreModule coreModule = new CoreModule();

        // The framework interface is read inside the lambda, so it is taken from the core
        // component at the first get(), not at construction.
        apiRequestAuthSchemeProvider = Single.of(() -> coreModule.provideAPIRequestAuthScheme(core.frameworkInterfaceProvider.get()));
        rxBusProvider = Single.of(coreModule::provideRxBus);
        dataProvider = Single.of(coreModule::provideDataProvider);
        // Not wrapped in Single, so every get() runs the module method again and nothing is kept,
        // including each call of getFetchStrategyFactory.
        fetchStrategyFactoryProvider = coreModule::provideFetchStrategyFactory;
        // Unscoped as well, so getRxSubjectFactory asks the module anew on each call.
        rxSubjectFactoryProvider = coreModule::provideRxSubjectFactory;
        appLifeCycleInfoManagerProvider = Single.of(() -> coreModule.provideAppLifeCycleInfoManager(core.applicationProvider.get()));
        // One shared instance: the SSO and bootstrap authentication managers and UserDataManager
        // all receive this same object.
        userAuthenticationManagerProvider = Single.of(coreModule::provideUserAuthenticationManager);

        // The request factory, error handler and WebStoreUtil form a chain. Asking for
        // WebStoreUtil builds the error handler, which builds the request factory from the
        // framework interface. It also pulls the core error converter, which in turn builds
        // Retrofit and its OkHttp client inside the core component.
        apiRequestFactoryProvider = Single.of(BootstrapModule_ProvideApiRequestFactoryFactory.create(bootstrapModule, core.frameworkInterfaceProvider));
        apiRequestErrorHandlerProvider = Single.of(BootstrapModule_ProvideAPIRequestErrorHandlerFactory.create(bootstrapModule, apiRequestFactoryProvider));
        // Shared by all five web stores below, so they use one error handler and one error
        // converter between them.
        webStoreUtilProvider = Single.of(WebStoreUtil_Factory.create(apiRequestErrorHandlerProvider, core.errorConverterProvider));

        // Built on the core component's single Retrofit instance, as are the bootstrap, user,
        // business, bill and payment services.
        ssoServiceProvider = Single.of(BootstrapModule_ProvideSSOServiceFactory.create(bootstrapModule, core.retrofitProvider));
        ssoWebStoreProvider = Single.of(BootstrapModule_ProvideSSOWebStoreFactory.create(bootstrapModule, webStoreUtilProvider, ssoServiceProvider));
        // The fetcher is created at its first get() and receives the one scoped SSO web store,
        // which in turn holds the shared WebStoreUtil.
        ssoUserFetcherProvider = Single.of(() -> coreModule.provideSSOUserFetcher(ssoWebStoreProvider.get()));
        ssoMemoryStoreProvider = Single.of(coreModule::provideSSOMemoryStore);
        ssoDiskStoreProvider = Single.of(coreModule::provideSSODiskStore);
        // The memory and disk stores are each created once, on the first get(), and handed to this
        // disk manager.
        ssoDiskManagerProvider = Single.of(BootstrapModule_ProvideSSODiskManagerFactory.create(bootstrapModule, ssoMemoryStoreProvider, ssoDiskStoreProvider));
        ssoDeviceBodyProvider = Single.of(BootstrapModule_ProvideSSODeviceBodyFactory.create(bootstrapModule, core.applicationProvider));
        // Asking for this manager builds, in order, the following. First the SSO disk manager with
        // its two stores. Then the user fetcher, and through it the SSO web store, the SSO service
        // and the core Retrofit. Then the device body from the Application. It also receives the
        // shared data provider, bus and user authentication manager.
        ssoUserAuthenticationManagerProvider = Single.of(BootstrapModule_ProvideSSOUserAuthenticationManagerFactory.create(bootstrapModule,
                ssoDiskManagerProvider, dataProvider, ssoUserFetcherProvider, ssoDeviceBodyProvider, rxBusProvider, userAuthenticationManagerProvider));

        bootstrapMemoryStoreProvider = Single.of(coreModule::provideBootstrapMemoryStore);
        bootstrapDiskStoreProvider = Single.of(coreModule::provideBootstrapDiskStore);
        // Mirrors the SSO disk manager. It is reachable only through getBootstrapDiskManager,
        // since no other provider here depends on it.
        bootstrapDiskManagerProvider = Single.of(BootstrapModule_ProvideBootstrapDiskManagerFactory.create(bootstrapModule,
                bootstrapMemoryStoreProvider, bootstrapDiskStoreProvider));
        // Built from the core Application at first use and then kept, so the bootstrap data
        // manager always holds this one body object.
        bootstrapBodyProvider = Single.of(BootstrapModule_ProvideBootstrapBodyFactory.create(bootstrapModule, core.applicationProvider));
        bootstrapDataManagerProvider = Single.of(BootstrapModule_ProvideBootstrapDataManagerFactory.create(bootstrapModule, bootstrapBodyProvider));
        // Exposed only through getBootstrapService; the bootstrap data manager below does not
        // receive it.
        bootstrapServiceProvider = Single.of(BootstrapModule_ProvideBootstrapServiceFactory.create(bootstrapModule, core.retrofitProvider));
        // Bootstrap-side counterpart of the SSO manager. It gets the bootstrap data manager plus
        // the same data provider and user authentication manager instances that the SSO manager
        // gets.
        flytUserAuthenticationManagerProvider = Single.of(BootstrapModule_ProvideGalvibexUserAuthenticationManagerFactory.create(bootstrapModule,
                bootstrapDataManagerProvider, dataProvider, userAuthenticationManagerProvider));

        userMemoryStoreProvider = Single.of(coreModule::provideUserMemoryStore);
        userDiskStoreProvider = Single.of(coreModule::provideUserDiskStore);
        // The user service, web store and data manager come from UserModule. The user web store
        // shares WebStoreUtil with the SSO web store.
        userServiceProvider = Single.of(UserModule_ProvideUserServiceFactory.create(userModule, core.retrofitProvider));
        userWebStoreProvider = Single.of(UserModule_ProvideUserWebStoreFactory.create(userModule, webStoreUtilProvider, userServiceProvider));
        // UserDataManager gets the user stores, the lifecycle manager and the shared
        // authentication manager. It does not get the user web store, which is reached separately
        // through getUserWebStore.
        userDataManagerProvider = Single.of(UserModule_ProvideUserDataManagerFactory.create(userModule, dataProvider,
                userDiskStoreProvider, userMemoryStoreProvider, appLifeCycleInfoManagerProvider, userAuthenticationManagerProvider));

        // The database is made through the module from the core Application at the first get(),
        // then kept. The businesses data manager is its only user here.
        databaseProvider = Single.of(() -> coreModule.provideDatabase(core.applicationProvider.get()));
        businessServiceProvider = Single.of(() -> coreModule.provideBusinessService(core.retrofitProvider.get()));
        businessWebStoreProvider = Single.of(() -> coreModule.provideBusinessWebStore(webStoreUtilProvider.get(), businessServiceProvider.get()));
        // Trace of a first getBusinessesDataManager call: it builds the business web store, which
        // pulls WebStoreUtil and the business service on the core Retrofit, and then the database.
        // A second call returns the stored manager without touching any of them.
        businessesDataManagerProvider = Single.of(() -> coreModule.provideBusinessesDataManager(businessWebStoreProvider.get(), databaseProvider.get()));
        billServiceProvider = Single.of(() -> coreModule.provideBillService(core.retrofitProvider.get()));
        billMemoryStoreProvider = Single.of(coreModule::provideBillMemoryStore);
        // The bill memory store is scoped, so the manager holds the same store that
        // getBillMemoryStore returns.
        billManagerProvider = Single.of(() -> coreModule.provideBillManager(webStoreUtilProvider.get(), billServiceProvider.get(), billMemoryStoreProvider.get()));
        paymentServiceProvider = Single.of(() -> coreModule.providePaymentService(core.retrofitProvider.get()));
        paymentWebStoreProvider = Single.of(() -> coreModule.providePaymentWebStore(webStoreUtilProvider.get(), paymentServiceProvider.get()));
        payment3dsManagerProvider = Single.of(() -> coreModule.providePayment3dsManager(paymentWebStoreProvider.get()));
        // The 3ds manager is built first and pulls the payment web store. The second get() then
        // returns that same stored web store, so PaymentManager and Payment3dsManager share one
        // instance.
        paymentManagerProvider = Single.of(() -> coreModule.providePaymentManager(payment3dsManagerProvider.get(), paymentWebStoreProvider.get()));
    }

    /**
     * Each call builds a separate component with its own scoped instances over the given core
     * component; the core instances stay shared.
     */
    public static DaggerAuthComponent create(DaggerCoreComponent core) {
        return new DaggerAuthComponent(core);
    }

    // The classes below set their own dependencies from their constructors' arguments and have no
    // @Inject fields other than the interceptor's interactor.

    @Override
    public void inject(SSODiskManager ssoDiskManager) {
    }

    @Override
    public void inject(SSORequestInterceptor ssoRequestInterceptor) {
        // A new interactor is created on every call rather than taken from a provider. Each
        // interceptor passed in therefore gets its own instance, and any earlier value of the
        // field is replaced.
        ssoRequestInterceptor.mSSOInteractor = new SSOInteractor();
    }

    @Override
    public void inject(SSOUserAuthenticationManager ssoUserAuthenticationManager) {
    }

    @Override
    public void inject(WebStoreUtil webStoreUtil) {
    }

    @Override
    public void inject(UserDataManager userDataManager) {
    }

    @Override
    public UserWebStore getUserWebStore() {
        return userWebStoreProvider.get();
    }

    @Override
    public UserDataManager getUserDataManager() {
        return userDataManagerProvider.get();
    }

    /**
     * Delegates to the core provider, so this returns the very Application given to
     * DaggerCoreComponent.create.
     */
    @Override
    public Application getApplication() {
        return core.applicationProvider.get();
    }

    @Override
    public GalvibexFrameworkInterface getGalvibexFrameworkInterface() {
        // The framework interface given to the core component, returned unchanged.
        return core.frameworkInterfaceProvider.get();
    }

    @Override
    public APIRequestAuthScheme getAPIRequestAuthScheme() {
        return apiRequestAuthSchemeProvider.get();
    }

    @Override
    public APIUrlManager getAPIUrlManager() {
        return core.apiUrlManagerProvider.get();
    }

    @Override
    public Gson getGson() {
        return core.gsonProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        // The same Retrofit instance that every service in this component was built on.
        return core.retrofitProvider.get();
    }

    @Override
    public WebStoreUtil getWebStoreUtil() {
        // The first call builds the error handler chain and the core network stack; later calls
        // return the stored instance.
        return webStoreUtilProvider.get();
    }

    @Override
    public RxBus getRxBus() {
        return rxBusProvider.get();
    }

    @Override
    public DataProvider getDataProvider() {
        return dataProvider.get();
    }

    @Override
    public FetchStrategyFactory getFetchStrategyFactory() {
        // A fresh result of the module method on each call, since this provider is unscoped.
        return fetchStrategyFactoryProvider.get();
    }

    @Override
    public RxSubjectFactory getRxSubjectFactory() {
        // Also unscoped, so two calls may yield two different factories.
        return rxSubjectFactoryProvider.get();
    }

    @Override
    public AppLifeCycleInfoManager getAppLifeCycleInfoManager() {
        return appLifeCycleInfoManagerProvider.get();
    }

    @Override
    public UserAuthenticationManager getUserAuthenticationManager() {
        return userAuthenticationManagerProvider.get();
    }

    @Override
    public SSOUserAuthenticationManager getSSOUserAuthenticationManager() {
        // The first call builds the whole SSO chain; later calls return the stored manager.
        return ssoUserAuthenticationManagerProvider.get();
    }

    @Override
    public SSODiskManager getSSODiskManager() {
        return ssoDiskManagerProvider.get();
    }

    @Override
    public FlytUserAuthenticationManager getFlytUserAuthenticationManager() {
        return flytUserAuthenticationManagerProvider.get();
    }

    @Override
    public BootstrapDataManager getBootstrapDataManager() {
        return bootstrapDataManagerProvider.get();
    }

    @Override
    public BootstrapDiskManager getBootstrapDiskManager() {
        return bootstrapDiskManagerProvider.get();
    }

    @Override
    public BootstrapService getBootstrapService() {
        return bootstrapServiceProvider.get();
    }

    @Override
    public GalvibexDatabaseSchema getDatabase() {
        // The same schema object the businesses data manager holds once it has been built.
        return databaseProvider.get();
    }

    @Override
    public BusinessWebStore getBusinessWebStore() {
        return businessWebStoreProvider.get();
    }

    @Override
    public BusinessesDataManager getBusinessesDataManager() {
        return businessesDataManagerProvider.get();
    }

    @Override
    public BillManager getBillManager() {
        return billManagerProvider.get();
    }

    @Override
    public BillMemoryStore getBillMemoryStore() {
        // The same store that the bill manager was given.
        return billMemoryStoreProvider.get();
    }

    @Override
    public PaymentWebStore getPaymentWebStore() {
        // The same web store held by both payment managers.
        return paymentWebStoreProvider.get();
    }

    @Override
    public Payment3dsManager getPayment3dsManager() {
        return payment3dsManagerProvider.get();
    }

    @Override
    public PaymentManager getPaymentManager() {
        return paymentManagerProvider.get();
    }
}
