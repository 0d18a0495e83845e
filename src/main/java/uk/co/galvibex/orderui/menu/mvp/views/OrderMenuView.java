/*
 * Lists the callbacks that drive the order-menu screen. They cover its display mode, the venue
 * header and menu, basket pricing feedback, item customisation and required-selection dialogs,
 * messages, and navigation to login, confirmation and upsells. The basket-related methods take the
 * same values that BasketStatusViewModel and ChangeBasketAction carry: the basket, its price
 * response and the triggering change.
 */
package uk.co.galvibex.orderui.menu.mvp.views;

import uk.co.galvibex.core.business.models.persistance.BusinessEntity;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.ChangeBasketAction;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.OrderMenuViewModel;

public interface OrderMenuView extends MvpView {

    /**
     * Each of the four setMode methods selects one whole-screen state: loading, no data, no menus
     * or content.
     */
    void setModeLoading();

    void setModeNoData();

    void setModeNoMenus();

    void setModeContent();

    void setLocation(LocationEntity locationEntity, BusinessEntity businessEntity);

    void updateMenu(OrderMenuViewModel viewModel);

    /**
     * Its arguments match BasketStatusViewModel.createFetching: the change in progress, the
     * basket, and a previous price response that may be null.
     */
    void showFetchingBasket(ChangeBasketAction control, BasketModel basketModel, FetchBasketPriceResponse response);

    /**
     * This receives a basket together with the price response for that basket, as in the success
     * state.
     */
    void updateBasket(BasketModel basketModel, FetchBasketPriceResponse response);

    void showBasketChangedDialog();

    void disablePlaceOrderBtn();

    void enablePlaceOrderBtn();

    void showAllergyInfoButton();

    void showAllergyInfo(String allergyInfo);

    /**
     * It passes the location id, order type id and table number through to the login step.
     */
    void onUserNeedsToLogin(int locationId, int orderTypeId, String tableNumber);

    void showMessage(String title, String message);

    void showFetchBasketError(String title, String message);

    /**
     * The three customisation dialogs share one shape: the item, whether it was reached from a
     * required selection, and a boxed position.
     */
    void showSimpleCustomizationDialog(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer itemPosition);

    void showFlowCustomizationDialog(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer position);

    void showSetMenuCustomizationDialog(BasketItemImmutable setMenuItem, boolean fromRequiredSelection, Integer position);

    void showRequiredSelectionDialog(BasketItemImmutable menuItem);

    void showRequiredModifierDialog(BasketModifierImmutable modifier);

    void goToOrderConfirmation(BasketModel basketModel, BasketResponse orderResponse);

    /**
     * This matches the exceedMaxOrderSize state of BasketStatusViewModel.
     */
    void showExceededOrderSize();

    /**
     * UpsellsDetailPresenter.getUpsellFacade takes this same basket and upsell pair.
     */
    void showUpsellsDialog(BasketModel model, UpsellResponse upsellResponse);
}
