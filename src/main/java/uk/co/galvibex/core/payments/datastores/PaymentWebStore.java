/*
 * Sits between the managers and the Retrofit service. Each method builds the service call and
 * passes it to the shared WebStoreUtil, so every payment request goes through the same wrapper.
 * Bodies pass through unchanged, and results keep the service's types.
 */
package uk.co.galvibex.core.payments.datastores;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.payments.api.PaymentService;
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
 * Payment calls, run through the WebStoreUtil.
 */
public class PaymentWebStore extends BaseWebStore {

    /**
     * Built by Retrofit; calling one of its methods only builds an Observable, and the request is
     * made on subscription.
     */
    private final PaymentService mPaymentService;

    public PaymentWebStore(WebStoreUtil webStoreUtil, PaymentService paymentService) {
        super(webStoreUtil);
        mPaymentService = paymentService;
    }

    public Observable<MakePaymentResponse> makePayment(MakePaymentBody body) {
        // mWebStoreUtil comes from BaseWebStore, which the super call in the constructor sets.
        return mWebStoreUtil.call(mPaymentService.makePayment(body));
    }

    public Observable<MakePaymentBarclaysResponse> makePaymentBarclays(HashPaymentBody body) {
        return mWebStoreUtil.call(mPaymentService.makePaymentBarclays(body));
    }

    public Observable<CheckPaymentResponse> checkPayment(CheckPaymentBody body) {
        return mWebStoreUtil.call(mPaymentService.checkPayment(body));
    }

    public Observable<Payment3dsStatusResponse> get3dsStatus(Payment3dsStatusBody body) {
        return mWebStoreUtil.call(mPaymentService.get3dsStatus(body));
    }

    /**
     * Payment3dsManager only uses the success of this call to move on to get3dsStatus.
     */
    public Observable<Void> send3dsCallback(Payment3dsCallbackBody body) {
        return mWebStoreUtil.call(mPaymentService.send3dsCallback(body));
    }
}
