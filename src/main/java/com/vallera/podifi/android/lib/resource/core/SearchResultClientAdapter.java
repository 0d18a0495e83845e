/*
 * Wraps an already parsed SearchResultResource. The superclass copy constructor shares every list
 * as it is, then the constructor converts nearby and wallet, and the two overridden getters return
 * the converted lists. All other getters come unchanged from the superclass.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents a search answer to clients: wallet entries and nearby items become Offer and
 * LoyaltyScheme values (a joined scheme carries its balance). The conversion is done once, here.
 */
public class SearchResultClientAdapter extends SearchResultResource implements SearchResult {

    private final List<Object> clientNearby;
    private final List<Object> clientWallet;

    public SearchResultClientAdapter(SearchResultResource resource) {
        super(resource);
        clientNearby = convert(resource.getNearby());
        clientWallet = convert(resource.getWallet());
    }

    /**
     * A null input gives null, so a list that was missing stays missing. Otherwise the result is a
     * new list of the same length and order.
     */
    private static List<Object> convert(List<Object> items) {
        if (items == null) {
            return null;
        }
        final List<Object> result = new ArrayList<Object>();
        for (Object item : items) {
            // The checks run in this order, and OfferDeliveryResource is tested before
            // OfferResource.
            if (item instanceof OfferDeliveryResource) {
                result.add(ResourceUtils.convertToOffer((OfferDeliveryResource) item));
            } else if (item instanceof LoyaltySchemeBalanceResource) {
                result.add(ResourceUtils.convertToScheme((LoyaltySchemeBalanceResource) item));
            } else if (item instanceof OfferResource) {
                result.add(ResourceUtils.convertToOffer((OfferResource) item));
            } else {
                // Items of any other type, such as a plain loyalty scheme from nearby, pass
                // through unchanged.
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public List<Object> getNearby() {
        // The inherited nearby field still holds the raw list. Calling setNearby on this object
        // changes that field but not what this getter returns. The same holds for the wallet.
        return clientNearby;
    }

    @Override
    public List<Object> getWallet() {
        return clientWallet;
    }
}
