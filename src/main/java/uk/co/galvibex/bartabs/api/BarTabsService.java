/*
 * Retrofit interface for the bar-tab endpoints. Each method maps to one HTTP call whose relative
 * path is resolved against the Retrofit base URL. The returned Observable runs the request when it
 * is subscribed, and @Path values fill the braces in the path.
 */
package uk.co.galvibex.bartabs.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentProvisionBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.models.body.JoinTabBody;
import uk.co.galvibex.bartabs.models.response.ShowTabSecretResponse;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.payments.models.body.HashPaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.response.ProvisionBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;

/**
 * Bar-tab calls of the Galvibex API.
 */
public interface BarTabsService {

    /**
     * Creating, joining and fetching a tab all answer with the tab together with its realtime
     * channel details.
     */
    @POST("v1/tabs")
    Observable<TabAndPusher> createTab(@Body CreateTabBody body);

    @POST("v1/tabs/join")
    Observable<TabAndPusher> joinTab(@Body JoinTabBody body);

    /**
     * A null id cannot fill a path segment, and Retrofit rejects it when the call is built.
     */
    @GET("v1/tabs/{billTabId}")
    Observable<TabAndPusher> getTabWithId(@Path("billTabId") Integer billTabId);

    /**
     * A secret is unique among the open tabs of a venue, so the tab is looked up by the venue
     * (the join screen passes its location id) and the secret.
     */
    @GET("v1/locations/{locationId}/tabs/secret/{secret}")
    Observable<TabAndPusher> getTabWithSecret(@Path("locationId") Integer locationId, @Path("secret") String secret);

    /**
     * This call and the hide, trust and feedback calls answer with an empty body, so they bring no
     * updated tab back.
     */
    @POST("v1/tabs/{billTabId}/refresh")
    Observable<EmptyResponseBody> refreshTab(@Path("billTabId") Integer billTabId);

    @PUT("v1/tabs/{billTabId}/tip")
    Observable<TabAndPusher> addTip(@Path("billTabId") Integer billTabId, @Body AddTipBody body);

    /**
     * Only showing the secret returns a payload; hiding it returns nothing.
     */
    @POST("v1/tabs/{billTabId}/secret/show")
    Observable<ShowTabSecretResponse> showTabSecret(@Path("billTabId") Integer billTabId);

    @POST("v1/tabs/{billTabId}/secret/hide")
    Observable<EmptyResponseBody> hideTabSecret(@Path("billTabId") Integer billTabId);

    @POST("v1/tabs/{billTabId}/increase/trust")
    Observable<EmptyResponseBody> increaseLimitTrust(@Path("billTabId") Integer billTabId);

    @POST("v1/tabs/{billTabId}/close")
    Observable<TabAndPusher> closeTab(@Path("billTabId") Integer billTabId);

    @POST("v1/tabs/users/{billTabUserId}/feedback")
    Observable<EmptyResponseBody> sendFeedback(@Path("billTabUserId") Integer billTabUserId, @Body FeedbackBody body);

    /**
     * Provisioning has two routes that take the same body but return different response types; the
     * tab id goes in the path and the body is sent alongside it.
     */
    @POST("v1/tabs/{billTabId}/payments/provision")
    Observable<ProvisionResponse> provisionBarTabPayment(@Path("billTabId") Integer billTabId, @Body BarTabsPaymentProvisionBody body);

    @POST("v1/tabs/{billTabId}/payments/provision/barclays")
    Observable<ProvisionBarclaysResponse> provisionBarTabPaymentBarclays(@Path("billTabId") Integer billTabId, @Body BarTabsPaymentProvisionBody body);

    /**
     * The validate, auth and make paths carry no tab id, so everything the server receives for
     * them comes from the payment body.
     */
    @POST("v1/tabs/payments/validate")
    Observable<TabAndPusher> validateTabPayment(@Body MakePaymentBody body);

    @POST("v1/tabs/payments/auth")
    Observable<TabAndPusher> authTabPayment(@Body MakePaymentBody body);

    @POST("v1/tabs/payments/make")
    Observable<TabAndPusher> makeTabPayment(@Body MakePaymentBody body);

    /**
     * This is the only v2 path here, and it takes a hash payment body instead of the make-payment
     * body.
     */
    @POST("v2/tabs/payments/auth/barclays")
    Observable<TabAndPusher> authTabPaymentBarclays(@Body HashPaymentBody body);
}
