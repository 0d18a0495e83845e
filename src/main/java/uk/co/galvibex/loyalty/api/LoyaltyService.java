/*
 * Retrofit interface for the loyalty calls; each method returns a Single that performs one HTTP
 * request when it is subscribed to.
 */
package uk.co.galvibex.loyalty.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Single;
import uk.co.galvibex.loyalty.models.LoyaltyCardNumberToBillBody;
import uk.co.galvibex.loyalty.models.LoyaltyCardNumberToBillResponse;
import uk.co.galvibex.loyalty.models.response.LoyaltyResponse;

/**
 * Loyalty endpoints of the Galvibex API.
 */
public interface LoyaltyService {

    @GET("v1/loyalty")
    Single<LoyaltyResponse> getLoyalty();

    /**
     * billId fills the {billId} path segment, and the body carries the loyalty card number.
     */
    @POST("v1/bills/{billId}/loyalty-card")
    Single<LoyaltyCardNumberToBillResponse> addLoyaltyCardNumberToBill(@Path("billId") Integer billId,
                                                                       @Body LoyaltyCardNumberToBillBody body);
}
