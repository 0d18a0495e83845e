/*
 * Turns a basket model and an optional basket response into RecyclerView rows and binds them.
 * populateWithOrder flattens the basket into OrderBasketData rows, updateBasket swaps them into
 * mDataList and redraws everything, and onBindViewHolder draws each row as one of three kinds: a
 * server extra, a single item, or a group of identical plain items. Edit and delete taps go to the
 * Callback supplied at construction, which makes the actual basket changes; the adapter only shows
 * what it was last given.
 */
package uk.co.galvibex.orderui.menu.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.ExtrasResponse;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.orderui.R;

/**
 * All row kinds share one layout and ViewHolder type; every bind branch sets the visibility of
 * description, edit and delete because a holder may be recycled from another kind of row.
 */
public class BasketAdapter extends RecyclerView.Adapter {

    /**
     * Receives edit and delete events; set once in the constructor and used by the click listeners
     * created on each bind.
     */
    public Callback mCallback;
    /**
     * Rows currently shown, indexed by adapter position and replaced as a whole by updateBasket.
     */
    private ArrayList<OrderBasketData> mDataList = new ArrayList<>();

    public BasketAdapter(Callback callback) {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; the ids come from
        // getItemId.
        this.setHasStableIds(true);
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Id is the row object's hashCode; OrderBasketData defines no hashCode of its own, so the
        // id follows the object, and rows rebuilt by updateBasket are new objects.
        return mDataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderBasketData data = mDataList.get(position);
        // The row remembers the holder now showing it; the click listeners below are set again on
        // every bind so they refer to this row.
        data.mViewHolder = (ViewHolder) holder;

        // Only rows built by the extras constructor have a non-empty extraName; item and group
        // rows keep the default empty string, so this test picks out extras first.
        if (!data.extraName.isEmpty()) {
            // display extra items
            data.mViewHolder.mName.setTextColor(
                    holder.itemView
                            .getResources()
                            .getColor(R.color.fp_orderui_basket_name_dark)
            );
            // Name text comes from a format resource filled with the extra's quantity, then its
            // name.
            data.mViewHolder.mName.setText(
                    holder.itemView.getResources().getString(
                            R.string.fp_orderui_basket_extra,
                            data.extraQuantity,
                            data.extraName));
            if(data.extraDescription!=null && !data.extraDescription.isEmpty()){

                data.mViewHolder.mDescription.setVisibility(View.VISIBLE);
                data.mViewHolder.mDescription.setText(data.extraDescription);
            }else{
                data.mViewHolder.mDescription.setVisibility(View.GONE);
            }
            // INVISIBLE hides the edit icon but keeps its space in the layout, and an invisible
            // view takes no taps, so extras cannot be edited.
            data.mViewHolder.mEdit.setVisibility(View.INVISIBLE);

            // extraPrice is the response's price as a double; ClassMoney formats it with its
            // currency.
            data.mViewHolder.mPrice.setText(
                    new ClassMoney(data.extraPrice).getPriceAsStringCurrency()
            );
            data.mViewHolder.mPrice.setTextColor(
                    holder.itemView.getResources().getColor(R.color.fp_orderui_basket_extra_price)
            );
            // Removability comes from the response's removable flag, whereas item and group rows
            // always show delete.
            if(data.isRemovable){

                data.mViewHolder.mDelete.setVisibility(View.VISIBLE);
            }else{
                data.mViewHolder.mDelete.setVisibility(View.GONE);
            }

        }
        else if (!data.mGroup) {
            // display item name
            BasketItem item = data.mItems.get(0);
            // Non-group rows hold exactly one item, since populateWithOrder builds them from the
            // ungroupable list.
            data.mViewHolder.mName.setText(item.orderItem().name());

            // build up description
            StringBuilder stringBuilder = new StringBuilder();
            // Each portion name and choice is followed by the delimiter resource, which is cut
            // once at the end; with delimiter D and prefix P, portion Large, an included
            // no-requirement choice Cheese and a plain choice Rye give Large D P Cheese D Rye.
            String stringDivider =
                    holder.itemView.getResources().getString(R.string.fp_orderui_basket_delimiter);
            String stringPrefix =
                    holder.itemView.getResources().getString(R.string.fp_orderui_basket_include_prefix);

            // if there is more than one portion show that first
            if (item.orderItem().portions().size() > 1) {
                // The portion name appears only when the item offers more than one portion.
                stringBuilder.append(item.selectedPortion().portion().name());
                stringBuilder.append(stringDivider);
            }

            // lets build the modifiers description
            for (BasketModifier basketModifier : item.allChoices()) {
                // Choices of include-type modifiers with no requirement get the include prefix;
                // every other modifier lists its choice names bare.
                if (basketModifier.modifier()
                        .isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)
                        &&
                        basketModifier.modifier()
                                .isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE)) {
                    for (IngredientResponse ingredientResponse : basketModifier.choices()) {
                        stringBuilder.append(stringPrefix);
                        stringBuilder.append(ingredientResponse.name());
                        stringBuilder.append(stringDivider);
                    }
                }
                else {
                    for (IngredientResponse ingredientResponse : basketModifier.choices()) {
                        stringBuilder.append(ingredientResponse.name());
                        stringBuilder.append(stringDivider);
                    }
                }
            }
            // remove the trailing delimiter
            if (stringBuilder.length() >= stringDivider.length()) {
                // Cuts exactly one delimiter's length from the end; the length check avoids a
                // negative start when nothing was appended.
                stringBuilder.replace(
                        stringBuilder.length() - stringDivider.length(), stringBuilder.length(), "");
            }

