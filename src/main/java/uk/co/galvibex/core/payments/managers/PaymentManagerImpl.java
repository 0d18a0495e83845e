/*
 * Runs a card payment as one reactive chain: check the CVC, call provision through the gateway,
 * run a 3DS check on the provision response, decide whether to call make, then run a 3DS check
 * after make and possibly call make again. Most gateway failures become response values rather
 * than stream errors, so a failed payment usually still ends as a PaymentResult. Errors that are
 * not recovered, such as those from the 3DS manager or a failed cast, still reach onError. A
 * successful make, or a checkPayment reporting transaction success, posts a PaymentSuccessEvent on
 * the shared RxBus singleton. makePaymentBarclays takes a shorter path with no CVC check and no
 * 3DS steps, and the two collaborators set in the constructor are the only state kept between
 * calls.
 */
package uk.co.galvibex.core.payments.managers;

import static rx.Observable.error;
import static rx.Observable.just;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.PaymentSuccessEvent;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.payments.exceptions.InvalidCvcException;
import uk.co.galvibex.core.payments.models.body.CheckPaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.ValidationResponse;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.core.utils.GsonFactory;

public class PaymentManagerImpl implements PaymentManager {

    /**
     * Runs the 3DS checks after provision and after make for every payment this instance handles.
     */
    private Payment3dsManager mPayment3dsManager;
    /**
     * Used only by checkPayment.
     */
    private PaymentWebStore mPaymentWebStore;

    public PaymentManagerImpl(Payment3dsManager paymentThreeDsManager, PaymentWebStore paymentWebStore) {
        mPayment3dsManager = paymentThreeDsManager;
        mPaymentWebStore = paymentWebStore;
    }

    @Override
    public Observable<PaymentResult> makePayment(final PaymentGateway gateway, final PaymentBody paymentBody) {
        // Each flatMap receives the PaymentDataLocal built by the stage before it. The error
        // handler sits after every stage so it sees errors from all of them, but it turns only the
        // CVC failure into a value. doOnNext runs before the map so the success check still has
        // the make response to read.
        return validateInputs(paymentBody)
                .flatMap(callProvision(gateway, paymentBody))
                .flatMap(process3dsAfterProvision(paymentBody))
                .flatMap(callMake(gateway, paymentBody))
                .flatMap(process3dsAfterMake(gateway, paymentBody))
                .onErrorResumeNext(recoverFromValidationError())
                .doOnNext(onPaymentFinished())
                .map(PaymentResult::create);
    }

    @Override
    public Observable<BarclaysPaymentDataLocal> makePaymentBarclays(final PaymentGateway gateway, final PaymentBody paymentBody) {
        // No CVC check, no 3DS steps and no error recovery here, so a provision or make failure
        // errors the returned stream.
        return callProvisionBarclays(gateway, paymentBody).flatMap(gateway::getMakePaymentCallBarclays);
    }

    @NonNull
    private Func1<ValidationResponse, Observable<PaymentDataLocal>> callProvision(final PaymentGateway gateway, final PaymentBody paymentBody) {
        // The validation value is ignored; it only makes provision wait until the CVC has passed.
        // A provision error is turned into a ProvisionResponseLocal so the chain carries on, and
        // callMake then picks a branch from that response's error code.
        return validationResponse ->
                gateway.getProvisionCall(paymentBody.paymentProvisionBody())
                        .onErrorResumeNext(recoverFromProvisionError())
                        .map(PaymentDataLocal::create);
    }

    private Observable<BarclaysPaymentDataLocal> callProvisionBarclays(final PaymentGateway gateway, final PaymentBody paymentBody) {
        return gateway.getProvisionBarclaysCall(paymentBody.paymentProvisionBody())
                .map(BarclaysPaymentDataLocal::create);
    }

    @NonNull
    private Func1<PaymentDataLocal, Observable<PaymentDataLocal>> callMake(final PaymentGateway gateway, final PaymentBody paymentBody) {
        // Hands the decision to the four-argument callMake and stores the resulting make response
        // on the same PaymentDataLocal.
        return paymentDataLocal -> callMake(gateway, paymentDataLocal, paymentBody.cvc(), paymentBody.legacyContent())
                .map(paymentDataLocal::withMakePaymentResponseLocal);
    }

