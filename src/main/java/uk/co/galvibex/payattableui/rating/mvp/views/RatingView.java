/*
 * What the rating presenter can ask of its page: confirm with the payment hashes, or go home.
 */
package uk.co.galvibex.payattableui.rating.mvp.views;

import java.util.ArrayList;

import uk.co.galvibex.core.mvp.view.MvpView;

public interface RatingView extends MvpView {

    void moveToConfirmationPage(ArrayList<String> hashList);

    void goToHome();
}
