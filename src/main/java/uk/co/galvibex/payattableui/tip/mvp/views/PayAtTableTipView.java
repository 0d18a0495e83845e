/*
 * What the tip presenter can ask of its page: build it from the tip model, set the button text for
 * the current tip, reject the waiter message, or move on to rating or home.
 */
package uk.co.galvibex.payattableui.tip.mvp.views;

import java.util.ArrayList;

import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.payattableui.tip.models.TipViewModel;

public interface PayAtTableTipView extends MvpView {

    void setupUI(TipViewModel tip);

    void setButtonTextForTip(boolean hasUserAddedTheirOwnTip, boolean hasServiceCharge, String tipDisplayString);

    void showWaiterMessageIsInvalid();

    void moveToRatingPage(ArrayList<String> hashList);

    void goToHome();
}
