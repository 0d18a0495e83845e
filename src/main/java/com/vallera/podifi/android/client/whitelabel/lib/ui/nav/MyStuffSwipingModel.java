/*
 * Mirrors the cache's "my stuff" list for swiping. The list is loaded from the cache at
 * construction and replaced whenever the cache observer reports a change. After each replacement,
 * the weakly held listener, if still reachable, is told to refresh. Unlike the browse model, no
 * searching or paging happens here.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyStuffSwipingModel implements SwipingModel<PodifiResourceDisplayable> {

    private final WhiteLabelApplication app;
    private final String key;
    private final List<PodifiResourceDisplayable> displayables;
    /**
     * Weak so the model doesn't keep its listener alive; it is null before setListener and after
     * removeListener.
     */
    private WeakReference<SwipingModelListener> listenerRef;
    private final DisplayableCache.DisplayableCacheObserver observer = new DisplayableCache.DisplayableCacheObserverAdapter() {
        @Override
        public void onMyStuffUpdated() {
            Timber.d("my stuff displayables updated");
            // Cleared and refilled, so after every notification the list matches the cache's
            // current list.
            displayables.clear();
            displayables.addAll(app.getDisplayableCache().getMyStuff());
            // A missing or garbage-collected listener is skipped without logging.
            SwipingModelListener listener = listenerRef != null ? listenerRef.get() : null;
            if (listener != null) {
                listener.onUpdate();
            }
        }
    };

    public MyStuffSwipingModel(WhiteLabelApplication app, String key) {
        super();
        this.app = app;
        this.key = key;
        displayables = new ArrayList<>();
        displayables.addAll(app.getDisplayableCache().getMyStuff());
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

    @Override
    public int getCount() {
        return displayables.size();
    }

    @Override
    public List<PodifiResourceDisplayable> getItems() {
        // Returns a copy, so callers can't change the model's list.
        return new ArrayList<>(displayables);
    }

    @Override
    public int positionForKey(String offerKey, String transId) {
        for (PodifiResourceDisplayable displayable : displayables) {
            if (displayable.isOffer()) {
                Offer offer = (Offer) displayable.getObject();
                Timber.d("Looking for key: %s, offer name: %s key: %s transId: %s", offerKey, offer.getName(), offer.getOfferKey(), offer.getTransactionId());
                // Offers must match both key and transaction id, so two entries with the same
                // offer key are told apart by transaction id; other entries match on key alone.
                if (displayable.getKey().equals(offerKey) && WhiteLabelFragmentNavigatorImpl.transactionIdEquals(transId, offer.getTransactionId())) {
                    return displayables.indexOf(displayable);
                }
            } else {
                if (displayable.getKey().equals(offerKey)) {
                    return displayables.indexOf(displayable);
                }
            }
        }
        Timber.w("Failed to find position for the offer!");
        // A miss returns -1 rather than 0, so callers must check for it before using the result as
        // a position.
        return -1;
    }

    @Override
    public PodifiResourceDisplayable getItem(int position) {
        // There is no range check, so a position outside the list throws IndexOutOfBoundsException
        // from ArrayList.get.
        return displayables.get(position);
    }
}
