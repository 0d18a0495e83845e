/*
 * Payment gateway that turns provisioning and payment requests into RxJava Observables backed by
 * two web stores. The table-specific store handles provisioning and the shared payment store
 * handles charging. Provisioning results feed payment: the response from getProvisionCall is the
 * input to getMakePaymentCall, and the hash from the hash-based provisioning call is what the
 * hash-based payment call sends. Both provisioning methods cast their argument to a table-specific
 * body type.
 */
package uk.co.galvibex.payattable.payments;

import rx.Observable;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.models.body.HashPaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysMakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.response.MakePaymentBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.Payment3dsBarclaryResponse;
import uk.co.galvibex.payattable.datastores.PayAtTableWebStore;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayProvisionBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentProvisionBody;

public class PayAtTablePaymentGateway implements PaymentGateway {

    /**
     * Used only by the two provisioning calls.
     */
    private PayAtTableWebStore mPayAtTableWebStore;
    /**
     * Used only by the two payment calls.
     */
    private PaymentWebStore mPaymentWebStore;

    public PayAtTablePaymentGateway(PayAtTableWebStore payAtTableWebStore, PaymentWebStore paymentWebStore) {
        mPayAtTableWebStore = payAtTableWebStore;
        mPaymentWebStore = paymentWebStore;
    }

    /**
     * @param provisionResponseLocal local provision response data
     * @param idempotentKey          idempotency key sent with the payment
     * @return observable emitting a success result once the payment call completes
     */
    @Override
    public Observable<MakePaymentResponseLocal> getMakePaymentCall(ProvisionResponseLocal provisionResponseLocal,
                                                                   String idempotentKey) {
        // The response body is discarded: every emitted response maps to the same success value,
        // and failures pass through as Observable errors unchanged.
        MakePaymentBody mMakePaymentBody = MakePaymentBody.create(provisionResponseLocal, idempotentKey);
        return mPaymentWebStore.makePayment(mMakePaymentBody)
                .map(response -> MakePaymentResponseLocal.onSuccess());

    }

    /**
     * @param barclaysPaymentDataLocal barclays payment datamodel to make a payment for
     * @return observable emitting the payment data with the make payment response attached;
     * a 3DS challenge error is turned into an error response instead of failing
     */
    @Override
    public Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
        // Only the provision hash is sent. The rest of the payment data stays local and is
        // reattached in the final map.
        HashPaymentBody hashPaymentBody = HashPaymentBody
                .create(barclaysPaymentDataLocal.provisionResponseLocal().hash());
        return mPaymentWebStore.makePaymentBarclays(hashPaymentBody)
                .map(BarclaysMakePaymentResponseLocal::create)
                .onErrorResumeNext(e -> {
                    if (e instanceof GalvibexThrowable) {
                        GalvibexThrowable throwable = (GalvibexThrowable) e;
                        // Only API error code 402002 is recovered. Its "3ds" context entry is read
                        // as a String and wrapped into an error-flagged response.
                        if (throwable.getAPIErrorCode().intValue() == 402002) {
                            final String render3ds = (String) throwable.getAPIError().getContextData().get("3ds");
                            return Observable.just(BarclaysMakePaymentResponseLocal
                                    .createError(MakePaymentBarclaysResponse.create(Payment3dsBarclaryResponse.create(render3ds))));
                        }
                    }
                    return Observable.error(e);
                })
                .map(barclaysMakePaymentResponseLocal ->
                        barclaysPaymentDataLocal.withMakePaymentResponseLocal(barclaysMakePaymentResponseLocal));
    }

    /**
     * @param provisionBody provision data
     * @return observable emitting the barclays provision response
     */
    @Override
    public Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(PaymentProvisionBody provisionBody) {
        // The body must be the table-specific hash-capable subtype. Any other PaymentProvisionBody
        // throws ClassCastException here, synchronously, before any Observable exists.
        PayAtTablePaymentBarclayProvisionBody provisionBarclaysBody = (PayAtTablePaymentBarclayProvisionBody) provisionBody;
        // If a hash is already present, reuse it instead of provisioning again
        if (provisionBarclaysBody.hash() != null) {
            // No network call is made in this branch; Observable.just emits the existing hash once
            // and completes.
            return Observable.just(BarclaysProvisionResponseLocal.create(provisionBarclaysBody.hash()));
        } else {
            return mPayAtTableWebStore.provisionPaymentBarclays(provisionBarclaysBody)
                    .map(BarclaysProvisionResponseLocal::create);
        }
    }

    /**
     * @param provisionBody provision data
     * @return observable emitting the provision response
     */
    @Override
    public Observable<ProvisionResponseLocal> getProvisionCall(PaymentProvisionBody provisionBody) {
        // The same cast rule applies: a body of another subtype throws ClassCastException before
        // any request is built.
        PayAtTablePaymentProvisionBody payAtTablePaymentProvisionBody = (PayAtTablePaymentProvisionBody) provisionBody;
        return mPayAtTableWebStore.provisionPayment(payAtTablePaymentProvisionBody)
                .map(ProvisionResponseLocal::create);
    }

}
