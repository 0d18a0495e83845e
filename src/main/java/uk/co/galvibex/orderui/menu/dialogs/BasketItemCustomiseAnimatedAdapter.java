/*
 * Adapts a BasketItemBuilder to an animated expandable list with one group per displayed modifier,
 * plus a leading portion group when the item has several portions. Each group row shows a title
 * and a summary of current choices. Each group has a single child, the option grid from
 * BasketItemCustomiseChildLayoutGen. Taps in that grid change the builder and call onInvalidate,
 * which re-reads displayModifiers into mList and invalidates the list so rows redraw from the new
 * state.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import uk.co.galvibex.coreui.widgets.AnimatedExpandableListView;
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.orderui.R;

public class BasketItemCustomiseAnimatedAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements BasketItemCustomiseChildLayoutGen.ChildAdapterCallback {
    private Drawable mIndicatorUp;
    /**
     * Option and portion taps in the child grids change this object directly.
     */
    private BasketItemBuilder mItem;
    /**
     * Cached displayModifiers(), refreshed only in the constructor and notifyDataSetInvalidated.
     */
    private List<BasketModifier> mList;

    public BasketItemCustomiseAnimatedAdapter(BasketItemBuilder order) {
        mItem = order;
        mList = mItem.displayModifiers();
    }

    /**
     * Stored as the row's tag so recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        public RelativeLayout mBackground;
        public ImageView mIndicator;
        public TextView mLead;
        public TextView mName;

        public ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.custom_list_row_name);
            mLead = (TextView) view.findViewById(R.id.custom_list_row_lead);
            mBackground = (RelativeLayout) view.findViewById(R.id.customise_background);
            mIndicator = (ImageView) view.findViewById(R.id.custom_list_ex_indicator);
        }
    }

    public void onInvalidate() {
        notifyDataSetInvalidated();
    }

    /**
     * Views are built from positions against mItem, so these getters have no objects to return and
     * all ids are 0.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Example: 3 portions and 2 modifiers give 3 groups, with group 0 as the portion choice; 1
     * portion and 2 modifiers give 2 groups.
     */
    public int getGroupCount() {
        // items with several portions get an extra leading group for portion selection
        return mItem.orderItem().portions().size() == 1 ? mList.size() : mList.size() + 1;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int position;
        BasketModifier modifier;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.fp_orderui_customise_dialog_row_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Reset on every bind so a recycled row doesn't consume taps meant for the list's group
        // click handling.
        convertView.setClickable(false);
        holder.mIndicator.setVisibility(View.VISIBLE);
        // Modifier row unless this is group 0 of a multi-portion item; past the portion group the
        // index shifts by one, so with 3 portions group 2 reads mList[1].
        if (mItem.orderItem().portions().size() <= 1 || groupPosition != 0) {
            if (mItem.orderItem().portions().size() > 1) {
                position = groupPosition - 1;
            } else {
                position = groupPosition;
            }
            modifier = (BasketModifier) mList.get(position);
            holder.mName.setText(modifier.name());
            String inc = modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) ? convertView.getResources().getString(R.string.fp_orderui_customise_dialog_include_item_prefix) : "";
            String delimiter = convertView.getResources().getString(R.string.fp_orderui_customise_dialog_item_delimiter);
            StringBuilder ingRow = new StringBuilder();
            Iterator it = modifier.choices().iterator();
            while (it.hasNext()) {
                ingRow.append(inc);
                ingRow.append(((IngredientResponse) it.next()).name());
                ingRow.append(delimiter);
            }
            // Drops the trailing delimiter: choices A and B with ", " build "A, B, " and end as
            // "A, B"; with no choices the builder stays empty.
            if (ingRow.length() > delimiter.length()) {
                ingRow.replace(ingRow.length() - delimiter.length(), ingRow.length(), "");
            }
            holder.mLead.setText(ingRow.toString());
        } else {
            holder.mName.setText(R.string.fp_orderui_customise_dialog_portion);
            holder.mLead.setText(mItem.selectedPortion().portion().name());
        }
        if (isExpanded) {
            holder.mIndicator.setImageResource(R.drawable.fp_orderui_customise_dialog_expendedable_header_expended);
            holder.mIndicator.setColorFilter(parent.getContext().getResources().getColor(R.color.fp_orderui_customise_dialog_expendedable_header_expended));
        } else {
            holder.mIndicator.setImageResource(R.drawable.fp_orderui_customise_dialog_expendedable_header_collapsed);
            // A transparent filter leaves the collapsed icon in its own colours and clears the
            // tint a recycled expanded row may carry.
            holder.mIndicator.setColorFilter(0);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored; the grid is rebuilt on each call from the builder's current
        // state, with this adapter receiving its tap callbacks.
        return BasketItemCustomiseChildLayoutGen.getLayout(mItem, groupPosition, parent.getContext(), this);
    }

    public void notifyDataSetInvalidated() {
        // mList is refreshed before super notifies, or redrawn group rows would read the old
        // modifier list.
        mList = mItem.displayModifiers();
        super.notifyDataSetInvalidated();
    }
}
