/*
 * Read-only view of a loyalty scheme. It combines the scheme's details, places, stamp or point
 * setup, state, expiry, reward tiers and transaction history.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;
import com.vallera.podifi.android.lib.resource.core.Transaction;
import java.util.Date;
import java.util.List;

/**
 * A loyalty scheme; getLoyaltyPoints() is the consumer's balance when the scheme is in the wallet.
 */
public interface LoyaltyScheme {

    enum Type {
        STAMP,
        POINT,
        UNKNOWN
    }

    String getName();

    String getDescription();

    Location getLocation();

    List<Location> getLocations();

    int getStampsPerRow();

    Date getExpiryDate();

    String getLoyaltySchemeKey();

    LoyaltySchemeCollectionType getCollectionType();

    String getClosedMessage();

    String getCardImageUrl();

    String getAccountName();

    /**
     * Returns a balance object, not a number. Callers read getPointsTotal or getStampCollection
     * from it.
     */
    LoyaltySchemeBalance getLoyaltyPoints();

    TermsAndConditions getTermsAndConditions();

    Date getStateChangedOn();

    LoyaltySchemeState getState();

    String getStampImageUrl();

    Type getType();

    List<Tag> getTags();

    List<SiteGroup> getSiteGroups();

    Site getSite();

    List<RewardTier> getRewardTiers();

    Date getEnd();

    List<Transaction> getTransactionHistory();
}
