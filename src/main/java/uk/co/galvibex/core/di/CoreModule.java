/*
 * Supplies the framework's shared objects through Dagger providers. Stores and managers are
 * constructed here, and Retrofit services are created from the injected Retrofit. The business,
 * bill and payment managers are then wired from those services and the shared WebStoreUtil. Most
 * providers are @Singleton, so each object is meant to be built once and shared; the two factory
 * providers are unscoped.
 */
package uk.co.galvibex.core.di;

import android.app.Application;

import androidx.room.Room;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapDiskStore;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.datastores.BootstrapMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOWebStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSODiskStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.datastores.SSOMemoryStore;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserFetcher;
import uk.co.galvibex.core.bill.api.BillService;
import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.business.api.BusinessService;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.business.managers.BusinessesDataManager;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.util.APILoggingInterceptor;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.api.PaymentService;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.managers.Payment3dsManager;
import uk.co.galvibex.core.payments.managers.PaymentManagerImpl;
import uk.co.galvibex.core.persistency.GalvibexDatabaseSchema;
import uk.co.galvibex.core.user.datastores.UserDiskStore;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.utils.RxSubjectFactory;

/**
 * The framework's bindings that no generated factory covers: stores, event bus, data provider,
 * database, and the business, bill and payment graphs shared by the modules.
 */
@Module
public class CoreModule {

    /**
     * Room uses this as the database file name, so changing it opens a new empty database instead
     * of the existing one.
     */
    public static final String DATABASE_NAME = "galvibex_database";

    @Provides
    @Singleton
    public APIRequestAuthScheme provideAPIRequestAuthScheme(GalvibexFrameworkInterface ffi) {
        // The scheme is whatever the host's framework interface returns; the host chooses it, not
        // this module.
        return ffi.getAPIRequestAuthScheme();
    }

    @Provides
    @Singleton
    public RxBus provideRxBus() {
        // Returns the process-wide instance rather than a new bus, so injected code and code
        // calling RxBus.getInstance() post to and hear the same events.
        return RxBus.getInstance();
    }

    @Provides
    @Singleton
    public DataProvider provideDataProvider() {
        // One DataProvider for all managers matters: its queue is what lets keyed requests from
        // different managers join.
        return new DataProvider();
    }

    @Provides
    public FetchStrategyFactory provideFetchStrategyFactory() {
        return new FetchStrategyFactory();
    }

    @Provides
    public RxSubjectFactory provideRxSubjectFactory() {
        return new RxSubjectFactory();
    }

    @Provides
    @Singleton
    public AppLifeCycleInfoManager provideAppLifeCycleInfoManager(Application application) {
        return new AppLifeCycleInfoManager(application);
    }

    @Provides
    @Singleton
    public UserAuthenticationManager provideUserAuthenticationManager() {
        return new UserAuthenticationManager();
    }

    @Provides
    @Singleton
    public APILoggingInterceptor provideAPILoggingInterceptor() {
        return new APILoggingInterceptor();
    }

    @Provides
    @Singleton
    public SSOMemoryStore provideSSOMemoryStore() {
        return new SSOMemoryStore();
    }

    @Provides
    @Singleton
    public SSODiskStore provideSSODiskStore() {
        return new SSODiskStore();
    }

    @Provides
    @Singleton
    public SSOUserFetcher provideSSOUserFetcher(SSOWebStore ssoWebStore) {
        return new SSOUserFetcher(ssoWebStore);
    }

    @Provides
    @Singleton
    public BootstrapMemoryStore provideBootstrapMemoryStore() {
        return new BootstrapMemoryStore();
    }

    @Provides
    @Singleton
    public BootstrapDiskStore provideBootstrapDiskStore() {
        return new BootstrapDiskStore();
    }

    @Provides
    @Singleton
    public UserMemoryStore provideUserMemoryStore() {
        return new UserMemoryStore();
    }

    @Provides
    @Singleton
    public UserDiskStore provideUserDiskStore() {
        return new UserDiskStore();
    }

    @Provides
    @Singleton
    public GalvibexDatabaseSchema provideDatabase(Application application) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, so cached data is lost instead of the open failing.
        return Room.databaseBuilder(application, GalvibexDatabaseSchema.class, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build();
    }

    @Provides
    @Singleton
    public BusinessService provideBusinessService(Retrofit retrofit) {
        // Each service is created from the shared Retrofit, so it uses that instance's base URL,
        // client and converters.
        return retrofit.create(BusinessService.class);
    }

    @Provides
    @Singleton
    public BusinessWebStore provideBusinessWebStore(WebStoreUtil webStoreUtil, BusinessService service) {
        return new BusinessWebStore(webStoreUtil, service);
    }

    @Provides
    @Singleton
    public BusinessesDataManager provideBusinessesDataManager(BusinessWebStore webStore, GalvibexDatabaseSchema database) {
        // Only the database's location DAO is passed, so the manager never sees the rest of the
        // database.
        return new BusinessesDataManager(webStore, database.locationDao());
    }

    @Provides
    @Singleton
    public BillService provideBillService(Retrofit retrofit) {
        return retrofit.create(BillService.class);
    }

    @Provides
    @Singleton
    public BillMemoryStore provideBillMemoryStore() {
        return new BillMemoryStore();
    }

    @Provides
    @Singleton
    public BillManager provideBillManager(WebStoreUtil webStoreUtil, BillService billService, BillMemoryStore billMemoryStore) {
        // Takes the singleton BillMemoryStore provided above, so the manager and anyone injecting
        // the store share one instance.
        return new BillManager(webStoreUtil, billService, billMemoryStore);
    }

    @Provides
    @Singleton
    public PaymentService providePaymentService(Retrofit retrofit) {
        return retrofit.create(PaymentService.class);
    }

    @Provides
    @Singleton
    public PaymentWebStore providePaymentWebStore(WebStoreUtil webStoreUtil, PaymentService paymentService) {
        return new PaymentWebStore(webStoreUtil, paymentService);
    }

    @Provides
    @Singleton
    public Payment3dsManager providePayment3dsManager(PaymentWebStore paymentWebStore) {
        // The 3DS manager and PaymentManagerImpl share one PaymentWebStore.
        return new Payment3dsManager(paymentWebStore);
    }

    @Provides
    @Singleton
    public PaymentManager providePaymentManager(Payment3dsManager payment3dsManager, PaymentWebStore paymentWebStore) {
        // Callers ask for the PaymentManager interface, and PaymentManagerImpl is the
        // implementation bound to it.
        return new PaymentManagerImpl(payment3dsManager, paymentWebStore);
    }
}
