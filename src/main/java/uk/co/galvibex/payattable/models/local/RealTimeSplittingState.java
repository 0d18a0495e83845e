/*
 * Keeps an ordered list of bill items with their claims for the split-by-item flow. It starts from
 * the bill's items with no claims, and merge folds in a newer list. getSelectedItemsList picks out
 * what one user has claimed, and createPayPartially then prices those items.
 */
package uk.co.galvibex.payattable.models.local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.galvibex.core.bill.models.Item;

/**
 * Who has claimed which bill item while splitting by item.
 */
public abstract class RealTimeSplittingState {

    public abstract List<RealTimeSplittingStateItem> splitItems();

    public static RealTimeSplittingState create() {
        // Uses an immutable empty list. A null items list passed to the next factory also gives an
        // empty list, but that one is mutable.
        return new AutoValue_RealTimeSplittingState(Collections.emptyList());
    }

    public static RealTimeSplittingState create(List<Item> items) {
        List<RealTimeSplittingStateItem> splitItems = new ArrayList<>();
        if (items != null) {
            for (Item item : items) {
                splitItems.add(RealTimeSplittingStateItem.create(item));
            }
        }
        return new AutoValue_RealTimeSplittingState(splitItems);
    }

    public static RealTimeSplittingState createFromItems(List<RealTimeSplittingStateItem> splitItems) {
        return new AutoValue_RealTimeSplittingState(splitItems);
    }

    /**
     * The items of the newer state, each keeping the claims this state holds for the same item id.
     */
    public RealTimeSplittingState merge(RealTimeSplittingState newer) {
        List<RealTimeSplittingStateItem> merged = new ArrayList<>();
        for (RealTimeSplittingStateItem item : newer.splitItems()) {
            RealTimeSplittingStateItem known = getItemForId(item.getBillItemId());
            // A newer item with no claimants takes over this state's claims and locks, and stays
            // locked if either copy was locked. A newer item that has claimants replaces the old
            // one as it is. For example, old item 7 claimed by user 3 plus a newer, unclaimed,
            // unlocked item 7 give item 7 claimed by user 3 with the newer item data.
            if (known != null && item.billUsers().isEmpty()) {
                merged.add(RealTimeSplittingStateItem.create(item.billItem(), known.itemLocks(), known.billUsers(),
                        known.locked() || item.locked()));
            } else {
                merged.add(item);
            }
        }
        // Items that exist only in this state and not in the newer one are dropped, and the newer
        // order is kept.
        return new AutoValue_RealTimeSplittingState(merged);
    }

    public RealTimeSplittingStateItem getItemForId(Integer itemId) {
        for (RealTimeSplittingStateItem item : splitItems()) {
            // Items with a null id never match, and if ids repeat the first match wins.
            if (item.getBillItemId() != null && item.getBillItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    public List<RealTimeSplittingStateItem> getSelectedItemsList(Integer userId) {
        List<RealTimeSplittingStateItem> selected = new ArrayList<>();
        for (RealTimeSplittingStateItem item : splitItems()) {
            // Header rows are never returned, even when claimed.
            if (!item.isHeader() && item.billUsers().contains(userId)) {
                selected.add(item);
            }
        }
        return selected;
    }
}
