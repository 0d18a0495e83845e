/*
 * Wraps a service id taken from a service data class through BaseServiceData, so it can serve both
 * as a map key and as a serializable intent extra.
 */
package uk.co.galvibex.simplevouchers;

import java.io.Serializable;

import uk.co.galvibex.core.services.models.local.BaseServiceData;

/**
 * Names the module whose bill a vouchers page works on, by that module's service id; it travels
 * in intents ("billObservableSource").
 */
public final class BillObservableSource implements Serializable {

    private final String mServiceId;

    private BillObservableSource(String serviceId) {
        mServiceId = serviceId;
    }

    public static BillObservableSource create(Class<? extends BaseServiceData> serviceDataClass) {
        return new BillObservableSource(BaseServiceData.getServiceId(serviceDataClass));
    }

    public String getServiceId() {
        return mServiceId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the service id alone, so two sources made from the same service data
        // class find the same manager in SimpleVouchersInjector's map and the same producer in the
        // setup controller's map.
        return o instanceof BillObservableSource && mServiceId.equals(((BillObservableSource) o).mServiceId);
    }

    @Override
    public int hashCode() {
        return mServiceId.hashCode();
    }
}
