/*
 * Caches the app's server data on the device in a key-value SQLite storage, with each kind of data
 * serialized to bytes and saved under a fixed string key. Readers look up a key, deserialize the
 * rows found and fall back to null or an empty list when there are none. The wallet is one stored
 * blob that holds both offer deliveries and loyalty scheme balances, so every offer or balance
 * change reads the whole wallet, edits it in memory and writes it all back. Search calls fan out
 * by resource type to the per-key getters and setters. Loyalty events get one row each, keyed by
 * their validation time, and the consumer is also kept in memory until clearAll.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.common.util.PodifiResource;
import com.vallera.podifi.android.lib.common.util.PodifiResources;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.persistence.OfferProvider;
import com.vallera.podifi.android.lib.platform.comms.ETagAwareCollection;
import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryBaseResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.lib.resource.util.NearbyDeserializer;
import com.vallera.podifi.android.lib.resource.util.WalletDeliveryResourceDeserializer;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.RedemptionResult;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * DatabaseHandler implementation backed by a key-value SQLite storage.
 */
public class CachingDatabaseHandler implements DatabaseHandler {
    
    /**
     * Serializable holder for the nearby list, stored as a single object under the nearby key so
     * that the whole list is read and written in one row.
     */
    public static class NearbyWrapper {
        
        /**
         * Jackson reads this field through the named custom deserializer rather than its default
         * handling of a list of plain objects.
         */
        @JsonDeserialize(using = NearbyDeserializer.class)
        private List<Object> nearby;
        
        /**
         * The private no-argument constructor leaves creation to get and to Jackson, which can
         * call private constructors when it reads the stored bytes.
         */
        private NearbyWrapper() {
            
        }
        
        /**
         * @return the nearby objects
         */
        public List<Object> getNearby() {
            // Passes the raw field through ResourceUtils.emptyOrList; the existing setter note
            // allows null here, and toString calls size() on the result.
            return ResourceUtils.emptyOrList(nearby);
        }
        
        /**
         * @param nearby
         *            , can be null
         */
        public void setNearby(final List<Object> nearby) {
            this.nearby = nearby;
        }
        
        @Override
        public String toString() {
            return "NearbyWrapper[" +
                    getNearby().size() +
                    "]";
        }

        /**
         * Creates a wrapper holding the given nearby items.
         */
        public static NearbyWrapper get(final List<Object> nearbyItems) {
            
            final NearbyWrapper wrapper = new NearbyWrapper();
            wrapper.setNearby(nearbyItems);
            return wrapper;
            
        }
    }
    
    /**
     * Serializable holder for the wallet, where offer deliveries and loyalty scheme balances sit
     * together as raw objects; it is stored as one row under the wallet key.
     */
    public static class WalletWrapper {
        
        /**
         * A custom deserializer rebuilds the mixed wallet entries when the row is read back.
         */
        @JsonDeserialize(using = WalletDeliveryResourceDeserializer.class)
        private List<Object> wallet;
        
        private WalletWrapper() {
            
        }
        
        /**
         * @return the wallet
         */
        public List<Object> getWallet() {
            return ResourceUtils.emptyOrList(wallet);
        }
        
        /**
         * @param wallet
         *            the wallet to set
         */
        public void setWallet(final List<Object> wallet) {
            this.wallet = wallet;
        }
        
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            // Wraps each raw entry as a PodifiResource so the log line shows each item in brackets
            // after the count, for example "WalletWrapper [2](a)(b)".
            final List<PodifiResource> wallet = PodifiResources
                    .get(getWallet());
            sb.append("WalletWrapper [").append(wallet.size()).append("]");
            for (final PodifiResource resource : wallet) {
                sb.append("(").append(resource).append(")");
            }
            return sb.toString();
        }
        
