/*
 * Everything the confirmation presenter can ask of its screen: show the priced basket and the
 * venue, the selected card or a prompt to add one, the state of the collection-slot row and its
 * dialogs, payment progress and each outcome (success, failure, possible duplicate, invalid CVC,
 * checking needed, no connection), and navigate to adding, choosing or upgrading a card or to the
 * completed order.
 */
package uk.co.galvibex.orderui.confirmation.mvp.views;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.orderui.confirmation.mvp.viewmodels.OrderConfirmationViewModel;

public interface OrderConfirmationView extends MvpView {

    void setBasketData(OrderConfirmationViewModel viewModel);

    void setLocation(LocationEntity location);

    void updateCreditCard(CreditCard creditCard);

    void setUpUIToAddACard();

    void setSlotsFetching();

    void setSlotsOK();

    void setSlotsData(String displayTime);

    void setSlotsNoSlotsAvailable();

    void showInvalidSlotsDialog(LocationSlotsResponse slots);

    void showFetchSlotsDialogError(String title, String message);

    void showSlotsDialog(LocationSlotsResponse slots, SlotResponse selectedSlot);

    void showSlotsDialogError(String title, String message);

    void showNoCardSelectedWarning();

    void showSelectSlotBeforePayment();

    void showPaymentInProgress();

    void hidePaymentInProgress();

    void showPaymentSuccessDialog(OrderMadeModel orderMade);

    void showPaymentFailed(String title, String message);

    void showPossibleDuplicatePayment();

    void invalidCVC();

    void showPaymentRequiresCheckingDialog();

    void showNoInternetDialog();

    void goToAddCard(Integer locationId);

    void goToChooseCard(Integer locationId, Integer cardId);

    void goToUpgradeCard(Integer cardId);

    void goToOrderCompletedPage(OrderMadeModel orderMade);
}
