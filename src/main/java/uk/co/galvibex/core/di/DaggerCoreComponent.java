/*
 * Builds the networking part of the object graph from an Application and a framework interface.
 * The constructor wires ApiModule factories into Single providers. The first get() of Retrofit
 * then builds the response mapper, URL manager, logging and auth interceptors and OkHttp client
 * along the way. The fields are package-private so DaggerAuthComponent can read these providers
 * and share the same instances. The two inject methods fill fields of PusherManager and
 * SocketIOManager from the scoped providers.
 */
package uk.co.galvibex.core.di;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import uk.co.galvibex.core.apirequestauthenticator.AuthInterceptorProvider;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.APIResponseMapper;
import uk.co.galvibex.core.core.api.di.ApiModule;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideAPIResponseMapperFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideAPIUrlHelperFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideAuthInterceptorProviderFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideConnectivityReceiverFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideErrorConverterFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideGsonFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideOkHttpClientFactory;
import uk.co.galvibex.core.core.api.di.ApiModule_ProvideRetrofitFactory;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.receivers.ConnectivityReceiver;
import uk.co.galvibex.core.core.api.util.APILoggingInterceptor;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.managers.PusherManager;
import uk.co.galvibex.core.core.managers.SocketIOManager;

/**
 * Hand-written implementation of {@link CoreComponent} on the ApiModule factories. Providers are
 * wired here and nothing is built until first asked for.
 */
public final class DaggerCoreComponent implements CoreComponent {

    /**
     * Package-private and final so the auth component can read these providers directly. All are
     * set once in the constructor.
     */
    final Provider<Application> applicationProvider;
    final Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider;
    final Provider<APIUrlManager> apiUrlManagerProvider;
    final Provider<APIResponseMapper> apiResponseMapperProvider;
    final Provider<Gson> gsonProvider;
    final Provider<APILoggingInterceptor> apiLoggingInterceptorProvider;
    final Provider<AuthInterceptorProvider> authInterceptorProviderProvider;
    final Provider<OkHttpClient> okHttpClientProvider;
    final Provider<Retrofit> retrofitProvider;
    final Provider<Converter<ResponseBody, APIError>> errorConverterProvider;
    final Provider<ConnectivityReceiver> connectivityReceiverProvider;

    private DaggerCoreComponent(Application application, GalvibexFrameworkInterface frameworkInterface) {
        ApiModule apiModule = new ApiModule();
        // The two constructor arguments are returned as given on every call. No Single is needed
        // because nothing is built, and a null argument would come back as null.
        applicationProvider = () -> application;
        frameworkInterfaceProvider = () -> frameworkInterface;
        apiUrlManagerProvider = Single.of(ApiModule_ProvideAPIUrlHelperFactory.create(apiModule, frameworkInterfaceProvider));
        apiResponseMapperProvider = Single.of(ApiModule_ProvideAPIResponseMapperFactory.create(apiModule, frameworkInterfaceProvider));
        // Gson depends on the response mapper, which Retrofit also receives, so both see the same
        // mapper instance.
        gsonProvider = Single.of(ApiModule_ProvideGsonFactory.create(apiModule, apiResponseMapperProvider));
        apiLoggingInterceptorProvider = Single.of(APILoggingInterceptor::new);
        authInterceptorProviderProvider = Single.of(ApiModule_ProvideAuthInterceptorProviderFactory.create(apiModule, frameworkInterfaceProvider));
        // The client is assembled from the logging interceptor, the auth interceptor provider, the
        // URL manager and the framework interface, each built at most once.
        okHttpClientProvider = Single.of(ApiModule_ProvideOkHttpClientFactory.create(apiModule, apiLoggingInterceptorProvider,
                authInterceptorProviderProvider, apiUrlManagerProvider, frameworkInterfaceProvider));
        retrofitProvider = Single.of(ApiModule_ProvideRetrofitFactory.create(apiModule, apiResponseMapperProvider,
                apiUrlManagerProvider, okHttpClientProvider));
        // Derived from Retrofit, so asking only for the error converter still builds Retrofit and
        // the OkHttp client.
        errorConverterProvider = Single.of(ApiModule_ProvideErrorConverterFactory.create(apiModule, retrofitProvider));
        connectivityReceiverProvider = Single.of(ApiModule_ProvideConnectivityReceiverFactory.create(apiModule, applicationProvider));
    }

    public static DaggerCoreComponent create(Application application, GalvibexFrameworkInterface frameworkInterface) {
        return new DaggerCoreComponent(application, frameworkInterface);
    }

    @Override
    public void inject(PusherManager pusherManager) {
        // Both fields get the scoped instances, so the manager shares its URL manager with the
        // OkHttp client and Retrofit.
        pusherManager.mAPIUrlManager = apiUrlManagerProvider.get();
        pusherManager.mGalvibexApplication = frameworkInterfaceProvider.get();
    }

    @Override
    public void inject(SocketIOManager socketIOManager) {
        // The receiver is scoped, so every injected SocketIOManager gets the same receiver.
        socketIOManager.mConnectivityReceiver = connectivityReceiverProvider.get();
        socketIOManager.mAPIUrlManager = apiUrlManagerProvider.get();
    }

    @Override
    public Application getApplication() {
        return applicationProvider.get();
    }

    @Override
    public GalvibexFrameworkInterface getGalvibexFrameworkInterface() {
        return frameworkInterfaceProvider.get();
    }

    @Override
    public APIUrlManager getAPIUrlManager() {
        return apiUrlManagerProvider.get();
    }

    @Override
    public ConnectivityReceiver getConnectivityReceiver() {
        return connectivityReceiverProvider.get();
    }

    @Override
    public Gson getGson() {
        return gsonProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofitProvider.get();
    }
}
