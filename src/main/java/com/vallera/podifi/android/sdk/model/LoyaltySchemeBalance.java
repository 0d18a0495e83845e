/*
 * Balance in two forms, a list of stamp slots and a point total, plus a transaction id.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * The consumer's balance on a loyalty scheme.
 */
public interface LoyaltySchemeBalance {

    String getTransactionId();

    List<LoyaltySchemeBalanceStampCollection> getStampCollection();

    int getPointsTotal();

    String getPassbookUrl();
}
