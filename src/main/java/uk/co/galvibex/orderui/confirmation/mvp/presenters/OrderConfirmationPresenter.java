/*
 * Calls the confirmation view makes into its presenter: lifecycle, checking and making payment,
 * choosing, adding and upgrading a card, collection slots, and moving on to the completed order.
 */
package uk.co.galvibex.orderui.confirmation.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.orderui.confirmation.mvp.views.OrderConfirmationView;

public interface OrderConfirmationPresenter extends MvpPresenter<OrderConfirmationView> {

    void onViewReady();

    void onViewPaused();

    void checkPayment();

    /**
     * confirmDuplicate is a boxed Boolean, so a caller can pass null as well as true or false.
     */
    void makePayment(String cvc, Boolean confirmDuplicate, PaymentContext paymentContext);

    void onGoToOrderCompletedPageClicked();

    void onShowSlotsDialogClicked();

    void onUpgradeCard(int creditCardId, boolean upgrade, String cvc, PaymentContext paymentContext);

    void onUserSelectedCard(int creditCardId);

    void requestChangeCard();

    void retryFetchSlots();

    void slotSelected(SlotResponse slotResponse);
}
