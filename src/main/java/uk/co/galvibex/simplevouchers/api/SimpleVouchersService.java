/*
 * Retrofit interface for the three bill-voucher calls. Each one answers with an empty body, so
 * callers learn only whether the call succeeded or failed.
 */
package uk.co.galvibex.simplevouchers.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.simplevouchers.models.body.SimpleVoucherBody;

/**
 * Voucher endpoints of the Galvibex API.
 */
public interface SimpleVouchersService {

    @POST("v1/bills/{billId}/vouchers")
    Observable<EmptyResponseBody> applySimpleRewardToBill(@Path("billId") Integer billId, @Body SimpleVoucherBody body);

    @DELETE("v1/bills/{billId}/vouchers/{voucherId}")
    Observable<EmptyResponseBody> deleteVoucherFromBill(@Path("billId") Integer billId, @Path("voucherId") Integer voucherId);

    @POST("v1/bills/{billId}/vouchers/{voucherId}/retry")
    Observable<EmptyResponseBody> retryApplyVoucherToBill(@Path("billId") Integer billId, @Path("voucherId") Integer voucherId);
}