        /**
         * Creates a wrapper holding the unwrapped wallet items.
         */
        public static WalletWrapper get(
                final List<PodifiResource> walletItems) {
            
            final WalletWrapper wrapper = new WalletWrapper();
            // Unwraps the PodifiResource items to their underlying objects, which is the form the
            // wallet field holds and serializes; readers wrap them again with PodifiResources.get.
            wrapper.setWallet(PodifiResources
                    .unwrap((walletItems)));
            return wrapper;
            
        }
        
    }
    
    /**
     * OfferProvider that reads offers straight from the stored wallet on every call, filtering out
     * offers whose status is in the hide list given at construction.
     */
    public static class DiskOfferProvider implements OfferProvider {
        
        /**
         * Held weakly so that a provider does not keep the handler alive; once the handler has
         * been collected, getOffer returns null and getOffers returns an empty list.
         */
        private WeakReference<CachingDatabaseHandler> dbHandlerRef;
        
        /**
         * Copied into a private list, so later changes to the caller's array have no effect; an
         * empty list means nothing is hidden.
         */
        private final List<OfferStatus> hideStatuses;
        
        public DiskOfferProvider(
                final CachingDatabaseHandler dbHandler,
                final OfferStatus... hideStatuses) {
            
            dbHandlerRef = new WeakReference<CachingDatabaseHandler>(dbHandler);
            this.hideStatuses = new ArrayList<OfferStatus>();
            
            // Guards against a null varargs array, which a caller can pass explicitly; calling
            // with no arguments gives an empty array instead.
            if (hideStatuses != null) {
                this.hideStatuses.addAll(Arrays.asList(hideStatuses));
            }
            
        }
        
        @Override
        public OfferDeliveryResource getOffer(final String id) {
            
            final CachingDatabaseHandler dbHandler = dbHandlerRef.get();
            if (dbHandler != null) {
                // Scans the whole wallet on each call, reading and deserializing it from storage.
                for (final PodifiResource resource : PodifiResources
                        .get(dbHandler.getWallet())) {
                    if (resource.isOfferDelivery()) {
                        if (id.equals(resource.getTransactionId())) {
                            final OfferDeliveryResource offer = resource
                                    .getAs(OfferDeliveryResource.class);
                            // The search ends at the first item with this transaction id, so if
                            // that item has a hidden status the result is null even when a later
                            // item shares the id.
                            if (!hideStatuses.isEmpty() &&
                                    hideStatuses.contains(offer.getStatus())) {
                                // the first match is hidden
                                return null;
                            }
                            return offer;
                            
                        }
                    }
                    
                }
            }
            return null;
        }
        
        @Override
        public Collection<OfferDeliveryResource> getOffers() {
            
            final ArrayList<OfferDeliveryResource> results = new ArrayList<OfferDeliveryResource>();
            final CachingDatabaseHandler dbHandler = dbHandlerRef.get();
            if (dbHandler != null) {
                for (final PodifiResource resource : PodifiResources
                        .get(dbHandler.getWallet())) {
                    if (resource.isOfferDelivery()) {
                        final OfferDeliveryBaseResource offer = resource
                                .getAs(OfferDeliveryResource.class);
                        // With no hide statuses every offer delivery is kept; otherwise an offer
                        // is skipped when its status is one of them, for example hide = {USED}
                        // drops USED offers and keeps the rest.
                        if (!hideStatuses.isEmpty() &&
                                hideStatuses.contains(offer.getStatus())) {
                            // skip this
                            
                        } else {
                            results.add(resource
                                    .getAs(OfferDeliveryResource.class));
                            
                        }
                    }
                }
            }
            return results;
            
        }
        
    }
    
    /**
     * Creates the storage with an upgrade callback that drops cached entries whose stored form no
     * longer matches, so that they are fetched and written again.
     */
    public CachingDatabaseHandler(final Context context) {
        super();
        this.storage = new DefaultKeyValueSQLStorage(context,
                new DefaultKeyValueSQLStorage.UpgradeCallback() {
            
                    @Override
                    public void onUpgrade(final SQLiteDatabase db,
                            final int oldVersion,
                            final int newVersion) {
                        // Both checks are cumulative: an upgrade from version 1 runs both blocks,
                        // while an upgrade from 2 runs only the second.
                        if (oldVersion < 2) {
                            // Passes the db handed to onUpgrade so that the removal runs against
                            // the database that is being upgraded.
                            storage.remove(LOYALTY_SCHEMES_ETAG_PREFIX, db);
                        }
                        if (oldVersion < 3) {
                            storage.remove(LOYALTY_SCHEMES_ETAG_PREFIX, db);
                            storage.remove(LOYALTY_SCHEMES_PREFIX, db);
                            storage.remove(SITES_PREFIX, db);
                            storage.remove(HEROIMAGES_PREFIX, db);
                            storage.remove(TAGS_PREFIX, db);
                        }
                        
                    }
                });
    }
    
    private static final String CONFIGURATION_PREFIX = "configuration";
    
    private static final String HEROIMAGES_PREFIX = "heroimages";
    
    private static final String INVITES_PREFIX = "invites";
    
    private static final String MENUIMAGES_PREFIX = "menuimages";
    
    private static final String NEARBY_PREFIX = "nearby";
    
    private static final String SITES_PREFIX = "sites";
    
    private static final String TAGS_PREFIX = "tags";
    
    private static final String WALLET_PREFIX = "wallet";
    
    private static final String WELCOMEIMAGES_PREFIX = "welcomeimages";
    
    /**
     * Key of the single row holding the serialized consumer that getConsumer and setConsumer
     * share.
     */
    private final String CONSUMER_PREFIX = "user";
    
    private final String TEMPDEVICE_PREFIX = "tempdevice";
    
    /**
     * Appended to the loyalty events prefix by getLoyaltyEvents; in SQL LIKE syntax % matches any
     * run of characters, which here is the timestamp part of each event key.
     */
    private final String WILDCARD = "%";
    
    /**
     * In-memory copy of the stored consumer; it is filled lazily by getConsumer, replaced by
     * setConsumer and reset to null by clearAll.
     */
    private ConsumerResource consumer;
    
    private final DefaultKeyValueSQLStorage storage;
    
    private final Object lock = new Object();
    
    /** the actual stored key is this key plus the timestamp for the event */
    private static final String LOYALTY_EVENTS_PREFIX = "loyevents";
    
    /** the actual stored key is this key plus the scheme key */
    private static final String LOYALTY_BALANCES_PREFIX = "loybalances";
    
    /**
     * Combined with a loyalty scheme key to store, as decimal text, the epoch milliseconds of that
     * scheme's latest successful event.
     */
    private static final String LOYALTY_SCHEME_EVENT_LAST_TIMESTAMP_PREFIX = "loyschemelastevent";
    
    private static final String LOYALTY_SCHEMES_ETAG_PREFIX = "loyschemes.etag";
    private static final String LOYALTY_SCHEMES_PREFIX = "loyschemes";
    
    /**
     * the format used to store events in the database, as part of the key. NB
     * DateFormat is not thread safe
     */
    private final SimpleDateFormat loyaltyEventDateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    
    /**
     * Each row found is a serialized collection, and the items of all rows are concatenated in the
     * order find returns them; if nothing is found the result is an empty list, never null.
     */
    private <T> List<T> getAsCollection(final Class<T> cls,
            final String key) {
        Timber.d("Loading as list, looking for:" + key);
        final List<?> list = storage.find(key);
        final List<T> result = new ArrayList<T>();
        if (!list.isEmpty()) {
            final Iterator<?> iter = list.iterator();
            while (iter.hasNext()) {
                // Rows come back as raw byte arrays because values are stored by serializing
                // resources to bytes.
                final byte[] bytes = (byte[]) iter.next();
                final Collection<T> subList = ResourceUtils.deserializeCollection(
                        bytes, cls);
                result.addAll(subList);
            }
            
        } else {
            Timber.d("Could not find any entries");
        }
        
        return result;
    }
    
    /**
     * Unlike getAsCollection, each row holds one object, so two stored events give a list of two.
     */
    private <T> List<T> getAsList(final String key,
            final TypeReference<T> typeRef) {
        Timber.d("Loading as list, looking for:" + key);
        
        final List<?> list = storage.find(key);
        final List<T> result = new ArrayList<T>();
        if (!list.isEmpty()) {
            final Iterator<?> iter = list.iterator();
            while (iter.hasNext()) {
                final byte[] bytes = (byte[]) iter.next();
                final T t = ResourceUtils.deserialize(
                        bytes, typeRef);
                result.add(t);
            }
            
        } else {
            Timber.d("Could not find any entries");
        }
        
        return result;
    }
    
    /**
     * Only the first row is read, because the keys used here each hold a single object; with no
     * row the result is null, which the wallet and nearby getters turn into an empty list.
     */
    private <T> T getAsObject(final String key, final Class<T> cls) {
        final List<?> list = storage.find(key);
        if (!list.isEmpty()) {
            final byte[] bytes = (byte[]) list.get(0);
            return ResourceUtils.deserialize(bytes, cls);
        }
        return null;
    }
    
    /**
     * @return the tags
     */
    private List<TagResource> getTags() {
        return getAsCollection(TagResource.class,
                TAGS_PREFIX);
    }
    
    /**
     * Removes every wallet entry equal to the given object, not only the first: for a wallet [A,
     * B, A], removing A stores [B].
     */
    private boolean removeWalletItem(final Object object) {
        boolean result = false;
        
        // Returns false for an object that PodifiResource.get cannot wrap, before anything is
        // read.
        PodifiResource itemToRemove = PodifiResource.get(object);
        if (itemToRemove == null) {
            return false;
        }
        
        try {
            final List<PodifiResource> wallet = PodifiResources
                    .get(getWallet());
            final ArrayList<PodifiResource> removedOfferResult = new ArrayList<PodifiResource>();
            
            boolean found = false;
            for (final PodifiResource e : wallet) {
                if (e.equals(itemToRemove)) {
                    found = true;
                } else {
                    removedOfferResult.add(e);
                }
            }
            // The wallet is rewritten only when something matched, so removing an absent item
            // costs no write.
            if (found) {
                setWallet(WalletWrapper.get(removedOfferResult));
            }
            // Reports true whether or not a match was found; false comes only from an object that
            // cannot be wrapped or from an exception.
            result = true;
        } catch (final Exception e) {
            Timber.e(e, "Could not remove offer");
        }
        return result;
    }
    
    private void setConfiguration(final ConfigurationResource configuration) {
        setResource(configuration,
                CONFIGURATION_PREFIX);
    }
    
    /**
     * Serializes the whole collection into one row under the key, replacing what was there, and
     * returns false if serializing or saving throws; the error log text is the same whichever key
     * is being written.
     */
    private <T> boolean setETagAwareCollection(
            final ETagAwareCollection<T> list,
            final String key) {
        
        boolean result = true;
        try {
            Timber.d("Set collection for %s of size: %s", key, list.size());
            final byte[] b = ResourceUtils.serialize(list);
            Timber.d("Updating %s, size: %s", key, list.size());
            storage.saveOrUpdate(key, b);
        } catch (final Exception e) {
            Timber.e(e, "Could not set welcomeImages");
            result = false;
        }
        
        return result;
    }
    
    private void setHeroImages(final ETagAwareCollection<HeroImageResource> list) {
        setETagAwareCollection(list, HEROIMAGES_PREFIX);
    }
    
    /**
     * @param list
     *            the invites to set
     */
    private void setInvites(final ETagAwareCollection<InviteResource> list) {
        setETagAwareCollection(list, INVITES_PREFIX);
        
    }
    
    /**
     * @param list
     *            the menuImages to set
     */
    private void setMenuImages(final ETagAwareCollection<HeroImageResource> list) {
        setETagAwareCollection(list, MENUIMAGES_PREFIX);
        
    }
    
    private void setNearby(final NearbyWrapper nearbyWrapper) {
        setResource(nearbyWrapper, NEARBY_PREFIX);
        
    }
    
    /**
     * Serializes any single object under the given key and reports success; callers such as
     * setConfiguration and setNearby ignore the returned flag.
     */
    private <T> boolean setResource(final T item, final String key) {
        
        boolean result = false;
        try {
            final byte[] bytes = ResourceUtils.serialize(item);
            storage.saveOrUpdate(key, bytes);
            result = true;
        } catch (final Exception e) {
            Timber.e(e, "Could not set %s", key);
        }
        
        return result;
    }
    
    /**
     * @param list
     *            the sites to set
     */
    private void setSites(final ETagAwareCollection<SiteResource> list) {
        setETagAwareCollection(list, SITES_PREFIX);
        
    }
    
    /**
     * @param tags
     *            the new tags to set
     */
    private void setTags(final ETagAwareCollection<TagResource> tags) {
        setETagAwareCollection(tags, TAGS_PREFIX);
        
    }
    
    private void setWallet(final WalletWrapper wallet) {
        setResource(wallet, WALLET_PREFIX);
        
    }
    
    private void setWelcomeImages(
            final ETagAwareCollection<HeroImageResource> welcomeImages) {
        setETagAwareCollection(welcomeImages, WELCOMEIMAGES_PREFIX);
        
    }
    
    /**
     * Replaces the first wallet entry equal to the item, keeping its position, or inserts the item
     * at the front when there is none: with [A, B, C], updating with B' equal to B gives [A, B',
     * C], and updating with D gives [D, A, B, C].
     */
    private boolean updateWalletItem(final Object object) {
        boolean result = false;
        
        PodifiResource itemToUpdate = PodifiResource.get(object);
        if (itemToUpdate == null) {
            return false;
        }
        try {
            Timber.d("Going to update wallet item: %s", itemToUpdate);
            final List<PodifiResource> currentWallet = PodifiResources
                    .get(getWallet());
            Timber.d("Going to update wallet item: %s using wallet of size: %s",
                    itemToUpdate, currentWallet.size());
            // -1 marks "not found" until the loop finds the first equal entry.
            int index = -1;
            for (int i = 0; i < currentWallet.size(); i++) {
                if (currentWallet.get(i).equals(itemToUpdate)) {
                    index = i;
                    break;
                }
            }
            Timber.d(
                    "Going to update wallet item: %s using insert index: %s",
                    itemToUpdate, index);
            if (index == -1) {
                Timber.d("Item %s not found in wallet, adding to index: %s",
                        itemToUpdate, index);
                index = 0;
            } else {
                // The old entry is removed first so that the add below puts the new one in the
                // same slot, keeping the wallet the same size.
                currentWallet.remove(index);
            }
            
            // Insert the item at the position of the existing one, or first
            currentWallet.add(index, itemToUpdate);
            
            // The whole edited wallet is stored again, since the wallet exists only as a single
            // row.
            final WalletWrapper walletWrapper = WalletWrapper
                    .get(currentWallet);
            Timber.d("Setting wallet after update: %s", walletWrapper);
            setWallet(walletWrapper);
            result = true;
        } catch (final Exception e) {
            Timber.e(e, "Could not update wallet item");
        }
        return result;
    }
    
    /**
     * Deletes offers whose status is RATED or USED; the offer list is a copy built by the
     * provider, so removing from storage inside the loop does not disturb the iteration.
     */
    @Override
    public void cleanupOffers() {
        
        try {
            // Called with no hide statuses, so every offer delivery is listed.
            final Collection<OfferDeliveryResource> offers = getOfferProvider()
                    .getOffers();
            if (!offers.isEmpty()) {
                for (final OfferDeliveryResource offer : offers) {
                    if (offer.getStatus() == OfferStatus.RATED
                            || offer.getStatus() == OfferStatus.USED) {
                        // remove this offer
                        Timber.d("Cleanup, removing offer: " + offer);
                        // Each removal reads and rewrites the whole wallet, so N matching offers
                        // cause N wallet writes.
                        remove(offer);
                        
                    }
                }
            }
        } catch (final Exception e) {
            Timber.e(e, "Error when cleaning up offers");
        }
    }
    
    /**
     * Wipes the storage and the cached consumer so that the next getConsumer reads from the now
     * empty storage; the result is true even when the removal threw, since the exception is only
     * logged.
     */
    @Override
    public boolean clearAll() {
        Timber.d("Removing all rows");
        try {
            // A null key is passed here, which this method and its log line treat as removing all
            // rows.
            storage.remove(null);
            consumer = null;
        } catch (final Exception e) {
            Timber.e(e, "Exception when clearing database");
        }
        Timber.d("Cleared all");
        return true;
    }

    @Override
    public ConfigurationResource getConfiguration() {
        return getAsObject(CONFIGURATION_PREFIX, ConfigurationResource.class);
    }

    /**
     * Loads the consumer from storage only while the cached field is null; when nothing is stored
     * the field stays null and every call queries again.
     */
    @Override
    public ConsumerResource getConsumer() {
        
        if (consumer == null) {
            final List<?> list = storage.find(CONSUMER_PREFIX);
            
            if (!list.isEmpty()) {
                final byte[] bytes = (byte[]) list.get(0);
                consumer = ResourceUtils.deserialize(bytes, ConsumerResource.class);
            }
            
        }
        
        return consumer;
    }

    @Override
    public List<HeroImageResource> getHeroImages() {
        return getAsCollection(HeroImageResource.class, HEROIMAGES_PREFIX);
    }
    
    @Override
    public List<InviteResource> getInvites() {
        return getAsCollection(InviteResource.class, INVITES_PREFIX);
    }
    
    @Override
    public List<LoyaltyEventResource> getLoyaltyEvents() {
        // Every event is stored under the events prefix plus its timestamp, so one prefix lookup
        // collects all of them, each row deserialized as one event.
        return getAsList(LOYALTY_EVENTS_PREFIX + WILDCARD,
                new TypeReference<LoyaltyEventResource>() {
            
        });
    }
    
    @Override
    public LoyaltySchemeBalanceResource getLoyaltySchemeBalance(final String key) {
        // Balances are kept in the wallet; the first balance with a matching scheme key is
        // returned.
        for (final PodifiResource resource : PodifiResources.get(getWallet())) {
            // The null check means a balance with no key is never returned, and a null argument
            // matches nothing because equals on a non-null key is false for null.
            if (resource.isLoyaltySchemeBalance() && resource.getKey() != null
                    && resource.getKey().equals(key)) {
                return resource.getAs(LoyaltySchemeBalanceResource.class);
            }
        }
        return null;
    }
    
    @Override
    public List<LoyaltySchemeBalanceResource> getLoyaltySchemeBalances() {
        // Returns the balances of all schemes, as kept in the wallet.
        final List<LoyaltySchemeBalanceResource> balances = new ArrayList<LoyaltySchemeBalanceResource>();
        // Keeps only balances, skipping offer deliveries and any other wallet entries, in wallet
        // order.
        for (final PodifiResource resource : PodifiResources.get(getWallet())) {
            if (resource.isLoyaltySchemeBalance()) {
                balances.add(resource.getAs(LoyaltySchemeBalanceResource.class));
            }
        }
        return balances;
    }
    
    @Override
    public List<HeroImageResource> getMenuImages() {
        return getAsCollection(HeroImageResource.class, MENUIMAGES_PREFIX);
    }
    
    /**
     * Returns an empty list when no nearby row has been stored.
     */
    @Override
    public List<Object> getNearby() {
        
        final NearbyWrapper wrapper = getAsObject(NEARBY_PREFIX,
                NearbyWrapper.class);
        return wrapper != null ? wrapper.getNearby() : Collections
                .emptyList();
        
    }
    
    @Override
    public OfferProvider getOfferProvider(final OfferStatus... hideStatuses) {
        return new DiskOfferProvider(this, hideStatuses);
    }
    
    /**
     * Builds a result holding only the parts named by the search's types, each read from its own
     * key; types matching none of the branches add nothing.
     */
    @Override
    public SearchResultResource getSearchResult(final Search search) {
        final SearchResultResource result = new SearchResultResource();
        Timber.d("Getting search result for types: %s", search.getTypes());
        for (final SearchResourceType resourceType : search.getTypes()) {
            if (resourceType.equals(SearchResourceTypes.heroImageType())) {
                result.setHeroImages(getHeroImages());
            } else if (resourceType.equals(SearchResourceTypes
                    .welcomeImageType())) {
                result.setWelcomeImages(getWelcomeImages());
            } else if (resourceType
                    .equals(SearchResourceTypes.menuImageType())) {
                result.setMenuImages(getMenuImages());
            } else if (resourceType
                    .equals(SearchResourceTypes.tagType())) {
                result.setTags(getTags());
            } else if (resourceType
                    .equals(SearchResourceTypes.configurationType())) {
                
                final ConfigurationResource configuration = getConfiguration();
                Timber.d("Got configuration: %s", configuration);
                // Configuration is only set when one is stored, so a search that asks for it can
                // still return without a configuration map.
                if (configuration != null) {
                    Timber.d("Got configuration size: %s", configuration.asMap()
                            .size());
                    result.setConfigurationMap(configuration
                            .asMap());
                }
            } else if (resourceType
                    .equals(SearchResourceTypes.inviteType())) {
                result.setInvites(getInvites());
            } else if (resourceType
                    .equals(SearchResourceTypes.nearbyType())) {
                result.setNearby(getNearby());
            } else if (resourceType
                    .equals(SearchResourceTypes.walletType())) {
                result.setWallet(getWallet());
            } else if (resourceType
                    .equals(SearchResourceTypes.siteType())) {
                result.setSites(getSites());
            }
        }
        
        return result;
        
    }
    
    @Override
    public List<SiteResource> getSites() {
        
        return getAsCollection(SiteResource.class, SITES_PREFIX);
    }
    
    @Override
    public DeviceResource getTempConsumerDevice() {
        return getAsObject(TEMPDEVICE_PREFIX, DeviceResource.class);
    }
    
    /**
     * @return the stored wallet items; can be empty, never null
     */
    @Override
    public List<Object> getWallet() {
        // An empty list is returned when no wallet has been stored, which lets callers iterate
        // without a null check.
        final WalletWrapper wrapper = getAsObject(WALLET_PREFIX,
                WalletWrapper.class);
        return wrapper != null ? wrapper.getWallet() : Collections
                .emptyList();
        
    }
    
    @Override
    public List<HeroImageResource> getWelcomeImages() {
        return getAsCollection(HeroImageResource.class, WELCOMEIMAGES_PREFIX);
    }
    
    /**
     * Rebuilds the event's key from its validation time, so it removes whichever row is stored for
     * that second; it returns false only when building the key or removing throws.
     */
    @Override
    public boolean remove(final LoyaltyEventResource loyaltyEvent) {
        boolean result = false;
        try {
            final String key = LOYALTY_EVENTS_PREFIX
                    + loyaltyEventDateFormat.format(loyaltyEvent
                            .getValidatedOn());
            Timber.d("Calling storage remove for loyalty event:"
                    + loyaltyEvent + " validatedOn: "
                    + loyaltyEvent.getValidatedOn() + " key: " + key);
            storage.remove(key);
            result = true;
            
        } catch (final Exception e) {
            Timber.e(e, "Could not remove loyalty event");
        }
        return result;
    }
    
    @Override
    public boolean remove(final LoyaltySchemeBalanceResource balance) {
        return removeWalletItem(balance);
    }
    
    @Override
    public boolean remove(final OfferDeliveryResource offerDelivery) {
        return removeWalletItem(offerDelivery);
    }
    
    /**
     * Stores the consumer and, after the save succeeds, updates the cache, so the cache is not
     * changed when saving throws.
     */
    @Override
    public boolean setConsumer(final Consumer consumer) {
        boolean result = false;
        try {
            storage.saveOrUpdate(CONSUMER_PREFIX,
                    ResourceUtils.serialize(consumer));
            this.consumer = (ConsumerResource) consumer;
            result = true;
        } catch (final Exception e) {
            Timber.e(e, "Could not save user");
        }
        
        return result;
    }
    
    /**
     * Merges a redemption result into the stored wallet: entries in the result replace existing
     * ones with the same key, and the rest are added at the end.
     */
    @Override
    public void setRedemptionResult(final RedemptionResult result) {
        
        final List<Object> existingDeliveries = getWallet();
        
        final List<PodifiResource> updateDeliveries = new ArrayList<PodifiResource>();
        
        final Map<String, PodifiResource> resultsMap = new HashMap<String, PodifiResource>();
        final List<PodifiResource> returnedDeliveries = PodifiResources
                .get(result.getWallet());
        
        // Put the new results in a map
        for (final PodifiResource delivery : returnedDeliveries) {
            // Offers are matched on transaction id and balances on scheme key; result items of any
            // other kind are not put into the map, so they never reach the wallet.
            if (delivery.isOfferDelivery()) {
                resultsMap.put(delivery.getTransactionId(), delivery);
            } else if (delivery.isLoyaltySchemeBalance()) {
                // If two result items share a key, the later one wins. Example: existing [offer
                // t1, balance k1, offer t2] merged with [offer t1', balance k2] gives [t1', k1,
                // t2, k2].
                resultsMap.put(delivery.getKey(), delivery);
            }
        }
        // Go through the existing deliveries, add the new objects if they are
        // there
        final List<PodifiResource> existingDeliveriesList = PodifiResources
                .get(existingDeliveries);
        
        // Each match removes its key from the map, so only the first existing entry with that key
        // is replaced, and whatever is left in the map afterwards is exactly the new items; those
        // are appended in HashMap order, which is not defined.
        for (final PodifiResource delivery : existingDeliveriesList) {
            if (delivery.isOfferDelivery() &&
                    resultsMap.containsKey(delivery.getTransactionId())) {
                final PodifiResource newDelivery = resultsMap
                        .remove(delivery.getTransactionId());
                updateDeliveries.add(newDelivery);
            } else if (delivery.isLoyaltySchemeBalance() &&
                    resultsMap.containsKey(delivery.getKey())) {
                final PodifiResource newDelivery = resultsMap.remove(delivery
                        .getKey());
                updateDeliveries.add(newDelivery);
            } else {
                updateDeliveries.add(delivery);
            }
        }
        
        // Finally add all remaining results in the map
        updateDeliveries.addAll(resultsMap.values());
        
        // Replace the existing wallet
        setWallet(WalletWrapper.get(updateDeliveries));
        
    }
    
    /**
     * Writes each requested part of a search result under its own key; types matching none of the
     * branches are ignored.
     */
    @Override
    public void setSearchResult(final Search search,
            final SearchResultResource trigger) {
        
        Timber.d("Setting search result for types: %s", search.getTypes());
        
        for (final SearchResourceType resourceType : search.getTypes()) {
            if (resourceType.equals(SearchResourceTypes.heroImageType())) {
                // Each collection replaces the stored one entirely, so a result with no hero
                // images stores an empty list and clears what was cached before; null is passed as
                // the collection's second argument.
                setHeroImages(new ETagAwareCollection<HeroImageResource>(
                        ResourceUtils.emptyOrList(
                                trigger.getHeroImages(),
                                HeroImageResource.class),
                        null));
            } else if (resourceType.equals(SearchResourceTypes
                    .welcomeImageType())) {
                setWelcomeImages(new ETagAwareCollection<HeroImageResource>(
                        ResourceUtils.emptyOrList(
                                trigger.getWelcomeImages(),
                                HeroImageResource.class),
                        null));
            } else if (resourceType
                    .equals(SearchResourceTypes.menuImageType())) {
                setMenuImages(new ETagAwareCollection<HeroImageResource>(
                        ResourceUtils.emptyOrList(trigger.getMenuImages(),
                                HeroImageResource.class),
                        null));
            } else if (resourceType
                    .equals(SearchResourceTypes.tagType())) {
                setTags(new ETagAwareCollection<TagResource>(ResourceUtils
                        .emptyOrList(trigger.getTags(),
                                TagResource.class), null));
                
            } else if (resourceType
                    .equals(SearchResourceTypes.configurationType())) {
                
                // Without a configuration in the result, the stored configuration is left as it
                // was instead of being cleared.
                if (trigger.getConfiguration() != null) {
                    setConfiguration((ConfigurationResource) trigger.getConfiguration());
                }
            } else if (resourceType
                    .equals(SearchResourceTypes.inviteType())) {
                setInvites(new ETagAwareCollection<InviteResource>(
                        ResourceUtils.emptyOrList(trigger.getInvites(),
                                InviteResource.class),
                        null));
            } else if (resourceType
                    .equals(SearchResourceTypes.nearbyType())) {
                // Item types are not checked here because the nearby list is stored as plain
                // objects.
                setNearby(NearbyWrapper.get(ResourceUtils
                        .emptyOrList(trigger.getNearby(),
                                Object.class)));
            } else if (resourceType
                    .equals(SearchResourceTypes.walletType())) {
                // Wraps the raw wallet items as PodifiResources so that WalletWrapper.get can
                // unwrap them again; the stored wallet is fully replaced.
                setWallet(WalletWrapper.get(PodifiResources
                        .get(ResourceUtils
                                .emptyOrList(trigger.getWallet(),
                                        Object.class))));
            } else if (resourceType
                    .equals(SearchResourceTypes.siteType())) {
                setSites(new ETagAwareCollection<SiteResource>(
                        ResourceUtils.emptyOrList(trigger.getSites(),
                                SiteResource.class),
                        null));
            }
        }
    }
    
    /**
     * The device is kept under its own key, apart from the consumer record.
     */
    @Override
    public boolean setTempConsumerDevice(final DeviceResource device) {
        return setResource(device, TEMPDEVICE_PREFIX);
    }
    
    /**
     * Saves the event under its timestamp key and, for a successful event, also records that time
     * as its scheme's last event time; the result is true only when every write succeeds.
     */
    @Override
    public boolean update(final LoyaltyEventResource loyaltyEvent) {
        boolean result = false;
        try {
            // The 14-digit format (year, month, day, hour, minute, second) lets keys sort by time;
            // two events validated in the same second share a key, so the later save overwrites
            // the earlier row.
            final String timestamp = loyaltyEventDateFormat
                    .format(loyaltyEvent.getValidatedOn());
            final long lastEventTimestamp = loyaltyEvent.getValidatedOn()
                    .getTime();
            
            final String key = LOYALTY_EVENTS_PREFIX + timestamp;
            
            Timber.d("Saving loyalty event:" + loyaltyEvent
                    + " validated on: " + loyaltyEvent.getValidatedOn()
                    + " key:" + key);
            
            Timber.d("Saving loyalty event with key: " + key);
            // Saved before the status check, so the event row exists whatever the status is.
            storage.saveOrUpdate(key,
                    ResourceUtils.serialize(loyaltyEvent));
            
            if (loyaltyEvent
                    .getClientStatus() == LoyaltyEventResource.ClientStatus.SUCCESS) {
                
                // Stored as the decimal text of epoch milliseconds; for example a time of 1500 ms
                // stores the bytes of "1500".
                final byte[] lastTimestampBytes = ("" + lastEventTimestamp)
                        .getBytes();
                try {
                    storage.saveOrUpdate(
                            LOYALTY_SCHEME_EVENT_LAST_TIMESTAMP_PREFIX +
                                    loyaltyEvent.getLoyaltySchemeKey(),
                            lastTimestampBytes);
                } catch (final Exception e) {
                    Timber.e(e,
                            "Failed to save loyalty scheme event last timestamp");
                    // Returns false here even though the event row itself has already been saved.
                    return result;
                }
            }
            
            result = true;
            
        } catch (final Exception e) {
            Timber.e(e, "Could not save or update loyalty event");
        }
        
        return result;
    }
    
    @Override
    public boolean update(final LoyaltySchemeBalanceResource balance) {
        // Balances live in the wallet, so updating one replaces its equal entry in place or puts
        // it first.
        return updateWalletItem(balance);
    }
    
    @Override
    public boolean update(final OfferDeliveryResource offerDelivery) {
        
        return updateWalletItem(offerDelivery);
        
    }
    
}
