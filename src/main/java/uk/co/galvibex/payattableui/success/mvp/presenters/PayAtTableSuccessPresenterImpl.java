/*
 * Presenter for the post-payment page, given the payment's hash and the bill and service-review
 * interactors. Positive feedback only changes the view. Negative feedback opens a dialog whose
 * text comes back through userWantsToLeaveFeedBack. That text is checked, then posted as a waiter
 * message against the current bill's id. Results reach the view only through the subscribers'
 * callbacks, and a progress dialog is shown while the request runs.
 */
package uk.co.galvibex.payattableui.success.mvp.presenters;

import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattableui.success.mvp.views.PayAtTableSuccessView;

/**
 * The page after a payment: a thumbs up is only thanked, a thumbs down asks for a message that is
 * sent to the venue on the bill; finishing goes back to the bill while it is still open, and home
 * once it has been paid.
 */
public class PayAtTableSuccessPresenterImpl extends MvpBasePresenter<PayAtTableSuccessView> implements PayAtTableSuccessPresenter {

    /**
     * Same limit as a message to the waiter: under 500 characters once trimmed.
     */
    private static final int MAX_MESSAGE_LENGTH = 500;

    private final String mPaymentHash;
    private final PayAtTableBillInteractor mBillInteractor;
    private final ServiceReviewInteractor mServiceReviewInteractor;

    public PayAtTableSuccessPresenterImpl(String paymentHash, PayAtTableBillInteractor billInteractor,
                                          ServiceReviewInteractor serviceReviewInteractor) {
        mPaymentHash = paymentHash;
        mBillInteractor = billInteractor;
        mServiceReviewInteractor = serviceReviewInteractor;
    }

    @Override
    public void goToNextPage() {
        // The result of hasActiveBill is converted to an Observable to fit the subscriber; only
        // onNext picks the page.
        mBillInteractor.hasActiveBill().toObservable()
                .subscribe(new GalvibexSafeSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasActiveBill) {
                        // The Boolean is unboxed: true returns to the bill page, and false goes
                        // home.
                        if (hasActiveBill) {
                            getView().goToBillPage();
                        } else {
                            getView().goToHomePage();
                        }
                    }
                });
    }

    @Override
    public void userWantsToLeavePositiveFeedback() {
        // Runs the same three view steps as after a successful negative message, but sends no
        // request and shows a thank-you message instead of a success dialog.
        getView().hideThumbs();
        getView().changeRecommendTxt();
        getView().showThanksForYourFeedback();
    }

    @Override
    public void userWantsToLeaveNegativeFeedback() {
        // Nothing is sent here; the dialog's text arrives later in userWantsToLeaveFeedBack.
        getView().showLeaveFeedbackDialog();
    }

    @Override
    public void userWantsToLeaveFeedBack(String message) {
        // Rejects null, blank text, and text whose trimmed length is 500 or more. For example, "
        // hi  " passes as "hi" (2 characters), 499 trimmed characters pass, and 500 fail. Invalid
        // input shows a message and makes no request.
        if (message == null || message.trim().isEmpty() || message.trim().length() >= MAX_MESSAGE_LENGTH) {
            getView().showUserMessageIsInvalid();
            return;
        }
        // Both onCompleted and onThrowableError hide this dialog, so every finished request closes
        // it.
        getView().showRequestProgressDialog();
        // The current bill is fetched only for its id. The trimmed text is sent, not the raw
        // input.
        mBillInteractor.getBill()
                .flatMap(bill -> mServiceReviewInteractor.leaveWaiterMessage(bill.billId(),
                        new WaiterMessageBody(message.trim())))
                .subscribe(new GalvibexSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // The success steps run on completion rather than per item, because the
                        // request emits Void.
                        getView().hideRequestProgressDialog();
                        getView().hideThumbs();
                        getView().changeRecommendTxt();
                        getView().showFeedbackSuccessDialog();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        getView().hideRequestProgressDialog();
                        // Uses the API error's display text when there is one, and otherwise the
                        // throwable's own message. No title is passed.
                        String text = throwable.getAPIError() != null ? throwable.getAPIError().getDisplayString()
                                : throwable.getMessage();
                        getView().showErrorMessage(null, text);
                    }
                });
    }

    public String getPaymentHash() {
        return mPaymentHash;
    }
}
