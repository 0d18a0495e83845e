/*
 * Adapts the shared PaymentGateway contract to orders. The provision call goes through the order
 * web store, and its response is wrapped as a ProvisionResponseLocal. The caller then passes that
 * result, together with a payment nonce, to the make-payment call on the shared payment web store.
 * Both stores are supplied through the constructor.
 */
package uk.co.galvibex.order.payments;

import rx.Observable;

import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.order.datastores.OrderWebStore;
import uk.co.galvibex.order.models.OrderPaymentProvisionBody;

public class OrderPaymentGateway implements PaymentGateway {

    private OrderWebStore mOrderWebStore;
    private PaymentWebStore mPaymentWebStore;

    public OrderPaymentGateway(OrderWebStore orderWebStore, PaymentWebStore paymentWebStore) {
        mOrderWebStore = orderWebStore;
        mPaymentWebStore = paymentWebStore;
    }

    @Override
    public Observable<ProvisionResponseLocal> getProvisionCall(PaymentProvisionBody body) {
        // The cast requires callers to pass an OrderPaymentProvisionBody, because any other
        // PaymentProvisionBody type fails with a ClassCastException when this runs.
        return mOrderWebStore.provisionOrderPayment((OrderPaymentProvisionBody) body)
                .map(ProvisionResponseLocal::create);
    }

    @Override
    public Observable<MakePaymentResponseLocal> getMakePaymentCall(ProvisionResponseLocal provisionResponse, String paymentNonce) {
        // The response body is ignored, so every emitted response maps to a success result, while
        // failures reach subscribers unchanged as Observable errors.
        return mPaymentWebStore.makePayment(MakePaymentBody.create(provisionResponse, paymentNonce))
                .map(response -> MakePaymentResponseLocal.onSuccess());
    }

    @Override
    public Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(PaymentProvisionBody body) {
        return null;
    }

    @Override
    public Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(BarclaysPaymentDataLocal paymentData) {
        return null;
    }
}
