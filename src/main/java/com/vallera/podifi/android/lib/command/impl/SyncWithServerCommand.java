/*
 * Synchronizes local data with the server for a caller-chosen set of sync kinds. It runs loyalty
 * events, then a search, then a consumer update, all through a PlatformSynchronizationHelper. The
 * constructor indexes the requested SyncType objects by base type, and onCall checks that map to
 * decide which steps run. Loyalty events and the consumer update need a non-null consumer, while
 * the search runs either way. Only the search outcome can turn the result from SUCCESS into a
 * failure. The search and its result message are kept in fields so the failure callbacks can
 * include them.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;
import android.location.Location;

import com.vallera.podifi.android.lib.common.util.PushUtils;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.PlatformSynchronizationHelper;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class SyncWithServerCommand extends BaseCommand<SyncWithServerMessage, Boolean> {

    /**
     * Ready-made sets of sync requests to pass to the constructor. Each set holds at most one
     * SyncType per base type, which suits the constructor keeping one entry per base type.
     */
    public static class SyncTypes {
        public static final Set<SyncType> LOYALTY_EVENTS     = new HashSet<SyncType>(Collections.singletonList(SyncType.loyaltyEvents()));
        public static final Set<SyncType> SEARCH_HERO_CONFIGURATION_MENU    = new HashSet<SyncType>(Collections.singletonList(SyncType.search(
                SearchResourceTypes.heroImageType(), SearchResourceTypes.menuImageType(), SearchResourceTypes.configurationType())));
        public static final Set<SyncType> SEARCH_HERO_CONFIGURATION_WELCOME_MENU     = new HashSet<SyncType>(Collections.singletonList(SyncType.search(
                SearchResourceTypes.heroImageType(), SearchResourceTypes.configurationType(), SearchResourceTypes.welcomeImageType(), SearchResourceTypes.menuImageType())));
        public static final Set<SyncType> SEARCH_HERO_CONFIGURATION_WELCOME_WALLET_MENU    = new HashSet<SyncType>(Collections.singletonList(SyncType.search(
                SearchResourceTypes.heroImageType(), SearchResourceTypes.configurationType(), SearchResourceTypes.welcomeImageType(),
                SearchResourceTypes.walletType(), SearchResourceTypes.menuImageType())));
        public static final Set<SyncType> SEARCH_WALLET     = new HashSet<SyncType>(Collections.singletonList(SyncType.search(
                SearchResourceTypes.walletType())));
        public static final Set<SyncType> CONSUMER          = new HashSet<SyncType>(Collections.singletonList(SyncType.consumer()));
        public static final Set<SyncType> SEARCH            = new HashSet<SyncType>(Collections.singletonList(SyncType.search(
            SearchResourceTypes.configurationType(),
            SearchResourceTypes.heroImageType(),
            SearchResourceTypes.nearbyType(),
            SearchResourceTypes.welcomeImageType(),
            SearchResourceTypes.walletType(),
            SearchResourceTypes.siteType(),
            SearchResourceTypes.tagType(),
            SearchResourceTypes.menuImageType()
        )));

        /**
         * Pairs loyalty events with a search limited to the wallet type.
         */
        public static final Set<SyncType> LOYALTY_EVENTS_AND_SCHEMES    = new HashSet<SyncType>(Arrays.asList(
                SyncType.loyaltyEvents(), SyncType.search(SearchResourceTypes.walletType())));

        public static final Set<SyncType> CONSUMER_AND_LOYALTY_EVENTS   = new HashSet<SyncType>(Arrays.asList(
                SyncType.consumer(), SyncType.loyaltyEvents()));

        /**
         * Builds a new set on every call, so callers may modify it without touching the shared
         * constants. The result has three entries, one per base type, and takes its search from
         * SEARCH.
         */
        public static Set<SyncType> FULL(){
            Set<SyncType> set = new HashSet<SyncType>();
            set.addAll(SEARCH);
            set.addAll(CONSUMER);
            set.addAll(LOYALTY_EVENTS);
            return set;
        }

        // No instances, static methods only
        private SyncTypes() {}
    }

    /**
     * One sync request: a base type plus, for SEARCH only, the resource types the search should
     * cover. It defines no equals or hashCode, so sets compare SyncType objects by identity, and
     * two SEARCH requests with the same types both stay in a set.
     */
    public static class SyncType {
        private final SyncBaseType type;
        private final List<SearchResourceType> searchResourceTypes;

        private SyncType(SyncBaseType type) {
            // Non-search requests carry an empty, immutable list rather than null.
            this(type, Collections.<SearchResourceType>emptyList());
        }

        public static SyncType consumer() {
            return new SyncType(SyncBaseType.CONSUMER);
        }

        public static SyncType loyaltyEvents() {
            return new SyncType(SyncBaseType.LOYALTY_EVENTS);
        }

        public static SyncType search(SearchResourceType... searchResourceTypes) {
            // The list is a fixed-size view of the varargs array. With no arguments, the search
            // covers an empty type list.
            return new SyncType(SyncBaseType.SEARCH, Arrays.asList(searchResourceTypes));
        }

        public SyncBaseType getType() {
            return type;
        }

        private SyncType(SyncBaseType type, List<SearchResourceType> searchResourceTypes) {
            this.type = type;
            this.searchResourceTypes = searchResourceTypes;
        }
    }

    public enum SyncBaseType {
        SEARCH,
        CONSUMER,
        LOYALTY_EVENTS
    }

    private final Context context;
    private Map<SyncBaseType, SyncType> syncTypes;
    /**
     * Both fields stay null until onCall reaches the search step. search is set before the sync
     * call, and searchResultMessage only after that call returns.
     */
    private Search search;
    private SearchResultMessage searchResultMessage;
    private LocationFinder locationFinder;

    private final PlatformSynchronizationHelper syncHelper;

    public SyncWithServerCommand(Context context, PlatformClientUtils podifiClientUtil, DatabaseHandler dbHandler,
                                 LocationFinder locationFinder,
                                 Set<SyncType> syncTypes
    ) {
        super(dbHandler, false, true);
        this.syncHelper = new PlatformSynchronizationHelper(dbHandler, podifiClientUtil);
        this.context = context;
        this.locationFinder = locationFinder;

        this.syncTypes = new HashMap<SyncBaseType, SyncType>();
        // If the set holds two requests with the same base type, the one iterated last replaces
        // the other, and HashSet iteration order is not defined. For example, merging
        // SEARCH_WALLET with SEARCH keeps either search.
        for (SyncType syncType : syncTypes) {
            this.syncTypes.put(syncType.getType(), syncType);
        }
    }

    /**
     * Falls back in three ways. It returns the stored result if the search sync returned one. It
     * returns a FAILED result for the search if the search was built but its sync did not return.
     * It returns null when no search was attempted, such as in a CONSUMER-only sync.
     */
    private SearchResultMessage getSearchResultMessage() {
        SearchResultMessage ret = null;
        if (searchResultMessage != null) {
            ret = searchResultMessage;
        } else if (search != null) {
            ret = new SearchResultMessage(SearchResultMessage.Type.FAILED, search, null);
        }

        return ret;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new SyncWithServerMessage(SyncWithServerMessage.Type.FAILED_NO_CONNECTION, false, getSearchResultMessage()));
    }

    @Override
    public void onFailure() {
        sendMessage(new SyncWithServerMessage(SyncWithServerMessage.Type.FAILED, false, getSearchResultMessage()));
    }

    @Override
    public void onPodifiException(ResponseInfo info) {
        // Unauthorized responses get their own type, and every other platform error is reported as
        // plain FAILED. Both pass the response info along.
        if (info.isUnauthorized()) {
            sendMessage(new SyncWithServerMessage(SyncWithServerMessage.Type.FAILED_UNAUTHORIZED, false, getSearchResultMessage()), info);
        } else {
            sendMessage(new SyncWithServerMessage(SyncWithServerMessage.Type.FAILED, false, getSearchResultMessage()), info);
        }

    }

    @Override
    public Boolean onCall() throws Exception {
        // Get the last known location
        Location currentLocation = locationFinder.getLastKnownLocation();

        Timber.d("Current location:"+ currentLocation +" sync types: " + syncTypes+" consumer logged in: "+ (consumer != null));

        SyncWithServerMessage.Type resultType = SyncWithServerMessage.Type.SUCCESS;

        /*
         * Sync loyalty events (earned rewards)
         */
        if (consumer != null && syncTypes.containsKey(SyncBaseType.LOYALTY_EVENTS)) {
            Timber.d("Sync call Syncing loyalty events");
            // The outcome does not affect resultType. An exception from this call ends onCall
            // before the search or consumer steps run.
            syncHelper.execSyncLoyaltyEvents(consumer);
        }

        /*
         * Sync search results
         */
        if (syncTypes.containsKey(SyncBaseType.SEARCH)) {
            Timber.d("Sync call Syncing offers");
            SyncType syncType = syncTypes.get(SyncBaseType.SEARCH);
            if (syncType != null) {
                // Runs even when consumer is null, with the last known location and the requested
                // resource types.
                search = syncHelper.createSearch(consumer, currentLocation, syncType.searchResourceTypes);
                searchResultMessage = syncHelper.execSyncSearch(consumer, search);

                // Only FAILED and FAILED_NO_CONNECTION downgrade the result; any other search
                // message type leaves SUCCESS.
                if (searchResultMessage.getType() == SearchResultMessage.Type.FAILED) {
                    resultType = SyncWithServerMessage.Type.FAILED;
                } else if (searchResultMessage.getType() == SearchResultMessage.Type.FAILED_NO_CONNECTION) {
                    resultType = SyncWithServerMessage.Type.FAILED_NO_CONNECTION;
                }
            }
        }

        if (consumer != null && syncTypes.containsKey(SyncBaseType.CONSUMER)) {

            Timber.d("Sync call going to update consumer");

            // Device details on the stored consumer are refreshed from the context and push
            // settings before the update is sent.
            DeviceResource deviceResource = consumer.getDevice();
            ResourceUtils.populateDeviceResource(deviceResource, context);
            PushUtils.discoverUaPushParameters(deviceResource);
            consumer.setDevice(deviceResource);

            // As with loyalty events, the outcome does not change resultType.
            syncHelper.execUpdateConsumer(consumer);
        }

        // The second argument is true here and false in every failure callback, even when
        // resultType is a failure.
        sendMessage(new SyncWithServerMessage(resultType, true, getSearchResultMessage()));
        // For example, a search that came back FAILED_NO_CONNECTION still sends the message above
        // but returns false.
        return resultType == SyncWithServerMessage.Type.SUCCESS;
    }
}
