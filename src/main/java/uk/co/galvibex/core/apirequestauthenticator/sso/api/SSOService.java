/*
 * Declares the Retrofit calls for looking up a user by user token and for registering a device.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSORequestInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.user.models.User;

/**
 * SSO endpoints.
 */
public interface SSOService {

    /**
     * The user a user token belongs to (the token is sent explicitly, before it is stored).
     */
    @GET("v1/sso/user")
    Observable<User> fetchUser(@Header(SSORequestInterceptor.HEADER_USER_TOKEN) String userToken);

    /**
     * The device body is sent as the request body, and the response carries no content.
     */
    @POST("v1/sso/device")
    Observable<EmptyResponseBody> registerDevice(@Body SSODeviceBody deviceBody);
}
