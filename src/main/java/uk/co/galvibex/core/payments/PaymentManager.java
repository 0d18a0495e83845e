/*
 * Entry points of the shared payment flow: the caller supplies the module's gateway and the body,
 * the manager drives the calls, and checkPayment looks a payment up by the given id.
 */
package uk.co.galvibex.core.payments;

import rx.Observable;
import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentResult;

/**
 * The payment engine shared by the modules: provision, 3-D Secure, make, and check.
 */
public interface PaymentManager {

    Observable<PaymentResult> makePayment(PaymentGateway gateway, PaymentBody paymentBody);

    Observable<BarclaysPaymentDataLocal> makePaymentBarclays(PaymentGateway gateway, PaymentBody paymentBody);

    Observable<CheckPayment> checkPayment(String intentID);
}
