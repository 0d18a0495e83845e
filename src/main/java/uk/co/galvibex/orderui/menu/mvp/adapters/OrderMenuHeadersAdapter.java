/*
 * Shows food menus in a RecyclerView as one list with sticky category headers. updateData walks
 * menus, then categories, then items, and builds one list in which each category row (with no
 * item) comes before its item rows. That list is copied into the inherited aViewItems, and the
 * bind methods read both lists by the same index, so the two must stay in step. Item rows get
 * their counts from the Callback and send taps back to it. If the item is out of stock a tap does
 * nothing; if its menu is outside its opening times a tap opens an availability dialog.
 */
package uk.co.galvibex.orderui.menu.mvp.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.PortionResponse;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.menu.widgets.stickyheaders.StickyRecyclerHeadersAdapter;

public class OrderMenuHeadersAdapter extends OrderMenuAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Callback mCallback;
    private Context mContext;

    /**
     * Supplied by the host: onMenuItemAddClicked receives taps on available, in-stock items, and
     * getCountOfItem returns the count shown in each item's counter circle.
     */
    public interface Callback {
        void onMenuItemAddClicked(OrderItemResponse item);

        int getCountOfItem(int id);
    }

    /**
     * Flattened rows in display order. Each category adds one row with its name, description, id
     * and its menu's availability, then one row per item carrying the same menu availability.
     */
    private ArrayList<OrderItemView> mItems = new ArrayList<>();

    public OrderMenuHeadersAdapter(Context context, List<OrderMenuResponse> menus, Callback callback) {
        super();
        mContext = context;
        mCallback = callback;
        // Fills the lists and notifies at once, so the adapter has rows before it is attached;
        // menus must not be null because updateData iterates it.
        updateData(menus);
    }

    /**
     * Picks one of three messages: open all day, closed all day, or "unavailable from" with the
     * formatted opening time filled in. Headers call it only when the menu is not open now.
     */
    private String getAvailabilityString(Availability availability) {
        if (AvailabilityUtils.getInstance().isOpenAllDay(availability)) {
            return mContext.getString(R.string.fp_orderui_item_available_all_day);
        } else if (AvailabilityUtils.getInstance().isClosedAllDay(availability)) {
            return mContext.getString(R.string.fp_orderui_item_unavailable_all_day);
        } else {
            return mContext.getString(R.string.fp_orderui_item_unavailable_from, AvailabilityUtils.getInstance().getFormattedOpeningTime(availability));
        }
    }

    /**
     * Runs from an item row tap, and position indexes mItems, so it must point at an item row; the
     * message reads the item's name. Both times are formatted first but used only in the
     * partial-day message.
     */
    private void showAvailabilityDialog(int position) {
        String closingTime = AvailabilityUtils.getInstance().getFormattedClosingTime(mItems.get(position).getAvailability());
        String openingTime = AvailabilityUtils.getInstance().getFormattedOpeningTime(mItems.get(position).getAvailability());
        if (AvailabilityUtils.getInstance().isClosedAllDay(mItems.get(position).getAvailability())) {
            UtilDialogs.showMessage(mContext, mContext.getString(R.string.fp_orderui_item_unavailable_title),
                    mContext.getString(R.string.fp_orderui_item_unavailable_all_day_message, mItems.get(position).getItem().name()));
        } else {
            UtilDialogs.showMessage(mContext, mContext.getString(R.string.fp_orderui_item_unavailable_title),
                    mContext.getString(R.string.fp_orderui_item_unavailable_message, mItems.get(position).getItem().name(), openingTime, closingTime));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Grouping comes from the inherited getItemHeadId; this adapter adds no logic of its own.
        return getItemHeadId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fp_orderui_item_category_menu_header, null);
        return new OrderMenuHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderMenuHeaderViewHolder holder = (OrderMenuHeaderViewHolder) viewHolder;
        holder.categoryNameTv.setText(mItems.get(position).getCategoryName());
        // Closed styling needs availability to be set, to have regular opening times, and isOpen
        // to return false. A menu with no regular opening times counts as available. Both branches
        // set the colour and visibility because header views are reused.
        if (mItems.get(position).getAvailability() != null &&
                !mItems.get(position).getAvailability().getRegularOpeningTimes().isEmpty() &&
                !AvailabilityUtils.getInstance().isOpen(mItems.get(position).getAvailability())) {
            holder.categoryNameTv.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_unavailable_tv));
            holder.availabilityTv.setText(getAvailabilityString(mItems.get(position).getAvailability()));
            holder.availabilityTv.setVisibility(View.VISIBLE);
        } else {
            holder.categoryNameTv.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_available_category_name_tv));
            holder.availabilityTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts aViewItems, the list the bind methods index, not mItems.
        return aViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fp_orderui_item_order_menu, null);
        OrderMenuViewHolder menuViewHolder = new OrderMenuViewHolder(view);
        // Stores the holder on its view so code that holds only the view can get it back.
        view.setTag(menuViewHolder);
        return menuViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OrderMenuViewHolder holder = (OrderMenuViewHolder) viewHolder;
        OrderItemResponse item = ((OrderItemView) aViewItems.get(i)).getItem();

        // A null item marks a category row from updateData. It shows only the category description
        // and has no click listener, so a reused holder can't fire an old item's action.
        if (item == null) {
            holder.itemPrice.setVisibility(View.GONE);
            holder.itemCount.setVisibility(View.GONE);
            holder.nameLayout.setVisibility(View.GONE);
            holder.rootLayout.setOnClickListener(null);
            holder.itemDescription.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(((OrderItemView) aViewItems.get(i)).getCategoryDescription());

        } else {
            // Every visibility is set again because a holder that last showed a category row can
            // be reused for an item.
            holder.headerText.setVisibility(View.GONE);
            holder.itemDescription.setVisibility(View.VISIBLE);
            holder.itemPrice.setVisibility(View.VISIBLE);
            holder.itemCount.setVisibility(View.VISIBLE);
            holder.nameLayout.setVisibility(View.VISIBLE);

            holder.itemId = item.id();
            holder.itemName.setText(item.name());
            holder.itemDescription.setText(item.description());
            // Hides the description when its text ends up empty, so an item without one takes no
            // space.
            if (holder.itemDescription.getText().toString().isEmpty()) {
                holder.itemDescription.setVisibility(View.GONE);
            }
            // Joins each portion's price in order with " / ": prices A, B, C give "A / B / C", a
            // single portion gives no separator, and no portions leave the price blank.
            String priceTemp = "";
            for (int j = 0; j < item.portions().size(); j++) {
                PortionResponse portion = item.portions().get(j);
                priceTemp = priceTemp + portion.ingredient().getPrice().getPriceAsStringCurrency();
                if (item.portions().size() > 1 && j != item.portions().size() - 1) {
                    priceTemp += " / ";
                }
            }
            holder.itemPrice.setText(priceTemp);
            // The count is looked up by item id on each bind. Zero or less shows "0" on the empty
            // circle; a positive count shows the number on the filled circle.
            int count = mCallback.getCountOfItem(item.id());
            if (count > 0) {
                holder.itemCount.setText(String.valueOf(count));
                holder.itemCount.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_item_counter_above_zero));
                holder.itemCount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.order_menu_circle_filled));
                holder.itemPrice.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_item_price));
            } else {
                holder.itemCount.setText(String.valueOf(0));
                holder.itemCount.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_item_counter_zero));
                holder.itemCount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.order_menu_circle_empty));
                holder.itemPrice.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_item_price));
            }

            // Being out of stock wins over availability. The name and price are struck through,
            // the counter is blanked over the out-of-stock circle, and taps are dropped.
            if (item.isOutOfStock()) {
                holder.itemOutOfStock.setVisibility(View.VISIBLE);
                holder.itemName.setPaintFlags(holder.itemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.itemPrice.setPaintFlags(holder.itemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.itemCount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.order_menu_circle_out_of_stock));
                holder.itemCount.setText("");
                holder.rootLayout.setOnClickListener(null);
            } else {
                // Same closed test as the header, read from mItems at index i, which lines up with
                // aViewItems only because updateData fills both the same way. The tap opens the
                // availability dialog instead of adding the item.
                if (mItems.get(i).getAvailability() != null &&
                        !mItems.get(i).getAvailability().getRegularOpeningTimes().isEmpty() &&
                        !AvailabilityUtils.getInstance().isOpen(mItems.get(i).getAvailability())) {
                    holder.itemOutOfStock.setVisibility(View.GONE);
                    holder.itemCount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.order_menu_circle_out_of_stock));
                    // Resetting paint flags to zero clears any strike-through left from an
                    // out-of-stock item bound to this holder earlier.
                    holder.itemName.setPaintFlags(0);
                    holder.itemPrice.setPaintFlags(0);
                    holder.rootLayout.setOnClickListener(v -> {
                        showAvailabilityDialog(i);
                    });
                    holder.itemPrice.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_unavailable_tv));
                    holder.itemName.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_unavailable_tv));
                    holder.itemDescription.setTextColor(mContext.getResources().getColor(R.color.fp_orderui_menu_unavailable_tv));


                } else {
                    // Open and in stock: styling is reset to the theme colour, and the tap hands
                    // this item to the callback.
                    holder.itemOutOfStock.setVisibility(View.GONE);
                    holder.itemName.setPaintFlags(0);
                    holder.itemPrice.setPaintFlags(0);
                    holder.rootLayout.setOnClickListener(v -> {
                        mCallback.onMenuItemAddClicked(item);
                    });
                    holder.itemPrice.setTextColor(mContext.getResources().getColor(R.color.fp_theme_text_color));
                    holder.itemName.setTextColor(mContext.getResources().getColor(R.color.fp_theme_text_color));
                    holder.itemDescription.setTextColor(mContext.getResources().getColor(R.color.fp_theme_text_color));
                }
            }

            // Both tags are hidden first, then shown on a case-insensitive match of "vegetarian"
            // or "nuts". Null or empty tags leave both hidden.
            holder.itemTagNuts.setVisibility(View.GONE);
            holder.itemTagVegetarian.setVisibility(View.GONE);
            if (item.tags() != null) {
                if (!item.tags().isEmpty()) {
                    for (String tag : item.tags()) {
                        if (tag.equalsIgnoreCase("vegetarian")) {
                            holder.itemTagVegetarian.setVisibility(View.VISIBLE);
                        }

                        if (tag.equalsIgnoreCase("nuts")) {
                            holder.itemTagNuts.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Clears mItems first, so each call replaces the rows instead of appending. For example, one
     * menu with a category of two items gives three rows: the category, then both items. The copy
     * into aViewItems and notifyDataSetChanged then redraw the whole list.
     */
    public void updateData(List<OrderMenuResponse> menus) {
        mItems.clear();
        for (OrderMenuResponse menu : menus) {
            for (OrderCategoryResponse category : menu.categories()) {
                mItems.add(new OrderItemView(category.name(), menu.availability(), category.description(), category.id()));
                for (OrderItemResponse item : category.items()) {
                    mItems.add(new OrderItemView(item,menu.availability(), category.id(), category.name()));
                }
            }
        }

        aViewItems.clear();
        aViewItems.addAll(mItems);
        notifyDataSetChanged();
    }

    /**
     * Holds the header's category name and the optional availability note.
     */
    public static class OrderMenuHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryNameTv;
        private TextView availabilityTv;

        public OrderMenuHeaderViewHolder(View itemView) {
            super(itemView);
            categoryNameTv = (TextView) itemView.findViewById(R.id.category_name);
            availabilityTv = (TextView) itemView.findViewById(R.id.category_availability);
        }
    }

    /**
     * itemId is set only when an item row is bound; a category row leaves whatever value the
     * holder had before.
     */
    public static class OrderMenuViewHolder extends RecyclerView.ViewHolder {
        public int itemId;
        private LinearLayout rootLayout;
        private LinearLayout nameLayout;
        private TextView headerText;
        private TextView itemName;
        private TextView itemDescription;
        private TextView itemPrice;
        private TextView itemCount;
        private TextView itemTagVegetarian;
        private TextView itemTagNuts;
        private ImageView itemOutOfStock;

        public OrderMenuViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
            headerText = (TextView) itemView.findViewById(R.id.category_description);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemDescription = (TextView) itemView.findViewById(R.id.item_description);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemCount = (TextView) itemView.findViewById(R.id.item_counter);
            itemTagVegetarian = (TextView) itemView.findViewById(R.id.item_tags_vegetarian);
            itemTagNuts = (TextView) itemView.findViewById(R.id.item_tags_nuts);
            itemOutOfStock = (ImageView) itemView.findViewById(R.id.item_out_of_stock);
        }
    }
}
