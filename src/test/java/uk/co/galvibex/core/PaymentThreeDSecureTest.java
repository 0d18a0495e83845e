/*
 * Drives PaymentManager.makePayment through one 3-D Secure round. The gateway returns a fixed
 * provision and sends its make call to the local server. That server answers 402002, and the
 * manager shows a GalvibexD3SDialog on the test's activity. The test completes the dialog with an
 * issuer result, and the payment ends in SUCCESS with a PaymentSuccessEvent on RxBus. A separate
 * checkPayment for the same hash then reports success. Each step is awaited by idling the main
 * looper, because the dialog and the results arrive on the main thread.
 */
package uk.co.galvibex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.observers.TestSubscriber;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.pages.ui.dialogs.GalvibexD3SDialog;
import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.PaymentSuccessEvent;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.models.body.AutoValue_PaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.AutoValue_ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;

@RunWith(RobolectricTestRunner.class)
public class PaymentThreeDSecureTest {

    /** A module gateway whose provision gave the stand-in's 3-D Secure payment. */
    private static class ProvisionedGateway implements PaymentGateway {
        /**
         * This is the framework's own web store, so the make call goes to the server with the
         * stored client token.
         */
        private final PaymentWebStore mWebStore;

        ProvisionedGateway(PaymentWebStore webStore) {
            mWebStore = webStore;
        }

        @Override
        public Observable<ProvisionResponseLocal> getProvisionCall(PaymentProvisionBody body) {
            // Provisioning never reaches the server: it returns the hash "hash-3ds" with NO_ERROR.
            // The checkPayment at the end of the test uses the same hash.
            return Observable.just(new AutoValue_ProvisionResponseLocal("hash-3ds", null, null, ProvisionResponseLocal.NO_ERROR, null, null));
        }

        @Override
        public Observable<MakePaymentResponseLocal> getMakePaymentCall(ProvisionResponseLocal provision, String cvc) {
            // The response body is ignored, so any successful make becomes onSuccess. A 402002
            // answer arrives as this observable's error, and the manager handles it by starting
            // 3-D Secure.
            return mWebStore.makePayment(MakePaymentBody.create(provision, cvc)).map(response -> MakePaymentResponseLocal.onSuccess());
        }

        /**
         * This test does not use the second pair of calls. They error at once, so any use of them
         * fails the payment visibly.
         */
        @Override
        public Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(PaymentProvisionBody body) {
            return Observable.error(new UnsupportedOperationException());
        }

        @Override
        public Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(BarclaysPaymentDataLocal data) {
            return Observable.error(new UnsupportedOperationException());
        }
    }

    @Before
    public void setUp() {
        CoreTestFramework.setUp(RuntimeEnvironment.getApplication());
        // Only a client token is stored; no user is signed in for this payment.
        Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager().setSSOClientToken("client-local-channel");
    }

    /**
     * Waits up to 200 rounds of 50 ms, about 10 s. It returns silently on timeout, so the
     * assertions that follow report the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void makeAnswered402002GoesThrough3dsAndTheCheckConfirmsIt() throws Exception {
        PaymentManager paymentManager = Injector.getInstance().getAuthComponent().getPaymentManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean successEvent = new AtomicBoolean();
        // The event is registered before the payment starts, so an event posted during the flow is
        // caught.
        RxBus.getInstance().register(PaymentSuccessEvent.class).subscribe(e -> successEvent.set(true));

        TestSubscriber<PaymentResult> payment = new TestSubscriber<>();
        // The CVC "123" gets past the check that stops "12" in CoreModelRulesTest. The empty
        // PaymentProvisionBody carries nothing, because this gateway ignores the body.
        paymentManager.makePayment(new ProvisionedGateway(Injector.getInstance().getAuthComponent().getPaymentWebStore()),
                new AutoValue_PaymentBody("123", new PaymentContext(activity), new PaymentProvisionBody() {
                })).subscribe(payment);

        // the make answers 402002 with 3-D Secure data: the issuer's page is shown and completes
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GalvibexD3SDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GalvibexD3SDialog);
        ((GalvibexD3SDialog) dialog).onAuthorizationCompleted("pares-from-issuer");
        // The wait ends on either outcome, so an error is reported by assertNoErrors below rather
        // than as a missing value.
        idleUntil(() -> !payment.getOnNextEvents().isEmpty() || !payment.getOnErrorEvents().isEmpty());

        payment.assertNoErrors();
        PaymentResult result = payment.getOnNextEvents().get(0);
        assertEquals(PaymentResult.PAYMENT_STATUS.SUCCESS, result.status());
        assertTrue(successEvent.get());

        // This asks the server separately about the same hash; it is not read from the payment's
        // result.
        CheckPayment check = paymentManager.checkPayment("hash-3ds").toBlocking().first();
        assertEquals(CheckPayment.CHECK_PAYMENT_STATUS.TRANSACTION_SUCCESS, check.status());
    }
}
