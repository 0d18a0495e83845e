/*
 * Declares what the confirmation presenter can do to its screen. It can show the view model and
 * the chosen card, and send the user to add, choose or upgrade a card or to a web page. It can
 * show and hide progress dialogs. It can report success, failure, possible duplicate payments, bad
 * CVCs, a lost connection and split type problems. getActivity exposes the hosting
 * FragmentActivity.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.views;

import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.payattableui.confirmation.mvp.viewmodels.PayAtTableConfirmationViewModel;

public interface PayAtTableConfirmationView extends MvpView {

    FragmentActivity getActivity();

    void setupUi(PayAtTableConfirmationViewModel viewModel);

    void updateCard(CreditCard card);

    void noCardSelected(boolean isBarclays);

    void goToAddCard(Integer locationId);

    void goToChooseCard(Integer locationId, Integer cardId, boolean isBarclays);

    void goToUpgradeCard(Integer cardId);

    void goToApplicationHome();

    void goToHomeAsBillHasFinishedBeingPaid();

    void openWebView(String url);

    void showPleaseWaitProgressDialog();

    void hidePleaseWaitProgressDialog();

    void showPaymentProgressDialog();

    void hidePaymentProgressDialog();

    void showPaymentRequiresCheckingDialog();

    void hidePaymentRequiresCheckingDialog();

    void showPaymentSuccessDialog(String price, String paymentHash);

    void showPaymentFailed(String heading, String message);

    void showPaymentFailedBecauseDisallowedSplitType(String heading, String message);

    void showPossibleDuplicatePayment();

    void invalidCVC();

    void showNoInternetDialog();

    void showDisallowedSplitType();

    void showBillSplitTypeChangedAndGoToBillHome();
}