    @NonNull
    private Func1<PaymentDataLocal, Observable<PaymentDataLocal>> process3dsAfterMake(final PaymentGateway gateway,
                                                                                             final PaymentBody paymentBody) {
        return paymentDataLocal -> {
            // A successful make skips the second 3DS check. Otherwise, if that check succeeds,
            // make is called once more and its response replaces the failed one; if it fails, only
            // the 3DS result is recorded and the failed make response stays.
            if (paymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                return just(paymentDataLocal);
            }
            return mPayment3dsManager.afterMake3dsCheck(paymentDataLocal, paymentBody.legacyContent())
                    .flatMap(make3dsResult -> {
                        if (make3dsResult.isSuccess()) {
                            return callMakeAndRecoverFromError(gateway, paymentDataLocal, paymentBody.cvc())
                                    .map(paymentDataLocal::withMakePaymentResponseLocal);
                        } else {
                            return just(paymentDataLocal.withMakePayment3dsResult(make3dsResult));
                        }
                    });
        };
    }

    @NonNull
    private Func1<PaymentDataLocal, Observable<PaymentDataLocal>> process3dsAfterProvision(final PaymentBody paymentBody) {
        // callMake later reads this result through provisionResponseLocal().payment3dsResult(), so
        // this stage must run before callMake.
        return (paymentDataLocal) ->
                mPayment3dsManager.afterProvision3dsCheck(
                        paymentDataLocal.provisionResponseLocal(),
                        paymentBody.legacyContent())
                        .map(provision3dsResult -> paymentDataLocal.withProvisionPayment3dsResult(provision3dsResult));
    }

    private Observable<MakePaymentResponseLocal> callMakeAndRecoverFromError(PaymentGateway gateway,
                                                                             PaymentDataLocal paymentDataLocal, String cvc) {
        // Gateway errors become MakePaymentResponseLocal values, so this stream errors only if the
        // cast in recoverFromMakeError fails.
        return gateway.getMakePaymentCall(paymentDataLocal.provisionResponseLocal(), cvc)
                .onErrorResumeNext(recoverFromMakeError());
    }

    @NonNull
    private Action1<PaymentDataLocal> onPaymentFinished() {
        return paymentDataLocal -> {
            // Posts only after a successful make; a failed payment, or one stopped by 3DS, posts
            // nothing.
            if (paymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                RxBus.getInstance().post(new PaymentSuccessEvent());
            }
        };
    }

    @NonNull
    private Func1<Throwable, Observable<PaymentDataLocal>> recoverFromValidationError() {
        return e -> {
            // A CVC failure is wrapped in a fresh PaymentDataLocal so the caller still gets a
            // PaymentResult. Any other error is printed and passed on unchanged.
            if (e instanceof InvalidCvcException) {
                return just(PaymentDataLocal.create(MakePaymentResponseLocal.onInvalidCVC()));
            } else {
                e.printStackTrace();
                return error(e);
            }
        };
    }

    @NonNull
    private Func1<Throwable, Observable<? extends ProvisionResponseLocal>> recoverFromProvisionError() {
        return throwable -> {
            // The cast assumes every provision error is a GalvibexThrowable; any other type throws
            // ClassCastException inside the resume and the stream errors.
            GalvibexThrowable galvibexThrowable = (GalvibexThrowable) throwable;
            return just(ProvisionResponseLocal.createFromError(galvibexThrowable, new GsonFactory()));
        };
    }

    @NonNull
    private Func1<Throwable, Observable<? extends MakePaymentResponseLocal>> recoverFromMakeError() {
        return e -> {
            GalvibexThrowable galvibexThrowable = (GalvibexThrowable) e;
            // getAPIError() is read before the local code is checked, so it must be non-null even
            // when a local code exists.
            Integer errorCode = galvibexThrowable.getAPIError().getCode();
            Integer localErrorCode = galvibexThrowable.getLocalErrorCode();

            // A non-null local code overrides the API code. For example, an API code of 401005
            // with a local code of 12 switches on 12, takes the default branch and yields
            // onPaymentRequiresChecking(12).
            if (localErrorCode != null) {
                errorCode = localErrorCode;
            }

            // The four listed codes build the response from the error body. Every other code marks
            // the payment as needing checking and carries that code.
            switch (errorCode) {
                case 401005:
                case 402002:
                case 503005:
                case 503008:
                    return just(MakePaymentResponseLocal.createFromError(galvibexThrowable, new GsonFactory()));
                default:
                    return just(MakePaymentResponseLocal.onPaymentRequiresChecking(errorCode));
            }
        };
    }

