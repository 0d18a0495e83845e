/*
 * Per-module source of the network calls that the shared payment flow needs. One pair serves the
 * standard path: provision, then make with the provision answer and a CVC. The other pair serves
 * the Barclays path, where the make call takes the payment data gathered so far and returns it.
 */
package uk.co.galvibex.core.payments;

import rx.Observable;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;

/**
 * A module's payment endpoints (bar tabs, order, pay at table), driven by the payment manager.
 */
public interface PaymentGateway {

    Observable<ProvisionResponseLocal> getProvisionCall(PaymentProvisionBody paymentProvisionBody);

    Observable<MakePaymentResponseLocal> getMakePaymentCall(ProvisionResponseLocal provisionResponseLocal, String cvc);

    Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(PaymentProvisionBody paymentProvisionBody);

    Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(BarclaysPaymentDataLocal barclaysPaymentDataLocal);
}
