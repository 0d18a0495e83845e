/*
 * An OkHttp interceptor that stamps three version headers on every outgoing request before passing
 * it on.
 */
package uk.co.galvibex.core.apirequestauthenticator;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import uk.co.galvibex.core.core.GalvibexFramework;

/**
 * Tells the API which platform and framework version sent each request.
 */
public class SDKInfoHeadersRequestInterceptor implements Interceptor {

    public static final String HEADER_PLATFORM = "X-Galvibex-Platform";
    public static final String HEADER_PLATFORM_VERSION = "X-Galvibex-Platform-Version";
    public static final String HEADER_FRAMEWORK_VERSION = "X-Galvibex-Framework-Version";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header() replaces any value already set under the same name; the platform version is the
        // OS SDK level as text, so API level 33 gives "33".
        Request request = chain.request().newBuilder()
                .header(HEADER_PLATFORM, "android")
                .header(HEADER_PLATFORM_VERSION, String.valueOf(Build.VERSION.SDK_INT))
                .header(HEADER_FRAMEWORK_VERSION, GalvibexFramework.getFrameworkVersionId())
                .build();
        return chain.proceed(request);
    }
}
