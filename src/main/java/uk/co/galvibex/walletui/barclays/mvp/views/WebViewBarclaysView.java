/*
 * Callbacks a payment web view exposes: three ways to close with an outcome, plus a progress
 * indicator.
 */
package uk.co.galvibex.walletui.barclays.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

public interface WebViewBarclaysView extends MvpView {
    void closeViewFailed();

    void closeViewCanceled();

    void closeViewSuccessfull();

    void showProgress();

    void hideProgress();
}
