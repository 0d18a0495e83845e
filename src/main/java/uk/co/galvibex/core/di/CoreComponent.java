/*
 * Declares the network-level graph: the application, the host's framework interface, the URL
 * manager, the connectivity receiver, and the Gson, OkHttp and Retrofit objects, plus field
 * injection for the two real-time managers.
 */
package uk.co.galvibex.core.di;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.di.ApiModule;
import uk.co.galvibex.core.core.api.receivers.ConnectivityReceiver;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.managers.PusherManager;
import uk.co.galvibex.core.core.managers.SocketIOManager;

/**
 * Core graph: the application, the host's framework interface and the network stack.
 * Implemented by hand in {@link DaggerCoreComponent} (no annotation processor runs).
 */
@Singleton
@Component(modules = {ApiModule.class})
public interface CoreComponent {

    // PusherManager and SocketIOManager are created outside the graph, so they receive their
    // dependencies through these calls.
    void inject(PusherManager pusherManager);

    void inject(SocketIOManager socketIOManager);

    Application getApplication();

    GalvibexFrameworkInterface getGalvibexFrameworkInterface();

    APIUrlManager getAPIUrlManager();

    ConnectivityReceiver getConnectivityReceiver();

    Gson getGson();

    OkHttpClient getOkHttpClient();

    Retrofit getRetrofit();
}
