/*
 * Coordinates ordering data for a location: menus, upsells, basket prices, placing and paying for
 * orders, and the list of orders made. Reads go to the memory store first, then the disk store,
 * then the web store. Fetched menus are merged with the cached copy and written back to memory and
 * disk. A refresh handler calls refreshLocationMenu and is started and stopped as callers
 * subscribe to and unsubscribe from a location's menu subject. A successful payment stores the
 * order in both stores and posts an OrderMadeEvent, and order numbers are polled from the web
 * store every ten seconds until one is assigned.
 */
package uk.co.galvibex.order.managers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.order.OrderModuleOptions;
import uk.co.galvibex.order.datastores.OrderDiskStore;
import uk.co.galvibex.order.datastores.OrderMemoryStore;
import uk.co.galvibex.order.datastores.OrderWebStore;
import uk.co.galvibex.order.events.OrderMadeEvent;
import uk.co.galvibex.order.models.OrderPaymentBody;
import uk.co.galvibex.order.models.OrderPaymentProvisionBody;
import uk.co.galvibex.order.models.body.CommitBasketBody;
import uk.co.galvibex.order.models.body.FetchBasketPriceBody;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketResult;
import uk.co.galvibex.order.models.local.BusinessMenusDiskModel;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.local.OrderMakePaymentBody;
import uk.co.galvibex.order.models.local.OrderPaymentResult;
import uk.co.galvibex.order.models.local.OrderUpsellFacade;
import uk.co.galvibex.order.models.local.UpsellActionsFacade;
import uk.co.galvibex.order.models.local.UpsellFacade;
import uk.co.galvibex.order.models.local.UpsellToFacade;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.PortionResponse;
import uk.co.galvibex.order.models.response.UpsellActionsResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.order.models.response.UpsellToResponse;
import uk.co.galvibex.order.models.response.UpsellTriggerOnResponse;
import uk.co.galvibex.order.payments.OrderPaymentGateway;

public class OrderManager {
    private PaymentManager mPaymentManager;
    private OrderPaymentGateway mOrderPaymentGateway;
    private OrderWebStore mWebStore;
    private OrderMemoryStore mMemoryStore;
    private OrderDiskStore mDiskStore;
    private OrderMenuRefreshHandler mOrderMenuRefreshHandler;
    private RxBus mRxBus;
    private OrderModuleOptions mModuleOptions;

    /**
     * Together with mSubscriptionCounter, decides when the refresh handler runs: only the params
     * most recently subscribed to are counted, and unsubscribes for any other params are ignored.
     */
    private volatile LocationMenuParams mLastSubscribedParams = null;
    private volatile int mSubscriptionCounter = 0;

    @Inject
    public OrderManager(
            PaymentManager paymentManager,
            OrderPaymentGateway orderPaymentGateway,
            OrderWebStore orderWebStore,
            OrderMemoryStore orderMemoryStore,
            OrderDiskStore orderDiskStore,
            OrderMenuRefreshHandler orderMenuRefreshHandler,
            RxBus rxBus,
            OrderModuleOptions moduleOptions
    ) {
        mPaymentManager = paymentManager;
        mOrderPaymentGateway = orderPaymentGateway;
        mWebStore = orderWebStore;
        mMemoryStore = orderMemoryStore;
        mDiskStore = orderDiskStore;
        mOrderMenuRefreshHandler = orderMenuRefreshHandler;
        mRxBus = rxBus;
        mModuleOptions = moduleOptions;
        // The handler is given refreshLocationMenu as its callback, so every refresh it triggers
        // goes through the memory-then-disk logic of that method.
        mOrderMenuRefreshHandler.setCallback(this::refreshLocationMenu);
        // Each UserLogoutEvent clears user data from the disk store and the memory store through
        // clearStores.
        rxBus.register(UserLogoutEvent.class).subscribe(event -> clearStores());
    }

