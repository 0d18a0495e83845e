/*
 * Wraps a bill item with the ids of the users who claimed it, their lock flags and a lock on the
 * whole item. The one-argument factory starts unclaimed and unlocked, with immutable empty lists.
 * RealTimeSplittingState.merge builds items through the four-argument factory.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Collections;
import java.util.List;

import uk.co.galvibex.core.bill.models.Item;

/**
 * One bill item in split by item: the users who claimed it (the first one owns it), their locks,
 * and whether the item is locked for everyone.
 */
public abstract class RealTimeSplittingStateItem {

    public abstract Item billItem();

    public abstract List<Boolean> itemLocks();

    public abstract List<Integer> billUsers();

    public abstract boolean locked();

    public static RealTimeSplittingStateItem create(Item item) {
        return new AutoValue_RealTimeSplittingStateItem(item, Collections.emptyList(), Collections.emptyList(), false);
    }

    public static RealTimeSplittingStateItem create(Item item, List<Boolean> itemLocks, List<Integer> billUsers, boolean locked) {
        return new AutoValue_RealTimeSplittingStateItem(item, itemLocks, billUsers, locked);
    }

    public Item getBillItem() {
        return billItem();
    }

    public Integer getBillItemId() {
        return billItem().itemId();
    }

    @Nullable
    public Integer getFirstUserId() {
        // The first claimant in list order, or null when nobody has claimed the item.
        return billUsers().isEmpty() ? null : billUsers().get(0);
    }

    public boolean isItemSelected() {
        // Any claimant at all makes the item selected, whoever it is.
        return !billUsers().isEmpty();
    }

    public boolean isHeader() {
        // An item with no menu item is never a header.
        return billItem().menuItem() != null && billItem().menuItem().isHeader();
    }

    public static TypeAdapter<RealTimeSplittingStateItem> typeAdapter(Gson gson) {
        return new AutoValue_RealTimeSplittingStateItem.GsonTypeAdapter(gson);
    }
}
