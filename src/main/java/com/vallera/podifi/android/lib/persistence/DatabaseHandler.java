/*
 * Declares the SDK's local store as one interface covering configuration, consumer, images,
 * invites, sites, search results, the wallet and loyalty events. Loyalty events, balances and
 * offer deliveries share overloaded remove and update methods, which report the outcome as a
 * boolean. Search results are keyed by the Search that produced them.
 */
package com.vallera.podifi.android.lib.persistence;

import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.RedemptionResult;
import com.vallera.podifi.android.sdk.model.Search;

import java.util.List;

/**
 * The SDK's local store: the consumer, the content of the last searches, the wallet and the
 * loyalty events waiting to be sent.
 */
public interface DatabaseHandler {

    void cleanupOffers();

    boolean clearAll();

    ConfigurationResource getConfiguration();

    ConsumerResource getConsumer();

    List<HeroImageResource> getHeroImages();

    List<InviteResource> getInvites();

    List<LoyaltyEventResource> getLoyaltyEvents();

    LoyaltySchemeBalanceResource getLoyaltySchemeBalance(String key);

    List<LoyaltySchemeBalanceResource> getLoyaltySchemeBalances();

    List<HeroImageResource> getMenuImages();

    /**
     * Mixed entry types. PodifiResources.get keeps only the wallet entries.
     */
    List<Object> getNearby();

    /**
     * The varargs may be empty, in which case no statuses are passed to hide.
     */
    OfferProvider getOfferProvider(OfferStatus... hideStatuses);

    /**
     * Looked up by the same Search given to setSearchResult.
     */
    SearchResultResource getSearchResult(Search search);

    List<SiteResource> getSites();

    /**
     * Counterpart of setTempConsumerDevice.
     */
    DeviceResource getTempConsumerDevice();

    /**
     * Holds deliveries and balances together as plain objects, which PodifiResource wraps.
     */
    List<Object> getWallet();

    List<HeroImageResource> getWelcomeImages();

    /**
     * The overload is chosen by the argument's static type at compile time.
     */
    boolean remove(LoyaltyEventResource loyaltyEvent);

    boolean remove(LoyaltySchemeBalanceResource balance);

    boolean remove(OfferDeliveryResource offerDelivery);

    /**
     * Takes the SDK model Consumer, while getConsumer returns a ConsumerResource.
     */
    boolean setConsumer(Consumer consumer);

    void setRedemptionResult(RedemptionResult result);

    void setSearchResult(Search search, SearchResultResource result);

    boolean setTempConsumerDevice(DeviceResource device);

    boolean update(LoyaltyEventResource loyaltyEvent);

    /**
     * Balances are looked up by scheme key through getLoyaltySchemeBalance.
     */
    boolean update(LoyaltySchemeBalanceResource balance);

    boolean update(OfferDeliveryResource offerDelivery);
}
