/*
 * Declares a positional item list that a pager reads by count, index or key. It also has one
 * listener slot: a listener is set, and later cleared with a call that takes no argument.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

import java.util.List;

/**
 * The items that the detail pager swipes through.
 *
 * @param <T> The item type.
 */
public interface SwipingModel<T> {

    void setListener(SwipingModelListener listener);

    void removeListener();

    int getCount();

    List<T> getItems();

    /**
     * The position of the item with the key (and transaction id, for wallet items), or -1.
     */
    int positionForKey(String key, String transactionId);

    T getItem(int position);
}
