/*
 * Contract for the tip page's presenter. The activity reports its lifecycle, the payment hashes
 * and Back. Continue carries the waiter message and the chosen tip.
 */
package uk.co.galvibex.payattableui.tip.mvp.presenters;

import java.util.ArrayList;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;
import uk.co.galvibex.payattableui.tip.mvp.views.PayAtTableTipView;

public interface PayAtTableTipPresenter extends MvpPresenter<PayAtTableTipView> {

    void onViewReady(PayAtTableTipActivity activity);

    void onViewPaused();

    void onHashListReceived(ArrayList<String> hashList);

    void onContinueClicked(String waiterMessage, PayAtTableTipBody tip);

    void onBackPressed();
}
