/*
 * Sends each OrderService request through mWebStoreUtil.call, which is inherited from
 * BaseWebStore, and returns the resulting Observable. There is one method per remote operation:
 * basket price and commit, last orders, business and location menus, order number, location slots
 * and payment provisioning. All but getLocationMenus return the wrapped call unchanged.
 * getLocationMenus also rewrites each category's items so that every item carries the id of its
 * category.
 */
package uk.co.galvibex.order.datastores;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.order.api.OrderService;
import uk.co.galvibex.order.models.OrderPaymentProvisionBody;
import uk.co.galvibex.order.models.body.BusinessLastOrderBody;
import uk.co.galvibex.order.models.body.CommitBasketBody;
import uk.co.galvibex.order.models.body.FetchBasketPriceBody;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;
import uk.co.galvibex.order.models.response.CommitBasketResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.LastOrdersResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.OrderNumberResponse;

public class OrderWebStore extends BaseWebStore {
    private OrderService mOrderService;

    public OrderWebStore(OrderService orderService, WebStoreUtil webStoreUtil) {
        super(webStoreUtil);
        mOrderService = orderService;
    }

    public Observable<CommitBasketResponse> commitBasket(CommitBasketBody commitBasketBody) {
        return mWebStoreUtil.call(mOrderService.commitBasket(commitBasketBody));
    }

    public Observable<FetchBasketPriceResponse> fetchBasketPrice(FetchBasketPriceBody fetchBasketPriceBody) {
        return mWebStoreUtil.call(mOrderService.fetchBasketPrice(fetchBasketPriceBody));
    }

    public Observable<LastOrdersResponse> getBusinessLastOrder(Integer businessId, Integer orderTypeId) {
        // Only the order type id goes into the BusinessLastOrderBody request body; the business id
        // is passed as a separate argument.
        return mWebStoreUtil.call(mOrderService.getBusinessLastOrder(businessId, BusinessLastOrderBody.create(orderTypeId)));
    }

    public Observable<BusinessMenusResponse> getBusinessMenu(Integer businessId) {
        return mWebStoreUtil.call(mOrderService.getBusinessMenu(businessId));
    }

    public Observable<OrderMenusResponse> getLocationMenus(LocationMenuParams params, String curr) {
        // Only locationId and orderTypeId from params are sent, together with curr. The map step
        // runs on each response the call emits, before any subscriber sees it.
        return mWebStoreUtil.call(mOrderService.getLocationMenus(params.locationId(), params.orderTypeId(), curr))
            .map(value -> {
                // Tag every item with the id of the category it belongs to
                for (OrderMenuResponse orderMenu : value.menus()) {
                    for (OrderCategoryResponse orderCategory : orderMenu.categories()) {
                        // Presized to the current item count, because each item yields exactly one
                        // entry.
                        List<OrderItemResponse> orderItems = new ArrayList<>(orderCategory.items().size());

                        for (OrderItemResponse orderItem : orderCategory.items()) {
                            // The item returned by withCategoryId is what gets stored, so the list
                            // is rebuilt from those results. For example, category 7 holding items
                            // A and B ends up with A and B both carrying category id 7.
                            orderItems.add(orderItem.withCategoryId(orderCategory.id()));
                        }

                        // The category's own list is cleared and refilled in place, so the same
                        // response object now holds the tagged items. This requires items() to
                        // return a mutable list.
                        orderCategory.items().clear();
                        orderCategory.items().addAll(orderItems);
                    }
                }
                // The same response instance is emitted, now carrying the tagged items.
                return value;
            });
    }

    public Observable<OrderNumberResponse> getOrderNumber(Integer billId) {
        return mWebStoreUtil.call(mOrderService.getOrderNumber(billId));
    }

    public Observable<LocationSlotsResponse> getLocationSlots(Integer locationId) {
        return mWebStoreUtil.call(mOrderService.getLocationSlots(locationId));
    }

    public Observable<ProvisionResponse> provisionOrderPayment(OrderPaymentProvisionBody orderPaymentProvisionBody) {
        return mWebStoreUtil.call(mOrderService.provisionOrderPayment(orderPaymentProvisionBody));
    }
}
