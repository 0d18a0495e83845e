/*
 * What the split presenter can ask of its screen: enable the choices, preset the guest count, show
 * progress and messages, and navigate. The screen clamps the preset to 1–16. The changed-type and
 * fully-paid methods navigate only from their dialog's listener.
 */
package uk.co.galvibex.payattableui.splitmethodchoice.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

public interface SplitMethodChoiceView extends MvpView {

    void setSplitByItemEnabled(boolean enabled);

    void setSplitEquallyEnabled(boolean enabled);

    void setSplitEquallyPickerInitialIndex(int index);

    void showProgressDialog();

    void hideProgressDialog();

    void showSplitFailed(String title, String message);

    void showDisallowedSplitType();

    void showBillSplitTypeChangedAndGoToBillHome();

    void showTheBillHasBeenFullyPaid();

    void goToBillHome();

    void goToHome();

    void goToHomeAsBillHasFinishedBeingPaid();
}
