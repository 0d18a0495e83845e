/*
 * Declares the Retrofit call that fetches a bill by id.
 */
package uk.co.galvibex.core.bill.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;
import uk.co.galvibex.core.bill.models.BillAndPusherChannel;

/**
 * Bill endpoints shared by the modules.
 */
public interface BillService {

    @GET("v1/bills/{billId}")
    Observable<BillAndPusherChannel> getBill(@Path("billId") String billId);
}
