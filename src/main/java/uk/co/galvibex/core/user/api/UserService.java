/*
 * Retrofit declarations of the calls on the current user: reading and updating the profile and its
 * picture, the terms agreement, the migrate check and account verification.
 */
package uk.co.galvibex.core.user.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import rx.Observable;
import uk.co.galvibex.core.user.api.responses.MigrateResponse;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.AccountVerificationBody;
import uk.co.galvibex.core.user.models.apiOut.MigrateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateProfilePictureBody;

/**
 * User endpoints (the user is the one the request's user token belongs to).
 */
public interface UserService {

    @GET("v1/user")
    Observable<User> getUser();

    @PUT("v1/user")
    Observable<User> updateUser(@Body UserUpdateBody body);

    @POST("v1/user/picture")
    Observable<Void> updateUserProfilePicture(@Body UserUpdateProfilePictureBody body);

    /**
     * GET reports whether the current terms are agreed; the POST to the same path records
     * agreement and returns no body.
     */
    @GET("v1/user/terms")
    Observable<Boolean> agreedToAppCurrentTermsAndConditions();

    @POST("v1/user/terms")
    Observable<Void> agreeToAppTermsAndConditions();

    @POST("v1/user/migrate")
    Observable<MigrateResponse> migrateCheck(@Body MigrateBody body);

    @POST("v1/user/verify")
    Observable<User> verifyUserAccount(@Body AccountVerificationBody body);
}
