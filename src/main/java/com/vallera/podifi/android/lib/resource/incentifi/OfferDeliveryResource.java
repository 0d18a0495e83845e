/*
 * Adds a local synchronization state to the offer delivery fields inherited from
 * OfferDeliveryBaseResource, whose constructor also accepts a wallet entry.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vallera.podifi.android.lib.platform.comms.SynchronizationState;
import com.vallera.podifi.android.lib.resource.util.WalletResource;

/**
 * A wallet entry for an issued offer (wallet "type" MONETARY). Two deliveries are the same entry
 * when their transaction ids are.
 */
public class OfferDeliveryResource extends OfferDeliveryBaseResource implements OfferDelivery {

    private static final long serialVersionUID = 1L;

    /**
     * Set only through the setter; both constructors leave it null.
     */
    private SynchronizationState synchronizationState;

    public OfferDeliveryResource() {
    }

    public OfferDeliveryResource(WalletResource wr) {
        super(wr);
    }

    @JsonIgnore
    public SynchronizationState getSynchronizationState() {
        return synchronizationState;
    }

    public void setSynchronizationState(SynchronizationState synchronizationState) {
        this.synchronizationState = synchronizationState;
    }
}
