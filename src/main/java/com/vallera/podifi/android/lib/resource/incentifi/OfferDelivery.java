/*
 * Lets code read an offer delivery's status and its OfferResource without depending on a concrete
 * class.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.vallera.podifi.android.sdk.model.OfferStatus;

/**
 * An offer delivered into the consumer's wallet.
 */
public interface OfferDelivery {

    OfferStatus getStatus();

    OfferResource getOffer();
}
