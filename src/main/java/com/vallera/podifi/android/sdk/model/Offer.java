/*
 * Read-only view of an offer. It covers the offer's text, dates, places, weekly availability,
 * blackouts, status, gift card amount and balance, and wallet data such as the transaction id and
 * code.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An offer, either as published or as delivered into the consumer's wallet (then it has a transaction id and a status).
 */
public interface Offer {

    String getDescription();

    Date getEnd();

    String getImageUri();

    String getName();

    Location getLocation();

    List<Location> getLocations();

    Site getSite();

    List<Tag> getTags();

    String getOfferKey();

    Rating getOfferRating();

    List<String> getSiteGroups();

    Date getStart();

    Date getCreatedOn();

    OfferStatus getStatus();

    TermsAndConditions getTermsAndConditions();

    String getTimeZone();

    String getTransactionId();

    boolean isMultiple();

    boolean isWithdrawn();

    OfferAvailabilities getAvailability();

    String getCode();

    boolean isRewardOffer();

    Date getPublishedOn();

    String getPassbookUrl();

    boolean getVerificationRequired();

    boolean getAdvert();

    boolean isGiftCard();

    String getCurrencyCode();

    /**
     * Amount and balance are boxed, so either may be null; unboxing a null one into a double
     * throws NullPointerException.
     */
    Double getAmount();

    Double getBalance();

    Map<String, Blackout> getBlackouts();
}
