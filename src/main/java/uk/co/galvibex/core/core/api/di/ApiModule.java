/*
 * Dagger module for the network stack. Each provider is a singleton, so within the component one
 * Gson, OkHttpClient and Retrofit serve every call. The Gson from APIResponseMapper reads
 * Retrofit's response bodies and, through the error converter, error bodies too. The OkHttpClient
 * carries the auth scheme's interceptors, with logging added only in debug.
 */
package uk.co.galvibex.core.core.api.di;

import android.app.Application;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.galvibex.core.apirequestauthenticator.AuthInterceptorProvider;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.APIResponseMapper;
import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.receivers.ConnectivityReceiver;
import uk.co.galvibex.core.core.api.util.APILoggingInterceptor;
import uk.co.galvibex.core.core.api.util.APIUrlManager;

/**
 * Network graph: URLs from the host's framework interface, one Gson for every module's models,
 * OkHttp with the auth scheme's interceptors and Retrofit (RxJava 1 calls).
 */
@Module
public class ApiModule {

    /**
     * Applied to connect, read and write alike.
     */
    private static final int TIMEOUT_SECONDS = 30;

    @Provides
    @Singleton
    public APIUrlManager provideAPIUrlHelper(GalvibexFrameworkInterface galvibexFrameworkInterface) {
        return new APIUrlManager(galvibexFrameworkInterface);
    }

    @Provides
    @Singleton
    public Converter<ResponseBody, APIError> provideErrorConverter(Retrofit retrofit) {
        // Asks Retrofit for the converter it would use for APIError bodies. With no annotations
        // this is the Gson converter registered in provideRetrofit, so error bodies parse with the
        // same Gson as success bodies.
        return retrofit.responseBodyConverter(APIError.class, new Annotation[0]);
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(APIResponseMapper apiResponseMapper, APIUrlManager urlHelper, OkHttpClient okHttpClient) {
        // Base URL from the URL manager, the shared OkHttpClient, the mapper's Gson for bodies,
        // and RxJava 1 call adapters so that service methods can return Observables.
        return new Retrofit.Builder()
                .baseUrl(urlHelper.getRetrofitBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(apiResponseMapper.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public Gson provideGson(APIResponseMapper mapper) {
        // The same instance Retrofit uses, so code that injects Gson reads and writes models just
        // as the API calls do.
        return mapper.getGson();
    }

    @Provides
    @Singleton
    public APIResponseMapper provideAPIResponseMapper(GalvibexFrameworkInterface galvibexFrameworkInterface) {
        return new APIResponseMapper(galvibexFrameworkInterface);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(APILoggingInterceptor apiLoggingInterceptor, AuthInterceptorProvider provider,
                                            APIUrlManager urlHelper, GalvibexFrameworkInterface galvibexFrameworkInterface) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Auth interceptors go in first. OkHttp runs application interceptors in the order added,
        // so the logging interceptor added after them sees each request as they changed it.
        for (Interceptor interceptor : provider.get()) {
            builder.addInterceptor(interceptor);
        }
        if (galvibexFrameworkInterface.isDebug()) {
            builder.addInterceptor(apiLoggingInterceptor);
        }
        return builder.build();
    }

    @Provides
    @Singleton
    public ConnectivityReceiver provideConnectivityReceiver(Application application) {
        return ConnectivityReceiver.createInstance(application);
    }

    @Provides
    @Singleton
    public AuthInterceptorProvider provideAuthInterceptorProvider(GalvibexFrameworkInterface galvibexFrameworkInterface) {
        // The interceptors depend only on the scheme's token type, read once when this singleton
        // is made.
        return new AuthInterceptorProvider(galvibexFrameworkInterface.getAPIRequestAuthScheme().getAccessTokenType());
    }
}
