/*
 * Read-only search result: one list per resource kind, plus a configuration.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * What a search found, one list per resource type. Nearby and wallet lists hold Offer and
 * LoyaltyScheme items.
 */
public interface SearchResult {

    List<HeroImage> getHeroImages();

    List<HeroImage> getWelcomeImages();

    List<HeroImage> getMenuImages();

    List<Site> getSites();

    List<Tag> getTags();

    Configuration getConfiguration();

    /**
     * Items are typed as Object, so each one must be checked with instanceof before it is cast.
     */
    List<Object> getNearby();

    List<Object> getWallet();

    List<Invite> getInvites();
}