    /**
     * Returns a function from the cached menus (null when nothing is cached) to a web fetch. The
     * fetch sends the cached revisions, merges the response with the cache, and writes the merged
     * menus to memory and then disk.
     */
    @NonNull
    private Func1<OrderMenusResponse, Observable<OrderMenusResponse>> fetchLocationMenu(
            final LocationMenuParams params) {
        return cached -> {
            // With a null cache the revision string is "" and mergeMenus returns the fetched menus
            // unchanged.
            return mWebStore.getLocationMenus(params, getOrderMenusRevisions(cached))
                            .map(mergeMenus(cached))
                            .doOnNext(menus -> {
                                        mMemoryStore.storeLocationMenu(params, menus);
                                        mDiskStore.storeLocationMenu(params, menus);
                            });
        };
    }

    /**
     * Identity helper that hands the list to flatMapIterable, so each order is emitted on its own.
     */
    static <T> Iterable<T> iterateOrdersForGetAndCheck(List<T> orders) {
        return orders;
    }

    /**
     * Reads the orders made from disk, drops those older than one day, and writes the survivors
     * back to disk. When the disk list is null or has no recent orders, toList emits an empty list
     * once the source completes, and that empty list is stored.
     */
    private Observable<List<OrderMadeModel>> getAndCheckOrderMade() {
        return mDiskStore.getOrderMade()
                .filter(list -> list != null)
                .flatMapIterable(OrderManager::iterateOrdersForGetAndCheck)
                .filter(l -> !isOlderThenOneDay(l))
                .toList()
                .doOnNext(list -> mDiskStore.storeOrderMade(list));
    }

