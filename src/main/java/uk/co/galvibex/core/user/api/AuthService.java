/*
 * Retrofit declarations of the sign-in, sign-up and passcode calls. Bodies and answers are raw
 * JSON objects, and the passcode calls return no body.
 */
package uk.co.galvibex.core.user.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Account endpoints of the framework's own sign-in pages. Sign in and sign up answer
 * {"userToken": "...", "user": {...}}.
 */
public interface AuthService {

    @POST("v1/auth/signin")
    Observable<JsonObject> signIn(@Body JsonObject body);

    @POST("v1/auth/signup")
    Observable<JsonObject> signUp(@Body JsonObject body);

    @POST("v1/auth/passcode/request")
    Observable<Void> requestPasscode(@Body JsonObject body);

    @POST("v1/auth/passcode/reset")
    Observable<Void> resetPasscode(@Body JsonObject body);
}
