/*
 * Availability kept as one list of windows per weekday, Monday to Sunday. Each list is read on its
 * own, and nothing here merges them.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * Weekly availability of an offer.
 */
public interface OfferAvailabilities {

    List<OfferAvailability> getMonday();

    List<OfferAvailability> getTuesday();

    List<OfferAvailability> getWednesday();

    List<OfferAvailability> getThursday();

    List<OfferAvailability> getFriday();

    List<OfferAvailability> getSaturday();

    List<OfferAvailability> getSunday();
}
