/*
 * Adapts arguments into BusinessService request shapes and hands every resulting Observable to the
 * inherited mWebStoreUtil.call, so all business requests pass through the same WebStoreUtil.
 * BusinessesDataManager uses it for the registry, location and business fetches.
 */
package uk.co.galvibex.core.business.datastores;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.util.List;

import rx.Observable;
import uk.co.galvibex.core.business.api.BusinessService;
import uk.co.galvibex.core.business.models.local.LatLng;
import uk.co.galvibex.core.business.models.response.BusinessesResponse;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.business.models.response.LocationRegistryResponse;
import uk.co.galvibex.core.business.models.response.LocationsResponse;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;

/**
 * Location, business and service calls, run through the WebStoreUtil.
 */
public class BusinessWebStore extends BaseWebStore {

    private final BusinessService mService;

    public BusinessWebStore(WebStoreUtil webStoreUtil, BusinessService service) {
        super(webStoreUtil);
        mService = service;
    }

    public Observable<LocationRegistryResponse> getLocationRegistry(LatLng latLng) {
        // A null latLng sends both coordinates as null, which Retrofit drops from the query, so
        // the registry is requested without a position.
        return mWebStoreUtil.call(mService.getLocationRegistry(latLng != null ? latLng.lat() : null,
                latLng != null ? latLng.lng() : null));
    }

    public Observable<LocationsResponse> getLocations(List<Integer> ids) {
        // The ids are joined with commas, e.g. [3, 7, 12] becomes "3,7,12"; BusinessesDataManager
        // skips this call when it has no ids.
        return mWebStoreUtil.call(mService.getLocations(TextUtils.join(",", ids)));
    }

    public Observable<BusinessesResponse> getBusinesses(List<Integer> ids) {
        // Same comma join as getLocations; the data manager removes duplicate business ids before
        // calling.
        return mWebStoreUtil.call(mService.getBusinesses(TextUtils.join(",", ids)));
    }

    public Observable<JsonElement> getServiceData(int locationId, String serviceId) {
        return mWebStoreUtil.call(mService.getServiceData(locationId, serviceId));
    }

    public Observable<CheckLocationResponse> checkLocation(int locationId) {
        return mWebStoreUtil.call(mService.checkLocation(locationId));
    }

    /**
     * The body is passed through unchanged for Retrofit to serialize; the Observable signals only
     * completion or error.
     */
    public Observable<Void> leaveStarRating(String billId, Object body) {
        return mWebStoreUtil.call(mService.leaveStarRating(billId, body));
    }

    public Observable<Void> leaveWaiterMessage(String billId, Object body) {
        return mWebStoreUtil.call(mService.leaveWaiterMessage(billId, body));
    }
}
