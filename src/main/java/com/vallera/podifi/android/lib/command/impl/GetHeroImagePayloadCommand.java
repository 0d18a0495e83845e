/*
 * Gathers local state into a HeroImagePayload and serializes it with the mapper from
 * ResourceUtils.getUTCTimezoneMapper. The payload holds the consumer, the last known location, the
 * badge count, all stored sites, offers whose status is AVAILABLE and the loyalty scheme balances
 * in the wallet. If serialization fails, the error is logged and a FAILED message with null bytes
 * is sent, rather than an exception leaving onCall.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.util.HeroImagePayload;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public class GetHeroImagePayloadCommand extends BaseCommand<GetHeroImagePayloadMessage, byte[]> {

    private final LocationFinder locationFinder;
    private final HeroImage hero;
    /**
     * The badge count is passed into the payload unchanged.
     */
    private final int currentBadge;

    public GetHeroImagePayloadCommand(DatabaseHandler dbHandler, LocationFinder locationFinder, HeroImage hero, int currentBadge) {
        super(dbHandler, false, true);
        this.locationFinder = locationFinder;
        this.currentBadge = currentBadge;
        this.hero = hero;
    }

    @Override
    public void onFailure() {
        sendMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.FAILED, null));
    }

    @Override
    public byte[] onCall() throws Exception {
        // add offers
        Collection<OfferDeliveryResource> allOffers = dbHandler.getOfferProvider().getOffers();
        Timber.d("Number of offers: " + allOffers.size());
        List<OfferDelivery> offers = new ArrayList<OfferDelivery>();
        for (OfferDelivery o : allOffers) {
            // Only AVAILABLE offers are included; any other status is skipped and logged.
            if (o.getStatus() == OfferStatus.AVAILABLE) {
                offers.add(o);
            } else {
                Timber.d("Not adding offer: " + o.getOffer().getName() + " status: " + o.getStatus());
            }
        }

        // add sites
        List<SiteResource> sites = dbHandler.getSites();
        Timber.d("Got number of sites: %s", sites.size());

        // add loyalty scheme balances
        List<LoyaltySchemeBalanceResource> balances = new ArrayList<LoyaltySchemeBalanceResource>();
        // Wallet items are filtered by runtime class, so subclasses of
        // LoyaltySchemeBalanceResource are included too.
        for (Object o : dbHandler.getWallet()) {
            if (LoyaltySchemeBalanceResource.class.isAssignableFrom(o.getClass())) {
                balances.add((LoyaltySchemeBalanceResource)o);
            }
        }

        // The location is whatever the finder last held, and it is passed on as is.
        Location loca = locationFinder.getLastKnownLocation();
        HeroImagePayload payload = new HeroImagePayload(
                consumer,
                loca,
                currentBadge,
                sites,
                offers,
                balances);

        ObjectMapper mapperOffer = ResourceUtils.getUTCTimezoneMapper();
        byte[] bytes = null;
        // The exception is caught so that failure ends in a FAILED message and a null return.
        try {
            bytes = mapperOffer.writeValueAsBytes(payload);
        } catch (Exception e) {
            Timber.e(e, "Failed to serialize hero payload");
        }

        if (bytes != null) {
            sendMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.SUCCESS, bytes));
        } else {
            // bytes is always null on this branch.
            sendMessage(new GetHeroImagePayloadMessage(GetHeroImagePayloadMessage.Type.FAILED, bytes));
        }

        return bytes;
    }

}
