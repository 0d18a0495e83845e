/*
 * Holds order data in memory for the life of this object. Orders made sit in a map keyed by bill
 * id, business menus in a SparseArray keyed by business id, and location menus in one
 * BehaviorSubject per params. A location menu is pushed into its subject when stored, so current
 * subscribers receive it at once and later subscribers get the latest value. clearUserData resets
 * only the orders made, so cached menus survive it.
 */
package uk.co.galvibex.order.datastores;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;

public class OrderMemoryStore {
    private Map<Integer, OrderMadeModel> mOrderMade = new HashMap<>();
    private SparseArray<BusinessMenusResponse> mBusinessMenus = new SparseArray<>();

    private HashMap<LocationMenuParams, BehaviorSubject<OrderMenusResponse>> mLocationMenuSubjectMap = new HashMap<>();

    private RxSubjectFactory mRxSubjectFactory;

    public OrderMemoryStore(RxSubjectFactory rxSubjectFactory) {
        mRxSubjectFactory = rxSubjectFactory;
    }

    public void clearUserData() {
        // A fresh map replaces the old one and drops every stored order; hasLastOrders then
        // returns false until storeOrderMade adds one again.
        mOrderMade = new HashMap<>();
    }

    public Observable<BusinessMenusResponse> getBusinessMenus(Integer businessId) {
        // The lookup runs when the Observable is subscribed, not when this method is called, so a
        // menu stored in between is still seen.
        return Observable.fromCallable(() -> mBusinessMenus.get(businessId));
    }

    /**
     * Hands out the subject for these params: an existing usable one, a replacement when the
     * stored one is null, completed or errored, or a new one for unseen params. A completed or
     * errored subject would pass nothing further to subscribers, hence the replacement.
     * Synchronized so two callers asking for the same new params get one shared subject instead of
     * each creating and storing their own.
     */
    public synchronized BehaviorSubject<OrderMenusResponse> getLocationMenuSubject(LocationMenuParams params) {
        if (mLocationMenuSubjectMap.containsKey(params)) {
            BehaviorSubject<OrderMenusResponse> locationMenuSubject = mLocationMenuSubjectMap.get(params);

            if (locationMenuSubject == null || locationMenuSubject.hasCompleted() || locationMenuSubject.hasThrowable()) {
                // The location menu subject is no longer in a valid state, so create a new one
                locationMenuSubject = mRxSubjectFactory.createBehaviourSubject();
                mLocationMenuSubjectMap.put(params, locationMenuSubject);
            }

            return locationMenuSubject;
        }
        BehaviorSubject<OrderMenusResponse> locationMenuSubject = mRxSubjectFactory.createBehaviourSubject();
        mLocationMenuSubjectMap.put(params, locationMenuSubject);
        return locationMenuSubject;
    }

    public Observable<OrderMadeModel> getOrderMade(Integer billId) {
        OrderMadeModel orderMadeModel = mOrderMade.get(billId);

        if (orderMadeModel != null) {
            return Observable.just(orderMadeModel);
        } else {
            // empty() completes without emitting, so callers see no item at all for an unknown
            // bill id.
            return Observable.empty();
        }
    }

    public boolean hasLastOrders() {
        return !mOrderMade.isEmpty();
    }

    public boolean hasLocationMenu(LocationMenuParams params) {
        // True only when a subject exists for these params and has received at least one value; a
        // subject created by getLocationMenuSubject but never fed still counts as absent.
        return mLocationMenuSubjectMap.containsKey(params) && mLocationMenuSubjectMap.get(params) != null && mLocationMenuSubjectMap.get(params).hasValue();
    }

    public boolean hasOrderMade(Integer billId) {
        return mOrderMade.get(billId) != null;
    }

    public void storeBusinessMenu(Integer businessId, BusinessMenusResponse menusResponse) {
        mBusinessMenus.put(businessId, menusResponse);
    }

    public void storeLocationMenu(LocationMenuParams params, OrderMenusResponse menusResponse) {
        // Going through getLocationMenuSubject means a store also replaces a completed or errored
        // subject before emitting, so the new menu is never pushed into a dead subject.
        getLocationMenuSubject(params).onNext(menusResponse);
    }

    public void storeOrderMade(OrderMadeModel orderMade) {
        // Keyed by billId, so storing a second order with the same bill id overwrites the first.
        mOrderMade.put(orderMade.billId(), orderMade);
    }

    public void storeOrderMade(List<OrderMadeModel> orders) {
        for (OrderMadeModel order : orders) {
            mOrderMade.put(order.billId(), order);
        }
    }

    public List<OrderMadeModel> getOrderMade() {
        // Returns a copy, so changing the returned list does not change the store; its order
        // follows the HashMap's iteration, not the insertion order.
        return new ArrayList<>(mOrderMade.values());
    }
}
