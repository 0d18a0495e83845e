/*
 * One slot: whether it is collected, its stamp number as an int, and its site.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * One stamp slot of a balance.
 */
public interface LoyaltySchemeBalanceStampCollection {

    boolean isCollected();

    int getStamp();

    Site getSite();
}
