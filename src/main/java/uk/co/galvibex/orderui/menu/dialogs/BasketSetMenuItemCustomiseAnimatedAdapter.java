/*
 * Shows a BasketModifier's display modifiers in an animated expandable list. Each display modifier
 * becomes one group row with its name and a joined summary of its chosen ingredients, and each
 * group has exactly one child view built by BasketItemCustomiseChildLayoutGen. That child layout
 * gets this adapter as its callback, and onInvalidate makes the list request every view again.
 * Rows are read from the stored item by position each time, so changes to that object appear on
 * the next redraw.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.galvibex.coreui.widgets.AnimatedExpandableListView;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.orderui.R;

public class BasketSetMenuItemCustomiseAnimatedAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
    implements BasketItemCustomiseChildLayoutGen.ChildAdapterCallback {

  /**
   * The same instance drives the group count and group rows, and is passed to the child layout
   * generator.
   */
  private BasketModifier mItem;

  public BasketSetMenuItemCustomiseAnimatedAdapter(BasketModifier item) {
    mItem = item;
  }

  @Override
  public int getGroupCount() {
    // Follows the current size of displayModifiers(), so the count changes once the list is
    // invalidated.
    return mItem.displayModifiers().size();
  }

  @Override
  public int getRealChildrenCount(int groupPosition) {
    // Only one child object that contains all our options
    return 1;
  }

  /**
   * Views are built from mItem by position, so no group or child object or id is exposed.
   */
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return null;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return null;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // A recycled row already carries its ViewHolder in its tag; a fresh row is inflated and tagged
    // so that later reuse finds it.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    }else {
      convertView = View.inflate(parent.getContext(),
          R.layout.fp_orderui_customise_dialog_row_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    // The row itself does not consume taps, which leaves group clicks to the list.
    convertView.setClickable(false);
    holder.mIndicator.setVisibility(View.VISIBLE);

    // Set for group data
    BasketModifier modifier = mItem.displayModifiers().get(groupPosition);
    holder.mName.setText(modifier.name());
    String prefix;
    // Only INCLUDE-type modifiers put the include prefix before each choice name.
    if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
      prefix = convertView.getResources()
          .getString(R.string.fp_orderui_customise_dialog_include_item_prefix);
    } else {
      prefix = "";
    }
    String delimetar = convertView.getResources()
        .getString(R.string.fp_orderui_customise_dialog_item_delimiter);
    StringBuilder builder = new StringBuilder();
    // Example: choices A and B with delimiter ", " build "A, B, " before the trailing delimiter is
    // trimmed.
    for (IngredientResponse response: modifier.choices()) {
      builder.append(prefix);
      builder.append(response.name());
      builder.append(delimetar);
    }
    // This trims the final delimiter. With no choices the builder is empty, nothing is trimmed,
    // and the lead text is blank.
    if (builder.length() > delimetar.length()) {
      builder.replace(builder.length() - delimetar.length(),
          builder.length(), "");
    }

    holder.mLead.setText(builder.toString());

    // The indicator image follows the expansion state the list passes in.
    if (isExpanded) {
      holder.mIndicator.setImageResource(
          R.drawable.fp_orderui_customise_dialog_expendedable_header_expended);
    } else {
      holder.mIndicator.setImageResource(
          R.drawable.fp_orderui_customise_dialog_expendedable_header_collapsed);
    }

    return convertView;
  }

  @Override
  public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    // Builds a new child on every call and ignores convertView; passing this lets the child call
    // onInvalidate.
    return BasketItemCustomiseChildLayoutGen.getLayout(mItem,
        groupPosition, parent.getContext(), this);
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public void onInvalidate() {
    // Invalidating makes the list request its views again, which rebuilds the group summaries from
    // mItem.
    notifyDataSetInvalidated();
  }

  /**
   * Row subviews are found once per inflated row and kept as the row's tag.
   */
  public static class ViewHolder {
    public TextView mName;
    public TextView mLead;
    public RelativeLayout mBackground;
    public ImageView mIndicator;

    public ViewHolder(View v) {
      mName = (TextView) v.findViewById(R.id.custom_list_row_name);
      mLead = (TextView) v.findViewById(R.id.custom_list_row_lead);
      mBackground = (RelativeLayout) v.findViewById(R.id.customise_background);
      mIndicator = (ImageView) v.findViewById(R.id.custom_list_ex_indicator);
    }
  }
}