    private Observable<ValidationResponse> validateInputs(PaymentBody paymentBody) {
        // This runs when makePayment is called, not on subscribe, so the CVC is checked once and
        // the result is captured as a ready value or a ready error.
        boolean isCVCValid = DataValidator.isValidCVC(paymentBody.cvc());
        return isCVCValid ? just(new ValidationResponse()) : error(new InvalidCvcException());
    }

    private Observable<MakePaymentResponseLocal> callMake(final PaymentGateway gateway, final PaymentDataLocal paymentDataLocal,
                                                          final String cvc, PaymentContext context) {
        // Make is called in three cases: provision succeeded and 3DS either passed or had no data;
        // provision returned 402002 and 3DS succeeded; or the code is 409008. Otherwise the code
        // picks a response without calling make. For example, an unsuccessful provision with code
        // 409007 returns requires-checking for 409007. The duplicate and not-tokenised codes are
        // tested next, in that order, and any remaining code becomes onPaymentFailed with that
        // code.
        boolean payment3dsProvisionSuccess3dsPass = paymentDataLocal.provisionResponseLocal().isSuccess()
                && (paymentDataLocal.provisionResponseLocal().payment3dsResult().isSuccess()
                || paymentDataLocal.provisionResponseLocal().payment3dsResult().hasNo3dsData());
        boolean payment3dsCheckRequired = paymentDataLocal.provisionResponseLocal()
                .errorCode().equals(402002)
                && paymentDataLocal.provisionResponseLocal().payment3dsResult().isSuccess();
        if (payment3dsProvisionSuccess3dsPass || payment3dsCheckRequired ||
                paymentDataLocal.provisionResponseLocal().errorCode() == 409008) {
            return callMakeAndRecoverFromError(gateway, paymentDataLocal, cvc);
        } else if (paymentDataLocal.provisionResponseLocal().errorCode() == 409007) {
            return just(MakePaymentResponseLocal.onPaymentRequiresChecking(paymentDataLocal.provisionResponseLocal().errorCode()));
        } else if (paymentDataLocal.provisionResponseLocal().errorCode() == MakePaymentResponseLocal.POSSIBLE_DUPLICATE_ERROR) {
            return just(MakePaymentResponseLocal.onPossibleDuplicate());
        } else if (paymentDataLocal.provisionResponseLocal().errorCode() == MakePaymentResponseLocal.CARD_NOT_TOKENISED_ERROR) {
            return just(MakePaymentResponseLocal.onCardNotTokenized());
        } else {
            return just(MakePaymentResponseLocal.onPaymentFailed(paymentDataLocal.provisionResponseLocal().errorCode()));
        }
    }

    @Override
    public Observable<CheckPayment> checkPayment(String intentID) {
        CheckPaymentBody checkPaymentBody = CheckPaymentBody.create(intentID);

        // An error is cast and turned into a CheckPayment, so the stream emits a value rather than
        // an error. doOnNext comes after the recovery, so values built from errors are checked for
        // success as well.
        return mPaymentWebStore.checkPayment(checkPaymentBody)
                .map(CheckPayment::create)
                .onErrorResumeNext(throwable -> just(CheckPayment.createFromError((GalvibexThrowable) throwable)))
                .doOnNext(onCheckPaymentFinished());
    }

    @NonNull
    private Action1<CheckPayment> onCheckPaymentFinished() {
        return responseLocal -> {
            // Calling equals on the constant means a null status returns false instead of
            // throwing.
            if (CheckPayment.CHECK_PAYMENT_STATUS.TRANSACTION_SUCCESS.equals(responseLocal.status())) {
                RxBus.getInstance().post(new PaymentSuccessEvent());
            }
        };
    }
}
