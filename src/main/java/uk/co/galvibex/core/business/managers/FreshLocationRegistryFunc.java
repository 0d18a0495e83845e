/*
 * Adapts a lookup into an Rx Func1: the incoming value is ignored, and each call asks the stored
 * manager for a fresh location registry around the stored LatLng.
 */
package uk.co.galvibex.core.business.managers;

import rx.functions.Func1;

import uk.co.galvibex.core.business.models.local.LatLng;

public final class FreshLocationRegistryFunc implements Func1 {
    public final BusinessesDataManager manager;
    public final LatLng lng;


    @Override
    public final Object call(Object o) {
        return this.manager.getFreshLocationRegistry(this.lng);
    }

    public FreshLocationRegistryFunc(BusinessesDataManager businessDataManager, LatLng lng) {
        this.manager = businessDataManager;
        this.lng = lng;
    }
}