    /**
     * Resolves one upsell target into basket items. If a category's id is listed, all of that
     * category's items are added. Otherwise an item is added if its own id is listed or any of its
     * portions is listed. Example: categories [5], menuItems [12], portions [40] gives every item
     * in category 5, plus item 12 and any item with portion 40 from other categories. The
     * LinkedHashSet keeps first-seen order and drops items equal to ones already added.
     */
    private List<BasketItem> getBasketItems(OrderMenusResponse menus, UpsellToResponse upsellTo) {
        Set<BasketItem> availableBasketItems = new LinkedHashSet<>();

        for (OrderMenuResponse menu : menus.menus()) {
            for (OrderCategoryResponse category : menu.categories()) {
                if (upsellTo.categories().contains(category.id())) {
                    for (OrderItemResponse item : category.items()) {
                        availableBasketItems.add(BasketItemImmutable.create(item));
                    }
                } else {
                    for (OrderItemResponse item : category.items()) {
                        if (upsellTo.menuItems().contains(item.id())) {
                            availableBasketItems.add(BasketItemImmutable.create(item));
                        } else if (!upsellTo.portions().isEmpty()) {
                            for (PortionResponse portion : item.portions()) {
                                if (upsellTo.portions().contains(portion.id())) {
                                    availableBasketItems.add(BasketItemImmutable.create(item));
                                    // Stops at the first matching portion, since one match is
                                    // enough to add the item.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return new ArrayList<>(availableBasketItems);
    }

    /**
     * Linear scan returning the first menu with the id, or null when none matches.
     */
    @Nullable
    private OrderMenuResponse getMenuWithId(List<OrderMenuResponse> menus, int id) {
        for (OrderMenuResponse menu : menus) {
            if (menu.id() == id) {
                return menu;
            }
        }

        return null;
    }

    /**
     * Builds "id:revision" pairs joined by commas. Example: menu 3 at revision 7 and menu 4 at
     * revision 2 give "3:7,4:2". A null response gives "".
     */
    private String getOrderMenusRevisions(@Nullable OrderMenusResponse orderMenusResponse) {
        if (orderMenusResponse == null) {
            return "";
        }
        StringBuilder revisions = new StringBuilder();
        for (OrderMenuResponse menu : orderMenusResponse.menus()) {
            revisions
                    .append(menu.id())
                    .append(":")
                    .append(menu.revision())
                    .append(",");
        }
        // Removes the trailing comma. The guard means an empty menu list yields "" instead of
        // calling deleteCharAt(-1), which would throw.
        if (revisions.length() != 0) {
            revisions.deleteCharAt(revisions.length() - 1);
        }
        return revisions.toString();
    }

    /**
     * Keeps the upsell's structure: each action becomes an UpsellActionsFacade, and each of its
     * targets is paired with the basket items resolved from the current menus, in the same order.
     */
    private UpsellFacade getUpsellFacade(UpsellResponse upsell, OrderMenusResponse menus) {
        List<UpsellActionsFacade> actions = new ArrayList<>();

        for (UpsellActionsResponse upsellActions : upsell.actions()) {
            List<UpsellToFacade> upsellTo = new ArrayList<>();

            for (UpsellToResponse upsellToResponse : upsellActions.upsellTo()) {
                upsellTo.add(UpsellToFacade.create(
                        upsellToResponse,
                        getBasketItems(menus, upsellToResponse)));
            }

            actions.add(UpsellActionsFacade.create(upsellTo));
        }

        OrderUpsellFacade orderUpsell = OrderUpsellFacade.create(actions);

        return UpsellFacade.create(upsell, orderUpsell);
    }

    /**
     * Gathers every valid upsell across all menus in menu order. An upsell listed in more than one
     * menu is added once per menu.
     */
    private List<UpsellResponse> getUpsells(OrderMenusResponse orderMenusResponse,
            BasketModel basketModel) {
        List<UpsellResponse> upsells = new ArrayList<>();

        for (OrderMenuResponse menu : orderMenusResponse.menus()) {
            for (UpsellResponse upsell : menu.upsells()) {
                if (isValidUpsell(upsell, basketModel)) {
                    upsells.add(upsell);
                }
            }
        }

        return upsells;
    }

    static <T> Iterable<T> iterateOrdersForLastActiveMemory(List<T> orders) {
        return orders;
    }

    static <T> Iterable<T> iterateOrdersForLastActiveDisk(List<T> orders) {
        return orders;
    }

    /**
     * The disk copy is put into memory before the network fetch starts, so memory subscribers see
     * cached menus first. The disk value, or null, then becomes the cache that the fetched menus
     * are merged against.
     */
    private Observable<OrderMenusResponse> initLocationMenu(final LocationMenuParams params) {
        return mDiskStore.getLocationMenu(params)
                .doOnNext(diskLocationMenus -> {
                    if (diskLocationMenus != null) {
                        mMemoryStore.storeLocationMenu(params, diskLocationMenus);
                    }
                })
                .flatMap(fetchLocationMenu(params));
    }

    /**
     * Adds one calendar day to the order timestamp and is true only when now is strictly after
     * that point. Example: an order placed at 10:00 on Monday counts as recent until 10:00 on
     * Tuesday.
     */
    private Boolean isOlderThenOneDay(OrderMadeModel orderMade) {
        Calendar cal = GregorianCalendar.getInstance();
        Calendar now = GregorianCalendar.getInstance();

        cal.setTimeInMillis(orderMade.timestamp());
        cal.add(Calendar.DAY_OF_YEAR, 1);

        return now.after(cal);
    }

    /**
     * True when fewer than 86,400,000 ms (24 hours) have passed. A future timestamp gives a
     * negative difference and so is also true, and a null Long throws when unboxed.
     */
    private boolean isValidTimestamp(Long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();

        return now - timestamp < 86400000L;
    }

    /**
     * Only upsells of type "hard" that have at least one trigger can be valid. Any other type, or
     * an empty trigger list, returns false. Example: a trigger "notPresent" with category 5 makes
     * the upsell invalid once the basket holds any item from category 5.
     */
    private boolean isValidUpsell(UpsellResponse upsell, BasketModel basketModel) {
        if (upsell.type().equals("hard") && !upsell.triggerOn().isEmpty()) {
            // Valid only if every trigger is "notPresent" and none of its entries is in the basket
            for (UpsellTriggerOnResponse triggerOn : upsell.triggerOn()) {
                if (!triggerOn.type().equals("notPresent")) {
                    return false;
                }
                for (Integer categoryId : triggerOn.categories()) {
                    if (basketModel.hasItemFromCategory(categoryId)) {
                        return false;
                    }
                }
                for (Integer portionId : triggerOn.portions()) {
                    if (basketModel.hasItemWithPortion(portionId)) {
                        return false;
                    }
                }
                for (Integer menuItemId : triggerOn.menuItems()) {
                    if (basketModel.hasItem(menuItemId)) {
                        return false;
                    }
                }
                for (String tag : triggerOn.tags()) {
                    if (basketModel.hasItemWithTag(tag)) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Static wrapper so fetchBasketPrice can pair the price response with the basket it priced.
     */
    public static BasketResult createBasketResult(BasketModel orderBasket, FetchBasketPriceResponse response) {
        return BasketResult.createSuccess(response, orderBasket);
    }

    /**
     * Binds the cached menus so the web fetch's map step can merge each fetched response against
     * them.
     */
    private Func1<OrderMenusResponse, OrderMenusResponse> mergeMenus(
            final OrderMenusResponse cached) {
        return fetched -> getMergedMenusTop(cached, fetched);
    }

    /**
     * The disk copy is stamped with the current time in milliseconds, while memory holds the plain
     * response.
     */
    private void storeBusinessMenu(Integer businessId, BusinessMenusResponse businessMenus) {
        mDiskStore.storeBusinessMenu(businessId, BusinessMenusDiskModel.create(
                Calendar.getInstance().getTimeInMillis(),
                businessMenus));
        mMemoryStore.storeBusinessMenu(businessId, businessMenus);
    }

    /**
     * Memory is updated first because the disk write takes the whole list back from memory, so
     * disk ends up mirroring memory's full list, including the new order.
     */
    private void storeOrderMade(OrderMadeModel result) {
        mMemoryStore.storeOrderMade(result);
        mDiskStore.storeOrderMade(mMemoryStore.getOrderMade());
    }

    /**
     * New params reset the counter to 1 and restart the handler for them. The same params start
     * the handler only if the counter had fallen to 0, then increment it. Example: subscribe A
     * (counter 1, start), subscribe A again (2), subscribe B (counter 1, restart with B); a later
     * unsubscribe from A is then ignored.
     */
    private void subscribedTo(@NonNull LocationMenuParams params) {
        if (!params.equals(mLastSubscribedParams)) {
            mLastSubscribedParams = params;
            mSubscriptionCounter = 1;
            mOrderMenuRefreshHandler.stopMenuRefresh();
            mOrderMenuRefreshHandler.startMenuRefresh(params);
        } else {
            if (mSubscriptionCounter == 0) {
                mOrderMenuRefreshHandler.startMenuRefresh(params);
            }
            mSubscriptionCounter++;
        }
    }

    /**
     * Decrements only for the most recently subscribed params and stops the handler when the count
     * reaches 0.
     */
    private void unSubscribedFrom(LocationMenuParams params) {
        if (params.equals(mLastSubscribedParams)) {
            mSubscriptionCounter--;
            if (mSubscriptionCounter == 0) {
                mOrderMenuRefreshHandler.stopMenuRefresh();
            }
        }
    }

    /**
     * The payment result passes through unchanged. Only a successful check stores the order and
     * posts OrderMadeEvent.
     */
    public Observable<CheckPayment> checkPayment(OrderMadeModel orderMadeModel, String paymentSessionId) {
        return mPaymentManager.checkPayment(paymentSessionId)
                             .doOnNext(checkPayment -> {
                                 if (checkPayment.isSuccess()) {
                                     storeOrderMade(orderMadeModel);
                                     mRxBus.post(new OrderMadeEvent());
                                 }
                             });
    }

    public Observable<LocationSlotsResponse> getLocationSlots(Integer locationId) {
        return mWebStore.getLocationSlots(locationId);
    }

    /**
     * Pairs the web price response with the same basket that was sent, producing a success result.
     */
    public Observable<BasketResult> fetchBasketPrice(final BasketModel orderBasket) {
        return mWebStore.fetchBasketPrice(FetchBasketPriceBody.create(orderBasket))
                        .map(fetchBasketPriceResponse -> createBasketResult(orderBasket, fetchBasketPriceResponse));
    }

    /**
     * Looks up the order by bill id, first in memory and otherwise in the disk list, then polls
     * for its number. When no order on disk matches, single() fails with NoSuchElementException,
     * which is wrapped in a GalvibexThrowable. Any other error, including more than one match, is
     * passed on unchanged.
     */
    public Observable<OrderMadeModel> fetchOrderNumber(Integer cursorId) {
        // The memory path goes straight to polling, so it skips the single() check and the error
        // wrapping below.
        if (mMemoryStore.hasOrderMade(cursorId)) {
            return mMemoryStore.getOrderMade(cursorId).flatMap(orderMadeModel -> {
                return this.fetchOrderNumber(orderMadeModel);
            });
        }

        return mDiskStore.getOrderMade()
                         .filter(list -> list != null)
                         .doOnNext(list -> mMemoryStore.storeOrderMade(list))
                         .flatMapIterable(OrderManager::iterateOrdersForFetchOrderNumber)
                         .filter(orderMade -> orderMade.billId().equals(cursorId))
                         .flatMap(orderMadeModel -> {
                             return this.fetchOrderNumber(orderMadeModel);
                         })
                         .single()
                         .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderMadeModel>>() {
                             @Override
                             public Observable<? extends OrderMadeModel> call(Throwable throwable) {
                                 if (throwable instanceof NoSuchElementException) {
                                     return Observable.error(new GalvibexThrowable(throwable));
                                 } else {
                                     return Observable.error(throwable);
                                 }
                             }
                         });
    }

    /**
     * With upsells disabled, this fails with a GalvibexThrowable instead of returning an empty list.
     */
    public Single<List<UpsellResponse>> getAvailableUpsells(BasketModel basketModel) {
        // Upsells come from the menu for the basket's location and order type, filtered against
        // the basket's contents.
        if (mModuleOptions.enableUpsells()) {
            return getLocationMenu(LocationMenuParams.create(basketModel.locationId(), basketModel.orderTypeId()))
                    .map(orderMenusResponse -> getUpsells(orderMenusResponse, basketModel));
        } else {
            return Single.error(
                    new GalvibexThrowable(
                            new Throwable("Upsells are disabled in OrderModuleOptions")));
        }
    }

    /**
     * A null from memory falls through to the web store. The fetched menus are cached in memory
     * only, and disk is not consulted on this path.
     */
    public Observable<BusinessMenusResponse> getBusinessMenus(final Integer businessId) {
        return mMemoryStore.getBusinessMenus(businessId)
                           .flatMap(
                                   memBModel -> {
                                       if (memBModel != null) {
                                           return Observable.just(memBModel);
                                       }
                                       return mWebStore.getBusinessMenu(
                                                               businessId)
                                                       .doOnNext(
                                                               webBusinessMenus -> mMemoryStore.storeBusinessMenu(
                                                                       businessId,
                                                                       webBusinessMenus));
                                   });
    }

    public Single<UpsellFacade> getItemsForUpsell(LocationMenuParams params,
            UpsellResponse upsell) {
        // Resolves the upsell's targets against the location menu so the caller gets concrete
        // basket items.
        if (mModuleOptions.enableUpsells()) {
            return getLocationMenu(params)
                    .map(orderMenusResponse -> getUpsellFacade(upsell, orderMenusResponse));
        } else {
            return Single.error(
                    new GalvibexThrowable(
                            new Throwable("Upsells are disabled in OrderModuleOptions")));
        }
    }

    /**
     * Both paths keep only orders from the last day. The memory path leaves memory unpruned, while
     * the disk path caches the full, unfiltered disk list in memory before filtering. toList emits
     * an empty list when no order qualifies.
     */
    public Observable<List<OrderMadeModel>> getLastActiveOrders() {
        if (mMemoryStore.hasLastOrders()) {
            return Observable
                    .fromCallable(() -> mMemoryStore.getOrderMade())
                    .flatMapIterable(OrderManager::iterateOrdersForLastActiveMemory)
                    .filter(model -> !isOlderThenOneDay(model))
                    .toList()
                    .defaultIfEmpty(new ArrayList<>());
        } else {
            return mDiskStore
                    .getOrderMade()
                    .filter(list -> list != null)
                    .doOnNext(mMemoryStore::storeOrderMade)
                    .flatMapIterable(OrderManager::iterateOrdersForLastActiveDisk)
                    .filter(order -> !isOlderThenOneDay(order))
                    .toList()
                    .defaultIfEmpty(new ArrayList<>());
        }
    }

    /**
     * Returns orders without any age filter. The memory path reads its list when this method is
     * called. On the disk path a null list is filtered out and defaultIfEmpty supplies an empty
     * list.
     */
    public Observable<List<OrderMadeModel>> getLastOrders() {
        if (mMemoryStore.hasLastOrders()) {
            return Observable.just(mMemoryStore.getOrderMade());
        } else {
            return mDiskStore
                    .getOrderMade()
                    .filter(list -> list != null)
                    .doOnNext(mMemoryStore::storeOrderMade)
                    .defaultIfEmpty(new ArrayList<>());
        }
    }

    /**
     * A memory hit returns the subject's first value. Otherwise disk is read: a null means a
     * blocking web fetch with no cache, and a disk copy is returned at once while a background
     * fetch refreshes the stores. first() skips nulls, so the Single yields the first non-null
     * menus.
     */
    public Single<OrderMenusResponse> getLocationMenu(final LocationMenuParams params) {
        return mMemoryStore.hasLocationMenu(params) ?
                mMemoryStore.getLocationMenuSubject(params).first().toSingle() :
                mDiskStore.getLocationMenu(params)
                          .flatMap(localResponse -> {
                              if (localResponse == null) {
                                  return fetchLocationMenu(params).call(null);
                              }
                              return Observable.just(localResponse)
                                               .doOnNext(result -> {
                                                   // This background fetch is subscribed with a
                                                   // no-listener subscriber, so its result only reaches
                                                   // the memory and disk stores. It starts as the disk
                                                   // copy passes through, before the caller receives
                                                   // that copy.
                                                   fetchLocationMenu(params).call(localResponse)
                                                                            .subscribe(
                                                                                    new GalvibexNoListenerSubscriber<>());
                                               });
                          })
                          .first(result -> result != null)
                          .toSingle();
    }

    /**
     * The result follows the order of menusAvailable. For each id the fetched menu is preferred
     * and the cached one is the fallback; ids found in neither list are dropped, and so are
     * fetched menus whose ids are not available. Example: available [1,2,3], fetched {2}, cached
     * {1,2} gives [cached 1, fetched 2].
     */
    public List<OrderMenuResponse> getMergedMenusPort(List<OrderMenuResponse> cachedMenus,
            List<OrderMenuResponse> fetchedMenus,
            List<Integer> menusAvailable) {
        List<OrderMenuResponse> orderMenusResponses = new ArrayList<>(menusAvailable.size());

        for (Integer menuId : menusAvailable) {
            OrderMenuResponse fetchedMenu = getMenuWithId(fetchedMenus, menuId);
            OrderMenuResponse cachedMenu = getMenuWithId(cachedMenus, menuId);

            if (fetchedMenu == null && cachedMenu != null) {
                fetchedMenu = cachedMenu;
            } else if (fetchedMenu == null) {
                System.out.print(
                        "Menu ID in available menus doesn't exist locally or in response from server");
            }

            if (fetchedMenu != null) {
                orderMenusResponses.add(fetchedMenu);
            }
        }

        return orderMenusResponses;
    }

    /**
     * Without a cache, the fetched response is returned as-is, and its menusAvailable list is not
     * applied.
     */
    public OrderMenusResponse getMergedMenusTop(OrderMenusResponse cached,
            OrderMenusResponse fetched) {
        if (cached != null) {
            return fetched
                    .withMenus(getMergedMenusPort(
                            cached.menus(),
                            fetched.menus(),
                            fetched.menusAvailable()));
        } else {
            return fetched;
        }
    }

    /**
     * Items come back in menu, category and item order, not in itemIds order. An item found in
     * several categories is added each time it is found.
     */
    public Single<List<OrderItemResponse>> getOrderItems(LocationMenuParams params,
            List<Integer> itemIds) {
        return getLocationMenu(params).map(menus -> {
            List<OrderItemResponse> items = new ArrayList<>();
            for (OrderMenuResponse menu : menus.menus()) {
                for (OrderCategoryResponse category : menu.categories()) {
                    for (OrderItemResponse item : category.items()) {
                        if (itemIds.contains(item.id())) {
                            items.add(item);
                        }
                    }
                }
            }
            return items;
        });
    }

    static <T> Iterable<T> iterateOrdersForGetOrderMade(List<T> orders) {
        return orders;
    }

    /**
     * Searches only orders from the last day and may emit zero or several orders with the same
     * bill id.
     */
    public Observable<OrderMadeModel> getOrderMade(Integer orderId) {
        return getLastActiveOrders()
                .flatMapIterable(OrderManager::iterateOrdersForGetOrderMade)
                .filter(order -> order.billId().equals(orderId));
    }

    /**
     * Commits the basket first, then builds an OrderMadeModel stamped with the returned bill id
     * and the current time. It pays through the gateway using the commit response, then pairs the
     * payment result with that order. The order is stored and the event posted only when the
     * result and the payment both report success.
     */
    public Observable<OrderPaymentResult> makePayment(final OrderMakePaymentBody orderMakePaymentBody) {
        return mWebStore.commitBasket(CommitBasketBody.create(orderMakePaymentBody.basket(), orderMakePaymentBody.response()))
                        .map(commit -> new Pair<>(commit, OrderMadeModel.create(orderMakePaymentBody.basket(), orderMakePaymentBody.response(), commit.billId(), Calendar.getInstance().getTimeInMillis())))
                        .flatMap(commitOrderMadePair -> mPaymentManager.makePayment(
                                mOrderPaymentGateway,
                                OrderPaymentBody.create(
                                        orderMakePaymentBody.cvc(),
                                        orderMakePaymentBody.legacyContext(),
                                        OrderPaymentProvisionBody.create(
                                                commitOrderMadePair.first,
                                                orderMakePaymentBody.response(),
                                                orderMakePaymentBody.creditCardId(),
                                                orderMakePaymentBody.confirmDuplicate()))).map(paymentResult ->
                                        new Pair<>(paymentResult, commitOrderMadePair.second)))
                        .map(result -> OrderPaymentResult.create(result.first, result.second))
                        .onErrorReturn(throwable -> OrderPaymentResult.createError((GalvibexThrowable) throwable))
                        .doOnNext(result -> {
                            if (result.success() && result.result().isSuccess()) {
                                storeOrderMade(result.orderMade());
                                mRxBus.post(new OrderMadeEvent());
                            }
                        });
    }

    /**
     * With menus in memory, their current value is the cache that the fetch is merged against.
     * Otherwise the first load goes through disk via initLocationMenu.
     */
    public Observable<OrderMenusResponse> refreshLocationMenu(
            final LocationMenuParams params) {
        if (mMemoryStore.hasLocationMenu(params)) {
            return mMemoryStore.getLocationMenuSubject(params)
                               .first()
                               .flatMap(fetchLocationMenu(params));
        } else {
            return initLocationMenu(params);
        }
    }

    /**
     * Returns the memory subject itself. The subscribe and unsubscribe hooks keep the refresh
     * handler running only while someone is listening to the latest params.
     */
    public Observable<OrderMenusResponse> subscribeToLocationMenu(
            LocationMenuParams params) {
        return mMemoryStore.getLocationMenuSubject(params)
                           .doOnSubscribe(() -> subscribedTo(params))
                           .doOnUnsubscribe(() -> unSubscribedFrom(params));
    }

    private void clearStores() {
        mDiskStore.clearUserData();
        mMemoryStore.clearUserData();
    }

    static <T> Iterable<T> iterateOrdersForFetchOrderNumber(List<T> orders) {
        return orders;
    }

    /**
     * Re-sends the request 10 seconds after each completed response and retries 10 seconds after
     * each error, with no limit on either. takeUntil passes along the first model whose order
     * number is non-null and then completes. last() emits that model, which is then stored in
     * memory and on disk.
     */
    public Observable<OrderMadeModel> fetchOrderNumber(final OrderMadeModel orderMadeModel) {
        return mWebStore.getOrderNumber(orderMadeModel.billId())
                        .map((orderNumberResponse) -> orderMadeModel.withOrderNumber(orderNumberResponse.bill()
                                                                                                        .orderNumber()))
                        // Poll every 10 seconds until the order number is assigned
                        .repeatWhen(observable -> observable.delay(10, TimeUnit.SECONDS))
                        .retryWhen(observable -> observable.delay(10, TimeUnit.SECONDS))
                        .takeUntil(order -> order.orderNumber() != null)
                        .last()
                        .doOnNext(this::storeOrderMade);
    }
}
