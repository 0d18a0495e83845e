/*
 * Keeps two baskets: mBasket, the latest one the customer built, and mPricedBasket, the last one
 * the server priced, with mLastResponse holding that price. Every basket change goes through
 * changeBasket, which shows the new basket at once, asks the server to price it, and then either
 * makes it the priced basket or puts the priced one back. Menus arrive from a live subscription
 * and from explicit refreshes, and each one prunes basket lines it no longer lists. Placing an
 * order needs a priced, non-empty basket and may first offer one upsell.
 */
package uk.co.galvibex.orderui.menu.mvp.presenters;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderMenuInteractor;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketResult;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.order.utils.OrderErrorStringUtil;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.BasketStatusViewModel;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.ChangeBasketAction;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.OrderMenuViewModel;
import uk.co.galvibex.orderui.menu.mvp.views.OrderMenuView;

/**
 * Runs the menu screen: the live menu of the location, the basket and its server price, the
 * routing of each item to the customisation it needs, and the upsells offered before the order is
 * placed.
 */
public class OrderMenuPresenterImpl extends MvpBasePresenter<OrderMenuView> implements OrderMenuPresenter {

    /** customisationType of items customised one modifier group at a time. */
    public static final String CUSTOMISATION_FLOW = "flow";
    /** customisationType of set menus (one choice per course). */
    public static final String CUSTOMISATION_SET_MENU = "setMenu";

    /**
     * Taken from the basket the constructor settles on, not from its own arguments, so a restored
     * or passed-in basket decides which menu loads.
     */
    private final int mLocationId;
    private final int mOrderTypeId;
    private final String mTableNumber;
    private final OrderMenuInteractor mOrderMenuInteractor;
    private final BasketInteractor mBasketInteractor;
    private final BusinessInteractor mBusinessInteractor;
    private final UpsellsInteractor mUpsellsInteractor;
    private final OrderErrorStringUtil mErrorStringUtil;
    private final UserInteractor mUserInteractor;

    /**
     * True while an upsell may still be offered before confirmation; cleared once the customer
     * adds, rejects or dismisses one.
     */
    private boolean mUpsellsPending;
    /**
     * The basket on screen, which may be a change still being priced.
     */
    private BasketModel mBasket;
    /**
     * Compared by identity with mBasket to tell whether the basket on screen is the priced one.
     */
    private BasketModel mPricedBasket;
    private BasketStatusViewModel mBasketStatus;
    /**
     * Kept when a later pricing fails, and null until the first pricing succeeds.
     */
    private FetchBasketPriceResponse mLastResponse;
    /**
     * Null until the first menu arrives, which drives the loading and no-data modes.
     */
    private OrderMenusResponse mMenus;
    private String mAllergyInfoUrl;
    /**
     * Recreated in onViewReady because onViewPaused unsubscribes it, and an unsubscribed
     * CompositeSubscription cancels anything added afterwards.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Held apart from mSubscriptions so each new price request can cancel the one before, and only
     * the latest basket change is ever applied.
     */
    private Subscription mPriceSubscription;

    /**
     * A basket passed in (an existing basket) decides the location, order type and table; saved
     * state, when there is some, wins over both.
     */
    public OrderMenuPresenterImpl(int locationId, int orderTypeId, String tableNumber, boolean upsellsPending,
            BasketStatusViewModel basketStatus, BasketModel basket, OrderMenuInteractor orderMenuInteractor,
            BasketInteractor basketInteractor, BusinessInteractor businessInteractor,
            UpsellsInteractor upsellsInteractor, OrderErrorStringUtil errorStringUtil, UserInteractor userInteractor) {
        // A saved status supplies both the basket and its last price response.
        if (basketStatus != null) {
            basket = basketStatus.basket();
            mLastResponse = basketStatus.response();
        }
        // Neither source gave a basket, so an empty one is made from the arguments.
        if (basket == null) {
            basket = BasketModel.create(locationId, orderTypeId, tableNumber);
        }
        mBasket = basket;
        // Starting both fields on the same object counts the basket as priced, so showBasket
        // redisplays it without a request when mLastResponse is also present.
        mPricedBasket = basket;
        mBasketStatus = basketStatus;
        mLocationId = basket.locationId();
        mOrderTypeId = basket.orderTypeId();
        mTableNumber = basket.tableNumber();
        mUpsellsPending = upsellsPending;
        mOrderMenuInteractor = orderMenuInteractor;
        mBasketInteractor = basketInteractor;
        mBusinessInteractor = businessInteractor;
        mUpsellsInteractor = upsellsInteractor;
        mErrorStringUtil = errorStringUtil;
        mUserInteractor = userInteractor;
    }

