/*
 * Wraps an existing Offer and answers every Offer getter by forwarding the call to it unchanged,
 * so the wrapper can stand wherever an Offer is expected. No value is cached or altered, and each
 * getter reads the wrapped offer at call time. The class is not final, so a subclass can override
 * chosen getters while the rest keep delegating.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;

import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OfferAdapter implements Offer {


    /**
     * The wrapped offer that every getter reads from; it is never checked for null, so a null
     * offer makes each getter throw NullPointerException.
     */
    private final  Offer offer;

    /**
     * Stores the reference as given, so later changes to the wrapped offer show through the
     * adapter.
     */
    public OfferAdapter(final Offer offer) {
        this.offer = offer;
    }

    @Override
    public boolean getAdvert() {
        return offer.getAdvert();
    }

    @Override
    public Double getAmount() {
        return offer.getAmount();
    }

    @Override
    public OfferAvailabilities getAvailability() {
        return offer.getAvailability();
    }

    @Override
    public Double getBalance() {
        return offer.getBalance();
    }

    @Override
    public Map<String, Blackout> getBlackouts() {
        return offer.getBlackouts();
    }

    @Override
    public String getCode() {
        return offer.getCode();
    }

    @Override
    public Date getCreatedOn() {
        return offer.getCreatedOn();
    }

    @Override
    public String getCurrencyCode() {
        return offer.getCurrencyCode();
    }

    @Override
    public String getDescription() {
        return offer.getDescription();
    }

    @Override
    public Date getEnd() {
        return offer.getEnd();
    }

    @Override
    public String getImageUri() {
        return offer.getImageUri();
    }

    /**
     * Forwards the single location, which is separate from the full list that getLocations
     * returns.
     */
    @Override
    public Location getLocation() {
        return offer.getLocation();
    }

    @Override
    public List<Location> getLocations() {
        return offer.getLocations();
    }

    @Override
    public String getName() {
        return offer.getName();
    }

    @Override
    public String getOfferKey() {
        return offer.getOfferKey();
    }

    @Override
    public Rating getOfferRating() {
        return offer.getOfferRating();
    }

    @Override
    public String getPassbookUrl() {
        return offer.getPassbookUrl();
    }

    /**
     * The comparator in LocationUtils orders offers by this date when distance does not decide,
     * newest first.
     */
    @Override
    public Date getPublishedOn() {
        return offer.getPublishedOn();
    }

    @Override
    public Site getSite() {
        return offer.getSite();
    }

    @Override
    public List<String> getSiteGroups() {
        return offer.getSiteGroups();
    }

    @Override
    public Date getStart() {
        return offer.getStart();
    }

    @Override
    public OfferStatus getStatus() {
        return offer.getStatus();
    }

    @Override
    public List<Tag> getTags() {
        return offer.getTags();
    }

    @Override
    public TermsAndConditions getTermsAndConditions() {
        return offer.getTermsAndConditions();
    }

    @Override
    public String getTimeZone() {
        return offer.getTimeZone();
    }

    @Override
    public String getTransactionId() {
        return offer.getTransactionId();
    }

    @Override
    public boolean getVerificationRequired() {
        return offer.getVerificationRequired();
    }

    @Override
    public boolean isGiftCard() {
        return offer.isGiftCard();
    }

    @Override
    public boolean isMultiple() {
        return offer.isMultiple();
    }

    @Override
    public boolean isRewardOffer() {
        return offer.isRewardOffer();
    }

    @Override
    public boolean isWithdrawn() {
        return offer.isWithdrawn();
    }
}
