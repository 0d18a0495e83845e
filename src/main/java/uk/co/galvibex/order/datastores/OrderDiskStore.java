/*
 * Persists order data through the injected DataStore in three named stores: business menus keyed
 * by business id, location menus keyed by the params' string form, and a single list of orders
 * made with no key. Reads are wrapped in Observable.fromCallable, so the load runs only when a
 * caller subscribes, on that subscription's thread or scheduler. Writes run at once on the calling
 * thread. clearUserData wipes only the orders-made store and leaves both menu stores in place.
 */
package uk.co.galvibex.order.datastores;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.order.models.local.BusinessMenusDiskModel;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.OrderMenusResponse;

public class OrderDiskStore {
    private static final String BUSINESS_MENUS_PREFS_NAME = "BusinessMenusSharedPrefs";
    private static final String LOCATION_MENU_SHARED_PREFS_NAME = "LocationMenuSharedPrefs";
    private static final String ORDER_MEAD_SHARED_PREFS_NAME = "OrderMadeSharedPrefs";

    private DataStore mDataStore;

    public OrderDiskStore(DataStore dataStore) {
        mDataStore = dataStore;
    }

    public void clearUserData() {
        mDataStore.clearGenericObject(ORDER_MEAD_SHARED_PREFS_NAME);
    }

    /**
     * The business id becomes a string key through String.valueOf, so id 42 is read under "42".
     * storeBusinessMenu uses the same conversion, which is why the two calls meet on the same
     * entry.
     */
    public Observable<BusinessMenusDiskModel> getBusinessMenu(Integer businessId) {
        return Observable.fromCallable(() ->
                mDataStore.loadGenericObject(
                        BusinessMenusDiskModel.class,
                        BUSINESS_MENUS_PREFS_NAME,
                        String.valueOf(businessId)
                )
        );
    }

    /**
     * The key is params.toString(), so two params objects that print the same text share one
     * entry. A read matches storeLocationMenu only while that string form stays the same between
     * the write and the read.
     */
    public Observable<OrderMenusResponse> getLocationMenu(LocationMenuParams params) {
        return Observable.fromCallable(() ->
                mDataStore.loadGenericObject(
                        OrderMenusResponse.class,
                        LOCATION_MENU_SHARED_PREFS_NAME,
                        params.toString()
                )
        );
    }

    public Observable<List<OrderMadeModel>> getOrderMade() {
        // The anonymous TypeToken subclass captures the full generic type List<OrderMadeModel>,
        // which List.class alone cannot express, and that type is what the loader receives.
        Type orderMadeType = new TypeToken<List<OrderMadeModel>>() {}.getType();
        return Observable.fromCallable(() -> mDataStore.loadGenericObject(orderMadeType, ORDER_MEAD_SHARED_PREFS_NAME));
    }

    public void storeBusinessMenu(Integer businessId, BusinessMenusDiskModel model) {
        mDataStore.saveGenericObject(model, BUSINESS_MENUS_PREFS_NAME, String.valueOf(businessId));
    }

    public void storeLocationMenu(LocationMenuParams params, OrderMenusResponse menusResponse) {
        mDataStore.saveGenericObject(menusResponse, LOCATION_MENU_SHARED_PREFS_NAME, params.toString());
    }

    /**
     * The whole list goes under the store name alone, with no per-item key, which matches the
     * keyless load in getOrderMade.
     */
    public void storeOrderMade(List<OrderMadeModel> orders) {
        mDataStore.saveGenericObject(orders, ORDER_MEAD_SHARED_PREFS_NAME);
    }
}
