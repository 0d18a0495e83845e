/*
 * Declares the graph that holds the authentication, user, business, bill and payment objects.
 * Members-injection methods fill objects built outside the graph, and the getters hand shared
 * bindings to code and components that build on this one. The component carries @Singleton, the
 * scope CoreModule gives most of its providers.
 */
package uk.co.galvibex.core.di;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Component;
import retrofit2.Retrofit;
import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.api.BootstrapService;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.di.BootstrapModule;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDataManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapDiskManager;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.FlytUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSORequestInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.managers.BillManager;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.business.managers.BusinessesDataManager;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategyFactory;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.managers.Payment3dsManager;
import uk.co.galvibex.core.persistency.GalvibexDatabaseSchema;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.di.UserModule;
import uk.co.galvibex.core.user.managers.UserDataManager;
import uk.co.galvibex.core.utils.RxSubjectFactory;

/**
 * Auth, user and shared data graph. Module components (wallet UI, pay at table, ...) depend on it
 * and take their shared bindings from the provision methods below.
 * Implemented by hand in {@link DaggerAuthComponent} (no annotation processor runs).
 */
@Singleton
@Component(modules = {BootstrapModule.class, UserModule.class, CoreModule.class})
public interface AuthComponent {

    // Each inject method fills the @Inject fields of an object created elsewhere, and must run
    // before that object uses those fields.
    void inject(SSODiskManager ssoDiskManager);

    void inject(SSORequestInterceptor ssoRequestInterceptor);

    void inject(SSOUserAuthenticationManager ssoUserAuthenticationManager);

    void inject(WebStoreUtil webStoreUtil);

    void inject(UserDataManager userDataManager);

    UserWebStore getUserWebStore();

    UserDataManager getUserDataManager();

    Application getApplication();

    GalvibexFrameworkInterface getGalvibexFrameworkInterface();

    APIRequestAuthScheme getAPIRequestAuthScheme();

    APIUrlManager getAPIUrlManager();

    Gson getGson();

    Retrofit getRetrofit();

    WebStoreUtil getWebStoreUtil();

    RxBus getRxBus();

    // A single DataProvider is exposed, so fetches keyed the same in different managers join one
    // request.
    DataProvider getDataProvider();

    // In CoreModule the providers for these two factories carry no @Singleton, unlike most of what
    // is listed here.
    FetchStrategyFactory getFetchStrategyFactory();

    RxSubjectFactory getRxSubjectFactory();

    AppLifeCycleInfoManager getAppLifeCycleInfoManager();

    UserAuthenticationManager getUserAuthenticationManager();

    SSOUserAuthenticationManager getSSOUserAuthenticationManager();

    SSODiskManager getSSODiskManager();

    FlytUserAuthenticationManager getFlytUserAuthenticationManager();

    BootstrapDataManager getBootstrapDataManager();

    BootstrapDiskManager getBootstrapDiskManager();

    BootstrapService getBootstrapService();

    // The Room database from CoreModule is built with destructive migration, so stored rows can
    // vanish after a schema change.
    GalvibexDatabaseSchema getDatabase();

    BusinessWebStore getBusinessWebStore();

    BusinessesDataManager getBusinessesDataManager();

    // BillManager is built with the same BillMemoryStore binding that getBillMemoryStore returns.
    BillManager getBillManager();

    BillMemoryStore getBillMemoryStore();

    PaymentWebStore getPaymentWebStore();

    Payment3dsManager getPayment3dsManager();

    // Provided as a PaymentManagerImpl built from the 3DS manager and the payment web store listed
    // above.
    PaymentManager getPaymentManager();
}
