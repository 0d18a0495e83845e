/*
 * Declares the Retrofit calls of the pay-at-table flow, each returning an RxJava 1 Observable that
 * performs the request when subscribed. Joining a table or a check and changing the split type all
 * return the bill together with its live channel name. The controllers use that name to follow
 * updates. Leaving and refreshing return an empty body, and the two provision calls prepare a
 * payment for the bill.
 */
package uk.co.galvibex.payattable.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;

import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.payments.models.response.ProvisionBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayProvisionBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentProvisionBody;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.response.Staff;

/**
 * Pay-at-table endpoints of the Galvibex API.
 */
public interface PayAtTableService {

    /**
     * Relative path resolved against the Retrofit instance's base URL. tableNumber is a String
     * path segment, so Retrofit URL-encodes it.
     */
    @POST("v1/locations/{locationId}/tables/{tableNumber}/join")
    Observable<BillAndPusherChannel> joinTable(@Path("locationId") Integer locationId, @Path("tableNumber") String tableNumber);

    @POST("v1/locations/{locationId}/checks/{checkNumber}/join")
    Observable<BillAndPusherChannel> joinCheck(@Path("locationId") Integer locationId, @Path("checkNumber") String checkNumber);

    @PUT("v1/bills/{billId}/split")
    Observable<BillAndPusherChannel> setSplitType(@Path("billId") Integer billId, @Body SplitTypeBody body);

    /**
     * No user id is sent; the path names the calling user as me.
     */
    @DELETE("v1/bills/{billId}/users/me")
    Observable<EmptyResponseBody> leaveBill(@Path("billId") Integer billId);

    @POST("v1/bills/{billId}/refresh")
    Observable<EmptyResponseBody> refreshBill(@Path("billId") Integer billId);

    @GET("v1/bills/{billId}/staff")
    Observable<Staff> fetchStaff(@Path("billId") Integer billId);

    @POST("v1/bills/{billId}/payments/provision")
    Observable<ProvisionResponse> provisionPayment(@Path("billId") Integer billId, @Body PayAtTablePaymentProvisionBody body);

    /**
     * Separate endpoint for a second payment provider, with its own body type and response type.
     */
    @POST("v1/bills/{billId}/payments/provision/barclays")
    Observable<ProvisionBarclaysResponse> provisionPaymentBarclays(@Path("billId") Integer billId,
                                                                  @Body PayAtTablePaymentBarclayProvisionBody body);
}
