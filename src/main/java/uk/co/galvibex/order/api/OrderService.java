/*
 * Retrofit interface for the order endpoints: location menus and slots, basket pricing and commit,
 * payment provisioning, bill order numbers, and a business's menus and last orders. OrderModule
 * turns it into an implementation with retrofit.create. Each call returns an RxJava 1 Observable
 * that sends the request only when it is subscribed.
 */
package uk.co.galvibex.order.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.order.models.OrderPaymentProvisionBody;
import uk.co.galvibex.order.models.body.BusinessLastOrderBody;
import uk.co.galvibex.order.models.body.CommitBasketBody;
import uk.co.galvibex.order.models.body.FetchBasketPriceBody;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;
import uk.co.galvibex.order.models.response.CommitBasketResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.LastOrdersResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.OrderNumberResponse;

/**
 * The ordering endpoints of the Galvibex API.
 */
public interface OrderService {

    /**
     * Both ids fill path segments, so Retrofit rejects a null for either one. curr is a query
     * parameter, and Retrofit leaves it out of the URL when it is null.
     */
    @GET("v1/locations/{locationId}/order-types/{orderTypeId}/menus")
    Observable<OrderMenusResponse> getLocationMenus(@Path("locationId") Integer locationId,
            @Path("orderTypeId") Integer orderTypeId, @Query("curr") String curr);

    @POST("v1/baskets/price")
    Observable<FetchBasketPriceResponse> fetchBasketPrice(@Body FetchBasketPriceBody body);

    @POST("v1/baskets")
    Observable<CommitBasketResponse> commitBasket(@Body CommitBasketBody body);

    @POST("v1/orders/payments/provision")
    Observable<ProvisionResponse> provisionOrderPayment(@Body OrderPaymentProvisionBody body);

    /**
     * A null billId makes Retrofit throw before any request is sent, because it fills a path
     * segment.
     */
    @GET("v1/bills/{billId}/order-number")
    Observable<OrderNumberResponse> getOrderNumber(@Path("billId") Integer billId);

    @GET("v1/locations/{locationId}/order-slots")
    Observable<LocationSlotsResponse> getLocationSlots(@Path("locationId") Integer locationId);

    @GET("v1/businesses/{businessId}/menus")
    Observable<BusinessMenusResponse> getBusinessMenu(@Path("businessId") Integer businessId);

    /**
     * A POST rather than a GET because the lookup carries a BusinessLastOrderBody; the business id
     * still goes in the path.
     */
    @POST("v1/businesses/{businessId}/last-orders")
    Observable<LastOrdersResponse> getBusinessLastOrder(@Path("businessId") Integer businessId,
            @Body BusinessLastOrderBody body);
}
