/*
 * Adds 3-D Secure to the payment flow. Both public entry points come down to check, which uses the
 * secure code to decide whether a challenge is needed. If one is, check opens the dialog on the
 * main thread, sends the resulting PaRes and MD to the callback endpoint, then asks the status
 * endpoint about the payment hash. Every path ends in a single Payment3dsResult item rather than
 * an error.
 */
package uk.co.galvibex.core.payments.managers;

import android.app.Activity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import uk.co.galvibex.core.pages.ui.dialogs.GalvibexD3SDialog;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.models.body.AutoValue_Payment3dsCallbackBody;
import uk.co.galvibex.core.payments.models.body.AutoValue_Payment3dsStatusBody;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.Payment3dsResult;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;

/**
 * 3-D Secure after a provision or make answer: when the card is enrolled, the issuer's page is
 * shown in the 3DS dialog; its PaRes is posted back and the payment's 3DS status decides the
 * result. Without 3DS data the result says so.
 */
public class Payment3dsManager {

    /**
     * Compared without regard to case, so "SUCCESS" also counts.
     */
    public static final String AUTH_STATUS_SUCCESS = "success";

    private final PaymentWebStore mPaymentWebStore;

    public Payment3dsManager(PaymentWebStore paymentWebStore) {
        mPaymentWebStore = paymentWebStore;
    }

    public Observable<Payment3dsResult> afterProvision3dsCheck(ProvisionResponseLocal provisionResponseLocal, PaymentContext context) {
        return check(provisionResponseLocal.secureCode(), provisionResponseLocal.hash(), context);
    }

    public Observable<Payment3dsResult> afterMake3dsCheck(PaymentDataLocal paymentDataLocal, PaymentContext context) {
        MakePaymentResponseLocal make = paymentDataLocal.makePaymentResponseLocal();
        ProvisionResponseLocal provision = paymentDataLocal.provisionResponseLocal();
        // The make hash takes priority; e.g. a null make hash and a provision hash of "h1" give
        // "h1" for the status call.
        String hash = make.hash() != null ? make.hash() : (provision != null ? provision.hash() : null);
        return check(make.secureCode(), hash, context);
    }

    private Observable<Payment3dsResult> check(SecureCodeResponse secureCode, String hash, PaymentContext context) {
        // Any missing piece skips the challenge: an enrolled flag that is null or false counts as
        // not enrolled, and without an activity no dialog can be shown.
        if (secureCode == null || !Boolean.TRUE.equals(secureCode.enrolled()) || secureCode.ascUrl() == null
                || context == null || context.getActivity() == null) {
            return Observable.just(Payment3dsResult.createNo3dsData());
        }
        // The dialog, the callback and the status call run in order; a failed page or a failed
        // request anywhere along the chain becomes AUTHENTICATION_FAILED instead of reaching the
        // subscriber.
        return authorize(context.getActivity(), secureCode)
                .flatMap(paRes -> mPaymentWebStore.send3dsCallback(new AutoValue_Payment3dsCallbackBody(paRes, secureCode.md())))
                .flatMap(ignored -> mPaymentWebStore.get3dsStatus(new AutoValue_Payment3dsStatusBody(hash)))
                .map(status -> AUTH_STATUS_SUCCESS.equalsIgnoreCase(status.authStatus())
                        ? Payment3dsResult.createSuccess()
                        : Payment3dsResult.createError(Payment3dsResult.AUTHENTICATION_FAILED))
                .onErrorReturn(throwable -> Payment3dsResult.createError(Payment3dsResult.AUTHENTICATION_FAILED));
    }

    /**
     * Shows the issuer's page and emits the PaRes it ends with; a cancelled or failed page ends
     * the observable with an error.
     */
    private Observable<String> authorize(Activity activity, SecureCodeResponse secureCode) {
        // subscribeOn with the main thread makes the dialog get built and shown on the UI thread,
        // whatever thread subscribes. Each subscription creates a new dialog.
        return Observable.<String>create(subscriber -> {
            GalvibexD3SDialog dialog = new GalvibexD3SDialog(activity, secureCode.ascUrl(), secureCode.md(), secureCode.paReq(),
                    secureCode.termUrl(), new GalvibexD3SDialog.D3SDialogListener() {
                @Override
                public void onAuthorizationCompleted(String paRes) {
                    subscriber.onNext(paRes);
                    subscriber.onCompleted();
                }

                @Override
                public void onAuthorizationFailed(int errcode, String description, String failingurl) {
                    // The message carries only the code and the description; check replaces the
                    // error with a result, so no subscriber of check ever sees it.
                    subscriber.onError(new Exception("3DS authorization failed: " + errcode + " " + description));
                }
            });
            dialog.showDialogAndAuthenticate(activity);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
