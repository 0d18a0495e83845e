package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.PlatformException;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Runs a search against the server, falling back to the local database, and reports the result as
 * a SearchResultMessage.
 */
public class SearchCommand extends BaseCommand<SearchResultMessage, SearchResult> {

    private final PlatformClientUtils podifiClientUtil;
    private final Search search;

    public SearchCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiClientUtil, Search search) {
        super(dbHandler, false, true);
        this.podifiClientUtil = podifiClientUtil;
        this.search = search;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new SearchResultMessage(SearchResultMessage.Type.FAILED_NO_CONNECTION, search, null));
    }

    @Override
    public void onFailure() {
        sendMessage(new SearchResultMessage(SearchResultMessage.Type.FAILED, search, null));
    }

    /**
     * Returns null when no consumer is stored, which the caller turns into a failure.
     */
    private SearchResultResource loadWalletOnly() {
        SearchResultResource res = null;

        if (dbHandler.getConsumer() != null) {
            res = new SearchResultResource();
            // Create a dummy result to prpagate to client, so it will have the wallet only
            res.setWallet(dbHandler.getWallet());
        }

        return res;
    }

    @Override
    public SearchResult onCall() throws Exception {
        SearchResource request = SearchResource.get(search);

        // A null or empty channel key list is replaced by a single key taken from the SDK
        // configuration.
        if (request.getChannelKeys() == null ||
                (request.getChannelKeys() != null && request.getChannelKeys().isEmpty())) {
            List<String> channelKeys = new ArrayList<String>();
            // Copy the channel key from the SDK configuration only in case none was provided
            // (which can happen from client direct API usage)
            channelKeys.add(podifiClientUtil.getSdkConfiguration().getChannelKey());
            request.setChannelKeys(channelKeys);
        }

        boolean isWallerRequested = search.getTypes().contains(SearchResourceTypes.walletType());
        if (isWallerRequested) {
            // The wallet is the only requested type, so the result comes from the database alone
            // and the server is never called.
            if (request.getTypes().size() == 1) {
                // Wallet only search. No need to ask server
                SearchResultResource result = loadWalletOnly();
                if (result != null) {
                    result = new SearchResultClientAdapter(result);
                    sendMessage(new SearchResultMessage(SearchResultMessage.Type.SUCCESS, search, result));
                } else {
                    onFailure();
                }
                return result;
            } else {
                // Fetch server results for the rest of types
                request.getTypes().remove(SearchResourceTypes.walletType());
            }
        }

        Timber.d("Executing search now!");
        SearchResultResource response = null;
        SearchResultMessage.Type type = SearchResultMessage.Type.SUCCESS;
        try {
            // Platform errors are caught here so the database fallback below can still run. The
            // message type keeps the failure even when cached data is returned.
            response = podifiClientUtil.search(consumer, request);
        } catch (PlatformException e) {
            Timber.e(e, "Platform exception when searching");
            if (e.isConnectionFailure()) {
                type = SearchResultMessage.Type.FAILED_NO_CONNECTION;
            } else {
                type = SearchResultMessage.Type.FAILED;
            }

        }

        // Restore query to have the wallet types back.
        // It's used solely via database search, and it should have the same search criteria
        if (isWallerRequested) {
            // Must run before the database lookup, which needs the same criteria as the original
            // search, wallet included.
            request.getTypes().add(SearchResourceTypes.walletType());
        }

        // Search from the database what was saved before
        if (response == null) {
            // Probably some internal problem, try with database
            response = dbHandler.getSearchResult(request);
        } else {
            // Success. No need to ask database, we've got everything from the response.
            // Yet, the wallet from the parameter is *not* from the response.
            if (isWallerRequested) {
                // The server response has no wallet because it was not requested, so the stored
                // wallet is attached.
                response.setWallet(dbHandler.getWallet());
            }
        }

        SearchResult result = null;

        if (response != null) {
            result = new SearchResultClientAdapter(response);
        }

        sendMessage(new SearchResultMessage(type, search, result));

        return result;
    }

}
