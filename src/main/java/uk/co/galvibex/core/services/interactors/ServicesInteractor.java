package uk.co.galvibex.core.services.interactors;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.services.models.local.BaseServiceData;

/**
 * A location's service settings (per module) and payment check.
 */
public class ServicesInteractor {

    private BusinessWebStore getWebStore() {
        return Injector.getInstance().getAuthComponent().getBusinessWebStore();
    }

    public <T extends BaseServiceData> Observable<T> getServiceData(int locationId, Class<T> serviceDataClass) {
        return getWebStore().getServiceData(locationId, BaseServiceData.getServiceId(serviceDataClass))
                .map(json -> Injector.getInstance().getAuthComponent().getGson().fromJson(json, serviceDataClass));
    }

    public Observable<CheckLocationResponse> checkLocation(int locationId) {
        return getWebStore().checkLocation(locationId).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
