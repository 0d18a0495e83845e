/*
 * Contract for the tab secret screen's presenter: it takes the user's request to hide the secret
 * and their consent to raise the trust limit.
 */
package uk.co.galvibex.bartabsui.secret.mvp.presenters;

import uk.co.galvibex.bartabsui.secret.mvp.views.BarTabsSecretView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsSecretPresenter extends MvpPresenter<BarTabsSecretView> {
    /**
     * The user has seen the secret; it is hidden again on the server.
     */
    void userWantsToHideSecret();

    void onUserAgreedTrustTabIncrease();
}