            // if it's not empty show the description
            if (stringBuilder.length() > 0) {
                data.mViewHolder.mDescription.setText(stringBuilder.toString());
                data.mViewHolder.mDescription.setVisibility(View.VISIBLE);
            }
            else {
                data.mViewHolder.mDescription.setVisibility(View.GONE);
            }
            // Single items are editable; the edit tap passes this row's item and position to the
            // callback.
            data.mViewHolder.mEdit.setVisibility(View.VISIBLE);

            // set the price of the item
            data.mViewHolder.mPrice.setText(item.priceOfSelectedPortionIncludingChoices()
                    .getPriceAsStringCurrency());
            data.mViewHolder.mPrice.setTextColor(
                    holder.itemView.getResources().getColor(R.color.fp_orderui_basket_item_price)
            );
            // Delete is shown on every item and group row.
            data.mViewHolder.mDelete.setVisibility(View.VISIBLE);
        }
        else {
            // group view

            BasketItem item = data.mItems.get(0);

            // display group name
            data.mViewHolder.mName.setTextColor(
                    holder.itemView.getResources().getColor(R.color.fp_orderui_basket_group_name)
            );
            // Group label is a format resource filled with the count as text, then the item name;
            // a group can hold a single item, giving a count of 1.
            data.mViewHolder.mName.setText(
                    holder.itemView.getResources().getString(
                            R.string.fp_orderui_basket_group_name,
                            data.mQuantity.toString(),
                            item.orderItem().name()));

            // remove the description and edit button
            data.mViewHolder.mDescription.setVisibility(View.GONE);
            // Group rows get neither description nor edit; their items have no modifiers and a
            // single portion, which is why populateWithOrder grouped them.
            data.mViewHolder.mEdit.setVisibility(View.INVISIBLE);

            // set the price of the items
            ClassMoney price = item.priceOfSelectedPortionIncludingChoices()
                    .multiply(data.mQuantity.intValue());

            // Group price is the single-item price times the count, e.g. three items at 2.50 give
            // 7.50.
            data.mViewHolder.mPrice.setText(price.getPriceAsStringCurrency());
            data.mViewHolder.mPrice.setTextColor(
                    holder.itemView.getResources().getColor(R.color.fp_orderui_basket_group_price)
            );
            data.mViewHolder.mDelete.setVisibility(View.VISIBLE);
        }

        // The listener checks the view id, so it acts only on the edit icon; it sends the row's
        // first item with the position captured at bind time.
        View.OnClickListener onButtonClick = view -> {
            if (view.getId() == R.id.basket_item_edit) {
                // grab the first item to attempt to edit
                mCallback.onBasketEditSelected(data.mItems.get(0), position);
            }
        };

        // At click time the row is looked up again by the bind-time position. Extras are removed
        // by id; for item and group rows only the last item is passed, so a group of three loses
        // one item per tap.
        data.mViewHolder.mDelete.setOnClickListener(v->{
            if(!mDataList.get(position).extraName.isEmpty())
                mCallback.onFromBasketExtraRemoved(mDataList.get(position).extraId);
            else
            mCallback.onFromBasketRemoved(mDataList.get(position).mItems.get(mDataList.get(position).mItems.size()-1));
        });
        data.mViewHolder.mEdit.setOnClickListener(onButtonClick);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself; one layout serves
        // every row kind, so viewType is not read.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fp_orderui_basket_item_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Builds a fresh list without touching mDataList, holding the adapter's lock throughout. Row
     * order is ungroupable items, then groups, then extras.
     */
    public synchronized ArrayList<OrderBasketData> populateWithOrder(BasketModel basketModel, BasketResponse basketres) {

        ArrayList<OrderBasketData> newList = new ArrayList<>();

        // a list of items that can not be grouped
        ArrayList<BasketItem> ungroupableList = new ArrayList<>();
        // groups items are key: itemId, value: List
        LinkedHashMap<Integer, List<BasketItem>> basketItemGroups = new LinkedHashMap<>();


        // An item can join a group only if its selected portion has no modifiers and it offers at
        // most one portion. LinkedHashMap keeps groups in the order of their first item, e.g.
        // basket A, B with modifiers, A, C gives rows B, A x2, C x1.
        for (BasketItem item : basketModel.items()) {
            // skip item we can't group
            if (!item.selectedPortion()
                    .ingredient().modifiers().isEmpty() || item.portions().size() > 1) {
                ungroupableList.add(item);
                continue;
            }

            if (basketItemGroups.containsKey(item.orderItem().id())) {
                // group exists, add it
                basketItemGroups.get(item.orderItem().id()).add(item);
            }
            else {
                // group doesn't exist, create it
                ArrayList<BasketItem> items = new ArrayList<>();
                items.add(item);
                basketItemGroups.put(item.orderItem().id(),
                        items);
            }
        }

        // add non-grouped items
        for (BasketItem item : ungroupableList) {
            // Each ungroupable item gets a one-item row with quantity 1 and mGroup false, so it
            // binds as an editable single item.
            ArrayList<BasketItem> items = new ArrayList<>();
            items.add(item);
            newList.add(new OrderBasketData(
                            items,
                            item.orderItem().id(),
                            1,
                            false
                    )
            );
        }
        // add grouped items
        for (Map.Entry<Integer, List<BasketItem>> entry : basketItemGroups.entrySet()) {
           // Every group becomes a group row, even with one member, and its quantity is the member
           // count.
           newList.add(new OrderBasketData(
                           entry.getValue(),
                           entry.getKey(),
                           entry.getValue().size(),
                           true
                   )
           );

        }
        
        // With no response there are no extras, so only item rows are returned.
        if (basketres == null) {
            return newList;
        }
        
        for (ExtrasResponse extras: basketres.extras()) {
            // Extras with quantity zero or less are skipped; the rest are appended after all item
            // rows.
            if (extras.qty().intValue() > 0)
                newList.add(new OrderBasketData(
                                extras.id(),
                                extras.name(),
                                extras.qty().intValue(),
                                extras.price().doubleValue(),
                                extras.description(),
                                extras.removable().booleanValue()
                        )
                );
        }

        return newList;
    }

    public void updateBasket(BasketModel basketModel, BasketResponse basketres) {
        // The new list replaces the field, and notifyDataSetChanged rebinds every row.
        mDataList.clear();
        mDataList = populateWithOrder(basketModel, basketres);
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once per inflated layout so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mRoot;
        public TextView mDescription;
        public TextView mPrice;
        public TextView mName;
        public ImageView mEdit;
        public ImageView mDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root);

            mDescription = (TextView) itemView.findViewById(R.id.basket_item_description);
            mPrice = (TextView) itemView.findViewById(R.id.basket_item_price);
            mName = (TextView) itemView.findViewById(R.id.basket_item_name);
            mEdit = (ImageView) itemView.findViewById(R.id.basket_item_edit);
            mDelete = (ImageView) itemView.findViewById(R.id.basket_item_delete);
        }
    }

    /**
     * Implemented by the adapter's owner, which makes the basket changes these events ask for.
     */
    public interface Callback {

        /**
         * Receives the row's first item and the row position captured at bind time.
         */
        void onBasketEditSelected(BasketItem basketItem, int index);

        /**
         * Receives the last item of an item or group row.
         */
        void onFromBasketRemoved(BasketItem basketItem);

        /**
         * Receives the extraId of the tapped extra row.
         */
        void onFromBasketExtraRemoved(String delete);

        void onFromBasketRewardRemoved(UserRewardResponse iv);
    }

    /**
     * Data structure holds all the basket information, this may be an individual item, multiple
     * items if you can group multiple items then the mId will the be
     * id of the group.
     */
    public class OrderBasketData {

        // identifier
        public int mId;
        // the items in the group
        public List<BasketItem> mItems;
        /**
         * 1 for single rows, the member count for group rows, and null for extra rows, whose
         * constructor leaves it unset.
         */
        public Integer mQuantity;
        /**
         * Holder last bound to this row, set in onBindViewHolder.
         */
        public ViewHolder mViewHolder;
        /**
         * True for every row built from the group map, including one-item groups.
         */
        public boolean mGroup;
        public String discountName="";

        /**
         * Only the extras constructor sets this, from the response; other rows keep true.
         */
        public boolean isRemovable =true;

        /**
         * Id handed to onFromBasketExtraRemoved when an extra row's delete is tapped.
         */
        private String extraId = "";
        /**
         * Stays empty on item and group rows, which is how onBindViewHolder tells them from
         * extras.
         */
        private String extraName = "";
        private double extraPrice = 0D;
        private int extraQuantity = 0;
        private String extraDescription = "";

        /**
         * Item-row constructor; mId is the order item id shared by the row's items, and the extra
         * fields keep their defaults.
         */
        public OrderBasketData(
                List<BasketItem> items,
                Integer itemId,
                int quantity,
                boolean group) {

            this.mId = itemId;
            this.mItems = items;
            this.mQuantity = quantity;
            this.mGroup = group;
        }

        /**
         * Extras constructor; mItems stays null and mGroup false, so binding depends on a
         * non-empty name to take the extras branch.
         */
        public OrderBasketData(String id,
                               String name,
                               int qty,
                               double price,
                               String description,
                               boolean removable

        ) {
            this.extraId = id;
            this.extraName = name;
            this.extraQuantity = qty;
            this.extraPrice = price;
            this.extraDescription = description;
            this.isRemovable = removable;
        }

    }
}
