/*
 * Runs synchronization steps between the local DatabaseHandler store and the platform through
 * PlatformClientUtils: building searches, pushing stored loyalty events, running searches with a
 * cached fallback, and refreshing the consumer. Platform errors are caught inside the loyalty,
 * search and consumer steps. Only a PlatformException with an unauthorized response escapes, and
 * only from the loyalty-event and consumer steps, so callers can renew authentication. Results are
 * written to the database only on success, and failed loyalty events stay stored for a later run.
 */
package com.vallera.podifi.android.lib.platform.comms;

import android.location.Location;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Helper for sync logic easily accessed by anyone who needs it
 */
public class PlatformSynchronizationHelper {

    private final DatabaseHandler databaseHandler;
    private final PlatformClientUtils podifiClientUtil;

    public PlatformSynchronizationHelper(DatabaseHandler databaseHandler, PlatformClientUtils podifiClientUtil) {
        this.databaseHandler = databaseHandler;
        this.podifiClientUtil = podifiClientUtil;
    }

    /**
     * Returns null when types is null. The wallet type is added only when a consumer is given, so
     * searches without a consumer never ask for wallet results; every other type is added as
     * given. Distance comes from the stored configuration's searchRadius, with 1000.00 as the
     * default passed to getDouble and the value used when no configuration is stored.
     */
    public Search createSearch(Consumer consumer, Location location, List<SearchResourceType> types) {
        Timber.d("Start sync search now, search types: %s", types);
        if (types == null) {
            Timber.e("Cannot run a sync search as no types specified");
            return null;
        }
        Timber.d("Sync search, consumer is null? %s", consumer == null);
        Search.Builder search = new Search.Builder()
                .setChannelKeys(Collections.singletonList(podifiClientUtil.getSdkConfiguration().getChannelKey()))
                .setLocation(location);
        for (SearchResourceType type : types) {
            if (!type.equals(SearchResourceTypes.walletType()) || consumer != null) {
                search.addType(type);
            }
        }
        ConfigurationResource config = databaseHandler.getConfiguration();
        if (config != null) {
            search.setDistance(config.getDouble("searchRadius", 1000.00));
        } else {
            search.setDistance(1000.00);
        }
        return search.build();
    }

    /**
     * Synchronized on this helper, so concurrent calls run one after the other instead of sending
     * the same stored events in parallel.
     */
    public synchronized void execSyncLoyaltyEvents(ConsumerResource consumerResp) {
        List<LoyaltyEventResource> loyaltyEvents = databaseHandler.getLoyaltyEvents();
        Timber.d("Syncing loyalty events count:" + loyaltyEvents.size());
        // An event is removed from the database only when the platform reports it processed. A
        // false result, or a PlatformException that is not unauthorized, leaves the event stored
        // for the next sync and moves on to the next one. An unauthorized error stops the loop and
        // leaves the remaining events untouched.
        for (LoyaltyEventResource eventResource : loyaltyEvents) {
            try {
                boolean processed = podifiClientUtil.sendLoyaltyEvent(consumerResp, eventResource);
                Timber.d("Loyalty event sync result:" + processed + " for event: " + eventResource.getValidatedOn());
                if (processed) {
                    databaseHandler.remove(eventResource);
                }
            } catch (PlatformException e) {
                Timber.e("Failed to sync loyalty event:" + eventResource);
                if (e.getResponseInfo() != null && e.getResponseInfo().isUnauthorized()) {
                    // Let this exception propagate up so the caller knows it has to fix the auth
                    // before any more processing can effectively be done
                    throw e;
                }
            }
        }
    }

    /**
     * A null result or any PlatformException marks the search failed: FAILED_NO_CONNECTION when no
     * status code came back, FAILED otherwise. On success the fresh result is cached for this
     * search. On failure, the cached result for the same search, possibly null, is returned
     * instead, while the failure type is still reported. Any non-null result is wrapped in
     * SearchResultClientAdapter before it is returned.
     */
    public SearchResultMessage execSyncSearch(ConsumerResource currentConsumerResource, Search search) {
        SearchResultMessage.Type resultType = SearchResultMessage.Type.SUCCESS;
        SearchResultResource result = null;
        try {
            result = podifiClientUtil.search(currentConsumerResource, SearchResource.get(search));
            if (result == null) {
                resultType = SearchResultMessage.Type.FAILED;
            }
        } catch (PlatformException e) {
            if (e.isConnectionFailure()) {
                resultType = SearchResultMessage.Type.FAILED_NO_CONNECTION;
            } else {
                resultType = SearchResultMessage.Type.FAILED;
            }
            Timber.e(e, "Error in sync search");
        }
        if (resultType == SearchResultMessage.Type.SUCCESS) {
            databaseHandler.setSearchResult(search, result);
        } else {
            result = databaseHandler.getSearchResult(search);
        }
        if (result != null) {
            result = new SearchResultClientAdapter(result);
        }
        return new SearchResultMessage(resultType, search, result);
    }

    public void execUpdateConsumer(ConsumerResource currentConsumerResource) {
        try {
            ConsumerResource consumerResource = podifiClientUtil.login(currentConsumerResource);
            if (consumerResource != null) {
                // The stored consumer is checked again after the login call, so a logout that
                // happened while the request was running is not undone by writing the refreshed
                // consumer back.
                if (databaseHandler.getConsumer() != null) {
                    databaseHandler.setConsumer(consumerResource);
                } else {
                    Timber.w("Executed update consumer, but consumer has been logged out (is null), so not saving result");
                }
            }
        } catch (PlatformException e) {
            Timber.e(e, "Could not update consumer");
            if (e.getResponseInfo() != null && e.getResponseInfo().isUnauthorized()) {
                // Let this exception propagate up so the caller knows it has to fix the auth
                // before any more processing can effectively be done
                throw e;
            }
        } catch (Exception e) {
            // Other exceptions are logged and swallowed, leaving the stored consumer unchanged.
            Timber.e(e, "Could not update consumer, general exception");
        }
    }

}
