/*
 * Decides how the payment web view closes, based on the URL it reports.
 * checkBarclaysPaymentCardStatus reads the MD query parameter, asks WalletInteractor to post it as
 * a payment callback, and maps the reply's status to one of the view's three close methods.
 * Progress is shown only while the request is in flight, and it is hidden before the close call on
 * both the success and the error path. The no-argument constructor builds default collaborators,
 * while the other constructor lets callers supply their own.
 */
package uk.co.galvibex.walletui.barclays.mvp.presenters;

import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.utils.extractor.QueryParamsExtractor;
import uk.co.galvibex.core.utils.extractor.QueryParamsExtractorImpl;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse;
import uk.co.galvibex.walletui.barclays.mvp.views.WebViewBarclaysView;

public class WebViewBarclaysPresenterImpl extends MvpBasePresenter<WebViewBarclaysView> implements WebViewBarclaysPresenter {

    private WalletInteractor mWalletInteractor;
    private QueryParamsExtractor mExtractor;

    public WebViewBarclaysPresenterImpl() {
        this(new WalletInteractor(), new QueryParamsExtractorImpl());
    }

    public WebViewBarclaysPresenterImpl(WalletInteractor walletInteractor, QueryParamsExtractor extractor) {
        this.mWalletInteractor = walletInteractor;
        this.mExtractor = extractor;
    }

    /**
     * Any status other than SUCCESS or CANCELLED falls to the default branch, so the view closes
     * as failed.
     */
    private void handlePaymentStatus(BarclaysPaymentCallbackResponse barclaysResponse) {
        BarclaysPaymentCallbackResponse.PAYMENT_STATUS paymentStatus = BarclaysPaymentCallbackResponse.PAYMENT_STATUS.getPaymentStatusForValue(barclaysResponse.status());
        switch (paymentStatus) {
            case SUCCESS:
                getView().closeViewSuccessfull();
                break;
            case CANCELLED:
                getView().closeViewCanceled();
                break;
            default:
                getView().closeViewFailed();
                break;
        }
    }

    @Override
    public void checkBarclaysPaymentCardStatus(String url) {
        String barclaysURL = mExtractor.extractQueryParams(url).getParam("MD");
        // A URL with no MD value, or an empty one, is treated as the user backing out: the view
        // closes as cancelled and no request is sent.
        if (barclaysURL == null || barclaysURL.isEmpty()) {
            getView().closeViewCanceled();
        } else {
            getView().showProgress();
            mWalletInteractor.barclaysPaymentCallback(barclaysURL).subscribe(new GalvibexSubscriber<BarclaysPaymentCallbackResponse>() {
                @Override
                public void onThrowableError(GalvibexThrowable throwable) {
                    getView().hideProgress();
                    getView().closeViewFailed();
                }

                @Override
                public void onNext(BarclaysPaymentCallbackResponse barclaysResponse) {
                    getView().hideProgress();
                    handlePaymentStatus(barclaysResponse);
                }
            });
        }
    }

}
