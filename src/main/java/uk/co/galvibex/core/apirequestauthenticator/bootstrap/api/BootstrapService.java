/*
 * Retrofit interface for the bootstrap call; the token is read from the answer's JSON by field
 * name.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

/**
 * Bootstrap endpoint: registers the device and answers {"accessToken": "..."}.
 */
public interface BootstrapService {

    /**
     * The key BootstrapDataManager reads the token from.
     */
    String ACCESS_TOKEN_FIELD = "accessToken";

    @POST("v1/bootstrap")
    Observable<JsonObject> bootstrap(@Body BootstrapBody body);
}
