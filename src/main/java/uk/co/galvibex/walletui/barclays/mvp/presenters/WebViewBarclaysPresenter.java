/*
 * Contract for a presenter that turns a payment web page's URL into a card payment outcome on its
 * view.
 */
package uk.co.galvibex.walletui.barclays.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.walletui.barclays.mvp.views.WebViewBarclaysView;

public interface WebViewBarclaysPresenter extends MvpPresenter<WebViewBarclaysView> {
    void checkBarclaysPaymentCardStatus(String url);
}
