/*
 * Calls the menu screen makes into its presenter: lifecycle and menu refresh, adding, editing and
 * removing basket lines, extras and rewards, opening customisation and allergy information,
 * placing the order, and the upsell outcome.
 */
package uk.co.galvibex.orderui.menu.mvp.presenters;

import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.orderui.menu.mvp.views.OrderMenuView;

public interface OrderMenuPresenter extends MvpPresenter<OrderMenuView> {

    void onViewReady();

    void onViewPaused();

    void refreshMenu();

    void addOrderItem(OrderItemResponse item);

    void addBasketItem(BasketItemImmutable item);

    void addBasketItems(List<BasketItem> items);

    void updateBasketItem(BasketItemImmutable item, int position);

    void editBasketItem(BasketItemImmutable item, int position);

    void removeBasketItem(BasketItem item);

    void removeExtra(String extraId);

    void removeReward(UserRewardResponse reward);

    void onCustomiseClicked(BasketItemImmutable item);

    void onShowAllergyInfoClicked();

    void placeOrder();

    void upsellsDismissed();

    void upsellsRejected();

    /**
     * Lets the screen save whether an upsell is still due.
     */
    boolean getUpsellsPending();

    /**
     * Basket state the screen can save and later pass back to rebuild the presenter.
     */
    Parcelable getBasketParcelable();
}