    @Override
    public void onViewReady() {
        mSubscriptions = new CompositeSubscription();
        // Nothing loads until a user is known; without one the view is sent to log in with the
        // location, order type and table.
        mSubscriptions.add(mUserInteractor.hasUser().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasUser) {
                if (hasUser) {
                    start();
                } else {
                    getView().onUserNeedsToLogin(mLocationId, mOrderTypeId, mTableNumber);
                }
            }
        }));
    }

    private void start() {
        mSubscriptions.add(mBusinessInteractor.getLocation(mLocationId).subscribe(new GalvibexSafeSubscriber<LocationEntity>() {
            @Override
            public void onNext(LocationEntity location) {
                getView().setLocation(location, null);
            }
        }));
        // Both this live subscription and refreshMenu feed onMenus, so a menu pushed later
        // replaces the shown one and prunes the basket again.
        mSubscriptions.add(mOrderMenuInteractor.subscribeToLocationMenu(mLocationId, mOrderTypeId)
                .subscribe(new GalvibexSafeSubscriber<OrderMenusResponse>() {
                    @Override
                    public void onNext(OrderMenusResponse menus) {
                        onMenus(menus);
                    }
                }));
        // The basket is shown first, and a refresh runs only when no menu is held yet, so a
        // resumed screen keeps the menu it had.
        showBasket();
        if (mMenus == null) {
            refreshMenu();
        }
    }

    private void showBasket() {
        // A priced basket that is still current is redisplayed from mLastResponse; otherwise, for
        // example after a pause cut off a pricing, mBasket is priced again.
        if (mLastResponse != null && mBasket == mPricedBasket) {
            getView().showFetchingBasket(ChangeBasketAction.createRefresh(mBasket), mBasket, mLastResponse);
            getView().updateBasket(mBasket, mLastResponse);
            updatePlaceOrderButton();
        } else {
            changeBasket(ChangeBasketAction.createRefresh(mBasket), mBasket);
        }
    }

    @Override
    public void onViewPaused() {
        mSubscriptions.unsubscribe();
        // A price request stopped here leaves mBasket unpriced, which showBasket notices when the
        // view is ready again.
        if (mPriceSubscription != null) {
            mPriceSubscription.unsubscribe();
        }
    }

    @Override
    public void refreshMenu() {
        // Loading mode only when there is nothing to show; a refresh over an existing menu runs
        // quietly.
        if (mMenus == null) {
            getView().setModeLoading();
        }
        mSubscriptions.add(mOrderMenuInteractor.refreshLocationMenu(mLocationId, mOrderTypeId)
                .subscribe(new GalvibexSubscriber<OrderMenusResponse>() {
                    @Override
                    public void onNext(OrderMenusResponse menus) {
                        onMenus(menus);
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // A failed refresh keeps any menu already shown; only a screen with no
                        // menu switches to no-data.
                        if (mMenus == null) {
                            getView().setModeNoData();
                        }
                    }
                }));
    }

    /**
     * Shows a (new) menu; basket items no longer on it are taken out and the customer told.
     */
    private void onMenus(OrderMenusResponse menus) {
        // A null response is ignored.
        if (menus == null) return;
        // Stored before the empty check, so an empty response still counts as a received menu and
        // start will not refresh again.
        mMenus = menus;
        // With no menus the basket is not pruned, as this return skips the loop below.
        if (menus.menus().isEmpty()) {
            getView().setModeNoMenus();
            return;
        }
        List<OrderCategoryResponse> categories = new ArrayList<>();
        // Reset each time so an address from an older menu does not linger; the first non-empty
        // one in menu order wins.
        mAllergyInfoUrl = null;
        for (OrderMenuResponse menu : menus.menus()) {
            categories.addAll(menu.categories());
            if (mAllergyInfoUrl == null && menu.allergyInfoUri() != null && !menu.allergyInfoUri().isEmpty()) {
                mAllergyInfoUrl = menu.allergyInfoUri();
            }
        }
        getView().updateMenu(OrderMenuViewModel.create(categories, menus.menus(), mAllergyInfoUrl));
        getView().setModeContent();
        if (mAllergyInfoUrl != null) {
            getView().showAllergyInfoButton();
        }

        // Keeps only the lines whose item id is still on some menu. Example: three lines with one
        // item withdrawn leave two, the sizes differ, and the two-line basket is priced after the
        // customer is told.
        List<BasketItemImmutable> kept = new ArrayList<>();
        for (BasketItemImmutable item : mBasket.items()) {
            if (isOnMenu(item.orderItem().id())) kept.add(item);
        }
        if (kept.size() != mBasket.items().size()) {
            BasketModel basket = mBasket.withItems(kept);
            getView().showBasketChangedDialog();
            changeBasket(ChangeBasketAction.createRefresh(basket), basket);
        }
    }

    /**
     * Scans every item of every category of every menu, comparing the boxed ids with equals.
     */
    private boolean isOnMenu(Integer itemId) {
        for (OrderMenuResponse menu : mMenus.menus()) {
            for (OrderCategoryResponse category : menu.categories()) {
                for (OrderItemResponse item : category.items()) {
                    if (item.id().equals(itemId)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Prices the changed basket. The change is kept only once the server has priced it and the
     * basket is within the venue's maximum order size; otherwise the basket stays as it was.
     */
    private void changeBasket(ChangeBasketAction action, BasketModel basket) {
        // The fallback is the last priced basket, not mBasket: if a second change starts while the
        // first is still pricing, a failure returns to the basket before both.
        final BasketModel previous = mPricedBasket;
        // The change is shown at once, before the server answers.
        mBasket = basket;
        mBasketStatus = BasketStatusViewModel.createFetching(action, basket, mLastResponse);
        getView().showFetchingBasket(action, basket, mLastResponse);
        // The button stays off until a price for this basket arrives.
        getView().disablePlaceOrderBtn();
        // Dropping the earlier request means its answer can never overwrite this newer basket.
        if (mPriceSubscription != null) {
            mPriceSubscription.unsubscribe();
        }
        mPriceSubscription = mBasketInteractor.fetchBasketPrice(basket).subscribe(new GalvibexSubscriber<BasketResult>() {
            @Override
            public void onNext(BasketResult result) {
                // Too large: the status records the previous basket and the change is undone.
                if (result.exceededMaxSize()) {
                    mBasketStatus = BasketStatusViewModel.createExceededMaxOrderSize(action, previous, mLastResponse);
                    getView().showExceededOrderSize();
                    restore(previous);
                } else {
                    // The server's basket replaces the one sent and becomes the priced basket
                    // along with its response.
                    mBasket = result.basket();
                    mPricedBasket = mBasket;
                    mLastResponse = result.response();
                    mBasketStatus = BasketStatusViewModel.createSuccess(action, mBasket, mLastResponse);
                    getView().updateBasket(mBasket, mLastResponse);
                    updatePlaceOrderButton();
                }
            }

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                // The error becomes a title and message pair, kept in the status with the previous
                // basket so saved state can still show it.
                Pair<String, String> text = mErrorStringUtil.fetchBasketPrice(throwable);
                mBasketStatus = BasketStatusViewModel.createError(action, previous, mLastResponse, text.first, text.second);
                getView().showFetchBasketError(text.first, text.second);
                restore(previous);
            }
        });
    }

    /**
     * Puts the last priced basket back on screen. With no price response there is nothing to
     * redisplay, so only the button is updated, and it then stays disabled.
     */
    private void restore(BasketModel previous) {
        mBasket = previous;
        if (mLastResponse != null) {
            getView().showFetchingBasket(ChangeBasketAction.createRefresh(previous), previous, mLastResponse);
            getView().updateBasket(previous, mLastResponse);
        }
        updatePlaceOrderButton();
    }

    /**
     * Enabled only for a non-empty basket that has a price response.
     */
    private void updatePlaceOrderButton() {
        if (mBasket.items().isEmpty() || mLastResponse == null) {
            getView().disablePlaceOrderBtn();
        } else {
            getView().enablePlaceOrderBtn();
        }
    }

    /**
     * A tapped menu item goes straight into the basket unless something must be chosen first: a
     * portion, a required modifier, or the courses of a set menu.
     */
    @Override
    public void addOrderItem(OrderItemResponse orderItem) {
        BasketItemImmutable item = BasketItemImmutable.create(orderItem);
        // Checks run in order: a set menu always gets its own dialog, even with several portions;
        // otherwise two or more portions, or any required modifier, open the required-selection
        // dialog. Example: one portion and no required modifiers goes straight to addBasketItem.
        if (CUSTOMISATION_SET_MENU.equals(orderItem.customisationType())) {
            getView().showSetMenuCustomizationDialog(item, true, null);
        } else if (orderItem.portions().size() > 1 || !item.requiredDisplayModifiers().isEmpty()) {
            getView().showRequiredSelectionDialog(item);
        } else {
            addBasketItem(item);
        }
    }

    @Override
    public void addBasketItem(BasketItemImmutable item) {
        // Builds a new list rather than adding to mBasket.items(), so the basket that may be
        // restored keeps its own lines.
        List<BasketItemImmutable> items = new ArrayList<>(mBasket.items());
        items.add(item);
        changeBasket(ChangeBasketAction.createAddItem(item), mBasket.withItems(items));
    }

    @Override
    public void addBasketItems(List<BasketItem> newItems) {
        // Cleared before the empty check, so adding nothing from an upsell still ends the upsell
        // offer.
        mUpsellsPending = false;
        if (newItems.isEmpty()) return;
        List<BasketItemImmutable> items = new ArrayList<>(mBasket.items());
        for (BasketItem item : newItems) {
            // Each built item is cast to BasketItemImmutable, which build() must return or the
            // cast throws.
            items.add((BasketItemImmutable) item.build());
        }
        BasketModel basket = mBasket.withItems(items);
        changeBasket(ChangeBasketAction.createAddItems(basket), basket);
    }

    @Override
    public void updateBasketItem(BasketItemImmutable item, int position) {
        List<BasketItemImmutable> items = new ArrayList<>(mBasket.items());
        // A position outside the list appends the item instead; for example, -1 from an
        // editBasketItem that found no equal line adds the edited item as a new line.
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
        } else {
            items.add(item);
        }
        changeBasket(ChangeBasketAction.createUpdateItem(item, position), mBasket.withItems(items));
    }

    /**
     * The basket list groups lines, so the line is found by value; its index in the basket is the
     * position the customisation dialog hands back.
     */
    @Override
    public void editBasketItem(BasketItemImmutable item, int position) {
        // indexOf gives -1 when no equal line exists. The dialog follows customisationType: set
        // menu, flow, or simple for any other value, null included, since equals is called on the
        // constants.
        int index = mBasket.items().indexOf(item);
        if (CUSTOMISATION_SET_MENU.equals(item.orderItem().customisationType())) {
            getView().showSetMenuCustomizationDialog(item, false, index);
        } else if (CUSTOMISATION_FLOW.equals(item.orderItem().customisationType())) {
            getView().showFlowCustomizationDialog(item, false, index);
        } else {
            getView().showSimpleCustomizationDialog(item, false, index);
        }
    }

    @Override
    public void removeBasketItem(BasketItem item) {
        List<BasketItemImmutable> items = new ArrayList<>(mBasket.items());
        // Removes the first line equal to item; with none, nothing is priced again.
        int index = items.indexOf(item);
        if (index < 0) return;
        BasketItemImmutable removed = items.remove(index);
        changeBasket(ChangeBasketAction.createRemoveItem(removed), mBasket.withItems(items));
    }

    /**
     * Extras are on by default; the basket lists the ones the customer took off.
     */
    @Override
    public void removeExtra(String extraId) {
        List<String> extras = new ArrayList<>(mBasket.extras());
        // Taking off the same extra twice lists it once, though the basket is still priced again.
        if (!extras.contains(extraId)) extras.add(extraId);
        changeBasket(ChangeBasketAction.createRemoveExtra(extraId), mBasket.withExtras(extras));
    }

    @Override
    public void removeReward(UserRewardResponse reward) {
        List<UserRewardResponse> rewards = new ArrayList<>(mBasket.rewards());
        // Removes the first equal reward; if none matches, the unchanged list is still priced
        // again.
        rewards.remove(reward);
        changeBasket(ChangeBasketAction.createRemoveReward(reward), mBasket.withRewards(rewards));
    }

    /**
     * "Customise" from the required-selection dialog: the item goes back to that dialog (simple)
     * or into the basket (step by step) once customised.
     */
    @Override
    public void onCustomiseClicked(BasketItemImmutable item) {
        // Only flow items go to the step-by-step dialog; every other type, set menus included,
        // opens the simple one. The true flag marks the call as coming from required selection,
        // with no basket position.
        if (CUSTOMISATION_FLOW.equals(item.orderItem().customisationType())) {
            getView().showFlowCustomizationDialog(item, true, null);
        } else {
            getView().showSimpleCustomizationDialog(item, true, null);
        }
    }

    @Override
    public void onShowAllergyInfoClicked() {
        // Without an address from the current menu the tap does nothing.
        if (mAllergyInfoUrl != null) {
            getView().showAllergyInfo(mAllergyInfoUrl);
        }
    }

    /**
     * Offers the first upsell the basket triggers, once; without one (or with upsells switched
     * off) the order goes on to confirmation.
     */
    @Override
    public void placeOrder() {
        // Returns silently while the basket is empty, unpriced, or has a change still being
        // priced.
        if (mBasket.items().isEmpty() || mLastResponse == null || mBasket != mPricedBasket) return;
        // Upsells already handled: straight to confirmation with the priced order.
        if (!mUpsellsPending) {
            getView().goToOrderConfirmation(mBasket, mLastResponse.order());
            return;
        }
        // Captured so the upsell and the confirmation use the basket that was placed, even if
        // mBasket changes while upsells load.
        final BasketModel basket = mBasket;
        mSubscriptions.add(mUpsellsInteractor.getAvailableUpsells(basket).subscribe(new GalvibexSubscriber<List<UpsellResponse>>() {
            @Override
            public void onNext(List<UpsellResponse> upsells) {
                // Only the first upsell is shown; an empty list goes on to confirmation.
                if (upsells.isEmpty()) {
                    getView().goToOrderConfirmation(basket, mLastResponse.order());
                } else {
                    getView().showUpsellsDialog(basket, upsells.get(0));
                }
            }

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                // A failed upsell lookup does not hold up the order.
                getView().goToOrderConfirmation(basket, mLastResponse.order());
            }
        }));
    }

    @Override
    public void upsellsDismissed() {
        // Closing without a choice only clears the flag; placing the order again then skips
        // upsells.
        mUpsellsPending = false;
    }

    @Override
    public void upsellsRejected() {
        // The flag is cleared first so placeOrder goes straight to confirmation instead of
        // fetching upsells again.
        mUpsellsPending = false;
        placeOrder();
    }

    @Override
    public boolean getUpsellsPending() {
        return mUpsellsPending;
    }

    @Override
    public Parcelable getBasketParcelable() {
        // A status caught mid-fetch, or none, is saved as a success of the last priced basket and
        // response, so state restored through the constructor never resumes a half-applied change.
        if (mBasketStatus == null || mBasketStatus.fetching()) {
            return BasketStatusViewModel.createSuccess(ChangeBasketAction.createRefresh(mPricedBasket), mPricedBasket, mLastResponse);
        }
        return mBasketStatus;
    }
}
