/*
 * Shared base for menu list adapters: subclasses fill aViewItems with rows, and getItemHeadId
 * gives each row's category id so rows of one category sit under one header.
 */
package uk.co.galvibex.orderui.menu.mvp.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.order.models.response.OrderItemResponse;

/**
 * Base of the menu list: one row per category (header) or item, each knowing the category it
 * belongs to.
 */
public abstract class OrderMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Object, but getItemHeadId casts every entry to OrderItemView, so any other entry
     * throws ClassCastException there.
     */
    public final List<Object> aViewItems = new ArrayList<>();

    /**
     * The category id of the row, which groups rows under one sticky header.
     */
    public long getItemHeadId(int position) {
        return ((OrderItemView) aViewItems.get(position)).getHeaderId();
    }

    /**
     * A menu row: a category (no item) or an item of a category.
     */
    public static class OrderItemView {
        /**
         * mItem is null on category rows, and mCategoryDescription is set only on them.
         */
        private final OrderItemResponse mItem;
        private final Availability mAvailability;
        private final int mHeaderId;
        private final String mCategoryName;
        private final String mCategoryDescription;

        /**
         * Category row. categoryId is unboxed into an int, so a null id throws
         * NullPointerException.
         */
        public OrderItemView(String categoryName, Availability availability, String categoryDescription, Integer categoryId) {
            mItem = null;
            mAvailability = availability;
            mCategoryName = categoryName;
            mCategoryDescription = categoryDescription;
            mHeaderId = categoryId;
        }

        /**
         * Item row, carrying its category's id and name but no description; categoryId must not be
         * null here either.
         */
        public OrderItemView(OrderItemResponse item, Availability availability, Integer categoryId, String categoryName) {
            mItem = item;
            mAvailability = availability;
            mCategoryName = categoryName;
            mCategoryDescription = null;
            mHeaderId = categoryId;
        }

        public OrderItemResponse getItem() {
            return mItem;
        }

        public Availability getAvailability() {
            return mAvailability;
        }

        public int getHeaderId() {
            return mHeaderId;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public String getCategoryDescription() {
            return mCategoryDescription;
        }
    }
}
