/*
 * Retrofit declarations of the payment endpoints the modules share; each one is a POST with a body
 * and returns an RxJava Observable, and PaymentWebStore wraps every one of them.
 */
package uk.co.galvibex.core.payments.api;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import uk.co.galvibex.core.payments.models.body.CheckPaymentBody;
import uk.co.galvibex.core.payments.models.body.HashPaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.body.Payment3dsCallbackBody;
import uk.co.galvibex.core.payments.models.body.Payment3dsStatusBody;
import uk.co.galvibex.core.payments.models.response.CheckPaymentResponse;
import uk.co.galvibex.core.payments.models.response.MakePaymentBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.MakePaymentResponse;
import uk.co.galvibex.core.payments.models.response.Payment3dsStatusResponse;

/**
 * Payment endpoints shared by the modules (each module provisions with its own endpoint).
 */
public interface PaymentService {

    @POST("v1/payment/make")
    Observable<MakePaymentResponse> makePayment(@Body MakePaymentBody body);

    /**
     * Unlike the other endpoints this one is on v2, and it takes only the payment hash.
     */
    @POST("v2/payment/barclays/make")
    Observable<MakePaymentBarclaysResponse> makePaymentBarclays(@Body HashPaymentBody body);

    @POST("v1/payment/check")
    Observable<CheckPaymentResponse> checkPayment(@Body CheckPaymentBody body);

    /**
     * Called after the PaRes callback; the authStatus it returns decides whether 3-D Secure
     * passed.
     */
    @POST("v1/payment/3ds/status")
    Observable<Payment3dsStatusResponse> get3dsStatus(@Body Payment3dsStatusBody body);

    /**
     * Returns Void: only success or failure matters, and no response body is read.
     */
    @POST("v1/payment/3ds/callback")
    Observable<Void> send3dsCallback(@Body Payment3dsCallbackBody body);
}
