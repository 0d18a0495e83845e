/*
 * Keeps a swipeable list of displayables for one search tag, or for the untagged search list when
 * the tag is null. The list is seeded from the displayable cache and topped up by paged nearby
 * searches. Each getItem call checks how near the position is to the end and, if more results may
 * exist, asks the SDK for the next page. A successful result is written into the cache under the
 * tag and recomputes possiblyHasMore. The cache observer then refills the local list for a
 * matching tag and tells the weakly held listener to refresh.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class BrowseTagSwipingModel implements SwipingModel<PodifiResourceDisplayable> {

    /**
     * With the value 2 and 10 loaded items, reading position 8 or 9 starts a search, but reading
     * position 7 does not.
     */
    private static final int PREFETCH_PAGE_TRIGGER = 2; //pre-fetch when get this many items away from actual page limit
    private final WhiteLabelApplication app;
    private final String key;
    private final String tag;
    /**
     * Local copy of the cache's list for this tag; after construction only the observer changes
     * its contents.
     */
    private final List<PodifiResourceDisplayable> displayables;
    /**
     * Starts true so the first near-end read can search; each successful result recomputes it from
     * the page just returned.
     */
    private boolean possiblyHasMore = true;
    /**
     * Held weakly so the model does not keep its listener alive; it is null before setListener and
     * after removeListener.
     */
    private WeakReference<SwipingModelListener> listenerRef;
    private final DisplayableCache.DisplayableCacheObserver observer = new DisplayableCache.DisplayableCacheObserverAdapter() {

        @Override
        public void onSearchDispayablesUpdated(String tag) {
            Timber.d("search displayables updated for tag:" + tag);
            // Null-safe comparison: a null tag in the event matches a model built with a null tag,
            // and events for any other tag are ignored.
            if (tag == null ? BrowseTagSwipingModel.this.tag == null : tag.equals(BrowseTagSwipingModel.this.tag)) {
                // The list is cleared and refilled rather than appended to, so after each update
                // it matches the cache's list for the tag.
                displayables.clear();
                List<PodifiResourceDisplayable> items = app.getDisplayableCache().getSearchDisplayables(BrowseTagSwipingModel.this.tag);
                for (PodifiResourceDisplayable pr : items) {
                    Timber.d("Search displayable updated, item: " + pr.getName());
                }
                displayables.addAll(items);
                // A listener that was never set, was removed, or has been garbage-collected gets
                // no call.
                SwipingModelListener listener = listenerRef != null ? listenerRef.get() : null;
                if (listener != null) {
                    listener.onUpdate();
                } else {
                    Timber.w("not propagating onUpdate() as listener is NULL!");
                }
            }
        }
    };
    private final MessageListener<SearchResultMessage> searchResultMessageListener = new MessageListener<SearchResultMessage>() {
        @Override
        public void onMessage(SearchResultMessage message) {
            Timber.d("Search result: " + message.getType());
            // Results other than SUCCESS change nothing, so possiblyHasMore keeps its previous
            // value.
            if (message.getType() == SearchResultMessage.Type.SUCCESS) {

                List<PodifiResourceDisplayable> disps = new ArrayList<>(PodifiResourceDisplayables.newInstance(message.getResult().getNearby()));
                Timber.d("Search result disps: " + disps.size());
                // The new page goes to the cache, not into this list; the list changes only when
                // the cache notifies the observer for this tag.
                app.getDisplayableCache().addSearchDisplayables(tag, disps);
                int offerCount = 0, loyaltyCount = 0;
                int pageSize = app.getDisplayableCache().getConfiguration().getPageSize();
                // This counts only the page just returned, not the whole list.
                for (PodifiResourceDisplayable d : disps) {
                    if (d.isOffer()) {
                        offerCount++;
                    } else {
                        if (d.isLoyaltyScheme()) {
                            loyaltyCount++;
                        }
                    }
                }
                // More pages are assumed only when offers alone or loyalty schemes alone fill a
                // page. With a page size of 10, 10 offers keep searching, but 6 offers and 4
                // loyalty schemes stop it, and items that are neither count toward neither total.
                possiblyHasMore = (offerCount == pageSize || loyaltyCount == pageSize);
                if (!possiblyHasMore) {
                    Timber.d("As have no more items to fetch based on page size calculations, marking tag as visited");
                }
            }
        }
    };

    public BrowseTagSwipingModel(WhiteLabelApplication app, String tag, String key) {
        super();
        this.app = app;
        this.key = key;
        this.tag = tag;
        displayables = new ArrayList<>();
        // With a null tag the list is seeded from the untagged search list, which the observer above
        // also reloads from.
        if (tag == null) {
            displayables.addAll(app.getDisplayableCache().getSearchDisplayables());
        } else {
            displayables.addAll(app.getDisplayableCache().getSearchDisplayables(tag));

        }
        // The cache holds the observer only weakly, so registration doesn't keep this model alive.
        app.getDisplayableCache().addObserver(observer);
    }

    @Override
    public void setListener(SwipingModelListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void removeListener() {
        this.listenerRef = null;
    }

    /**
     * currentPage is the position passed to getItem, compared against the number of items loaded
     * so far.
     */
    private void considerSearch(int currentPage) {
        int currentCount = displayables.size();
        Timber.d("Considering search, tag:" + tag + " position:" + currentPage + " count:" + displayables.size() + " possibly more:" + possiblyHasMore);
        // Both conditions must hold, so once a short page clears possiblyHasMore, later reads on
        // this model never search again.
        if (possiblyHasMore && currentPage >= currentCount - PREFETCH_PAGE_TRIGGER) {
            AppConfiguration config = app.getDisplayableCache().getConfiguration();
            int pageSize = config.getPageSize();
            double searchRadius = config.getSearchRadius();
            Search.Builder searchBuilder = new Search.Builder();
            searchBuilder.addType(SearchResourceTypes.nearbyType());
            // The search is centred on the application's last known location and uses the radius
            // from the cache's configuration.
            searchBuilder.setLocation(app.getLastKnownLocation());
            searchBuilder.setDistance(searchRadius);
            int count = displayables.size();
            // Example with a page size of 10: 5 items give from 0, 10 items give 10, and 13 items
            // give 13.
            searchBuilder.setFrom(count < pageSize ? 0 : count);
            searchBuilder.setSize(pageSize);
            // The model's tag is sent as a one-element list, so a null tag sends a list holding
            // null.
            searchBuilder.setTags(Collections.singletonList(tag));
            // Results arrive later through searchResultMessageListener, and each qualifying read
            // issues its own request.
            app.getSdk().search(searchResultMessageListener, searchBuilder.build());
        } else {
            Timber.d("Not searching for tag:" + tag);
        }
    }

    @Override
    public int getCount() {
        return displayables.size();
    }

    @Override
    public List<PodifiResourceDisplayable> getItems() {
        // Returns a copy, so callers can't change the model's list, and later cache updates don't
        // alter a list already handed out.
        return new ArrayList<>(displayables);
    }

    @Override
    public int positionForKey(String searchKey, String searchTransId) {
        for (PodifiResourceDisplayable displayable : displayables) {
            // Entries without a key are skipped, even if they are offers.
            if (displayable.getKey() == null) {
                continue;
            }
            if (displayable.isOffer()) {
                // Offers match on the wrapped Offer's offer key rather than on the displayable's
                // own key; the transaction id argument is not used here.
                if (((Offer) displayable.getObject()).getOfferKey().equals(searchKey)) {
                    return displayables.indexOf(displayable);
                }
            } else if (displayable.getKey().equals(searchKey)) {
                return displayables.indexOf(displayable);
            }
        }
        // With no match, 0 is returned, which looks the same as a match on the first item.
        return 0;
    }

    @Override
    public PodifiResourceDisplayable getItem(int position) {
        // A position at or past the end yields null instead of an exception.
        PodifiResourceDisplayable item = position < displayables.size() ? displayables.get(position) : null;
        // The search check runs after the item is read, so the returned item comes from the list
        // before any new page arrives.
        considerSearch(position);
        return item;
    }
}
