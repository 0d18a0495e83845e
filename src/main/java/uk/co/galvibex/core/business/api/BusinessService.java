/*
 * Retrofit declaration of the location, business and bill feedback endpoints; each returns an
 * RxJava 1 Observable that BusinessWebStore passes through its WebStoreUtil.
 */
package uk.co.galvibex.core.business.api;

import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Body;
import rx.Observable;
import uk.co.galvibex.core.business.models.response.BusinessesResponse;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.business.models.response.LocationRegistryResponse;
import uk.co.galvibex.core.business.models.response.LocationsResponse;

/**
 * Location, business and service endpoints.
 */
public interface BusinessService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so the registry can be requested
     * without a position.
     */
    @GET("v1/locations/registry")
    Observable<LocationRegistryResponse> getLocationRegistry(@Query("lat") Double lat, @Query("lng") Double lng);

    /**
     * ids is one comma-separated string, built by BusinessWebStore from a list of integers.
     */
    @GET("v1/locations")
    Observable<LocationsResponse> getLocations(@Query("ids") String ids);

    @GET("v1/businesses")
    Observable<BusinessesResponse> getBusinesses(@Query("ids") String ids);

    /**
     * The service response is kept as a raw JsonElement instead of a typed model.
     */
    @GET("v1/locations/{locationId}/services/{serviceId}")
    Observable<JsonElement> getServiceData(@Path("locationId") int locationId, @Path("serviceId") String serviceId);

    @GET("v1/locations/{locationId}/check")
    Observable<CheckLocationResponse> checkLocation(@Path("locationId") int locationId);

    /**
     * Void responses carry no body, so the caller learns only success or failure; the body object
     * is serialized by the Retrofit converter.
     */
    @POST("v1/bills/{billId}/rating")
    Observable<Void> leaveStarRating(@Path("billId") String billId, @Body Object starRatingBody);

    @POST("v1/bills/{billId}/waiter-message")
    Observable<Void> leaveWaiterMessage(@Path("billId") String billId, @Body Object waiterMessageBody);
}
