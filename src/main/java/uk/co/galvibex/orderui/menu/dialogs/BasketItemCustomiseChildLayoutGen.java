/*
 * Builds the body of one expanded group: a vertical LinearLayout of two-cell horizontal rows,
 * closed by a divider. In a modifier group each cell is one pick option, shown as a radio row when
 * the modifier allows at most one pick among several options, and as a checkbox row otherwise. In
 * the portion group each cell is one portion. A tap never redraws its own cell; it changes the
 * modifier or builder and calls the callback, and the adapter then rebuilds the grid from the new
 * state. The overload taking a BasketItemBuilder also handles the portion group and the group
 * index shift.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import uk.co.galvibex.order.models.local.BasketIngredient;
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.order.models.response.PortionResponse;
import uk.co.galvibex.orderui.R;

public class BasketItemCustomiseChildLayoutGen {

    /**
     * Notified after each selection change so the owner can redraw from the updated model.
     */
    public interface ChildAdapterCallback {
        void onInvalidate();
    }

    /**
     * One holder class serves radio, checkbox and filler cells; mIngredient or mPortion carries
     * the cell's option to its click handler through the view tag.
     */
    public static class ViewHolder {
        public IngredientResponse mIngredient;
        public PortionResponse mPortion;
        public AppCompatCheckBox mCheckBox;
        public TextView mName;
        public TextView mPrice;
        public AppCompatRadioButton mRadioButton;

        public ViewHolder(View convertView) {
            mRadioButton = (AppCompatRadioButton) convertView.findViewById(R.id.custom_options_row_radio_button);
            mCheckBox = (AppCompatCheckBox) convertView.findViewById(R.id.custom_options_row_checkbox);
            mName = (TextView) convertView.findViewById(R.id.custom_options_row_name);
            mPrice = (TextView) convertView.findViewById(R.id.custom_options_row_price);
        }
    }

    /**
     * Grid for the entry at position in displayModifiers, with no portion group and no index
     * shift. Cells, prices and pairing follow the same rules as the modifier branch of the builder
     * overload below.
     */
    public static View getLayout(BasketModifier item, int position, Context context, ChildAdapterCallback callback) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are inflated without a parent. vertical becomes the returned view, and
        // currentHorizontal is the row being filled.
        LinearLayout vertical = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll, null);
        LinearLayout currentHorizontal = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll_hor, null);
        int rowNum = 0;
        final BasketModifier modifier = (BasketModifier) item.displayModifiers().get(position);
        int j = 0;
        while (j < modifier.pickOptions().size()) {
            View view;
            ViewHolder holder;
            final IngredientResponse ing = ((BasketIngredient) modifier.pickOptions().get(j)).ingredient();
            // Radio cells are used only when at most one pick is allowed and there is more than
            // one option. For example, pickAtMost 1 with 3 options gives radios, while pickAtMost
            // 1 with a single option, or pickAtMost 2, gives checkboxes.
            if (modifier.modifier().pickAtMost().intValue() == 1 && modifier.pickOptions().size() != 1) {
                view = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
                holder.mName.setText(ing.name());
                holder.mIngredient = ing;
                if (modifier.isSelectable(ing)) {
                    holder.mRadioButton.setChecked(modifier.isSelected(ing));
                    final ViewHolder finalHolder = holder;
                    // The handler reads the radio's state at tap time: a checked option is removed
                    // and an unchecked one is selected, so tapping the chosen option clears it.
                    view.setOnClickListener(v -> {
                        IngredientResponse ring = ((ViewHolder) v.getTag()).mIngredient;
                        if (finalHolder.mRadioButton.isChecked()) {
                            modifier.removeOption(ring);
                        } else {
                            modifier.selectOption(ring);
                        }
                        callback.onInvalidate();
                    });
                } else {
                    // Options that can't be picked get no listener. They show disabled, with a
                    // greyed name, and are ticked only for an INCLUDE modifier whose requirement
                    // type is NONE.
                    holder.mRadioButton.setEnabled(false);
                    holder.mRadioButton.setChecked(modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) && modifier.modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE));
                    holder.mName.setTextColor(view.getResources().getColor(R.color.fp_orderui_customise_dialog_name_unselectable));
                }
            } else {
                view = li.inflate(R.layout.fp_orderui_customise_dialog_item_multi_row, currentHorizontal, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
                holder.mName.setText(ing.name());
                holder.mIngredient = ing;
                if (modifier.isSelectable(ing)) {
                    Boolean checked = modifier.isSelected(ing);
                    // For INCLUDE modifiers the box is inverted: a selected option shows unticked
                    // and an unselected one shows ticked.
                    if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
                        checked = Boolean.valueOf(!checked.booleanValue());
                    }
                    holder.mCheckBox.setChecked(checked.booleanValue());
                    final ViewHolder finalHolder2 = holder;
                    view.setOnClickListener(v -> {
                        boolean clicked;
                        IngredientResponse ingredient = ((ViewHolder) v.getTag()).mIngredient;
                        boolean isChecked = finalHolder2.mCheckBox.isChecked();
                        // Undoes the inversion to learn whether the option is in the selection.
                        // For INCLUDE, an unselected option is ticked, so isChecked true gives
                        // clicked false and selectOption runs. For other types a ticked option is
                        // selected, so it is removed.
                        if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
                            clicked = !isChecked;
                        } else {
                            clicked = isChecked;
                        }
                        if (clicked) {
                            modifier.removeOption(ingredient);
                        } else {
                            modifier.selectOption(ingredient);
                        }
                        callback.onInvalidate();
                    });
                } else {
                    holder.mCheckBox.setEnabled(false);
                    holder.mCheckBox.setChecked(modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) && modifier.modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE));
                    holder.mName.setTextColor(view.getResources().getColor(R.color.fp_orderui_customise_dialog_name_unselectable));
                }
            }
            // A non-INCLUDE modifier with a non-zero price shows that price. Otherwise the remove
            // price is shown only when it is non-zero; if both are zero, the price view keeps its
            // layout visibility.
            if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) || !ing.getPrice().isNotZero()) {
                if (ing.getRemovePrice().isNotZero()) {
                    holder.mPrice.setVisibility(View.VISIBLE);
                    holder.mPrice.setText(view.getResources().getString(R.string.fp_orderui_customise_dialog_price, new Object[]{ing.getRemovePrice().getPriceAsStringCurrency()}));
                }
            } else {
                holder.mPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setText(view.getResources().getString(R.string.fp_orderui_customise_dialog_price, new Object[]{ing.getPrice().getPriceAsStringCurrency()}));
            }
            // Cells are paired two per row. An even rowNum starts the pending row; an odd one
            // completes it, adds it to vertical and starts a fresh row. With 3 options, cells 0
            // and 1 form the first row and cell 2 waits in the pending row.
            if (rowNum % 2 == 1) {
                currentHorizontal.addView(view);
                vertical.addView(currentHorizontal);
                // Passing the old row as root with attachToRoot false only supplies layout params;
                // the new row is not attached anywhere.
                currentHorizontal = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll_hor, currentHorizontal, false);
            } else {
                currentHorizontal.addView(view);
            }
            j++;
            rowNum++;
        }
        // An odd option count leaves one cell pending, so an invisible-radio filler takes the
        // second slot to keep the lone cell at half width, and the row is added. With an even
        // count the pending row is empty and never added.
        if (currentHorizontal.getChildCount() == 1) {
            View filler = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
            ViewHolder holder2 = new ViewHolder(filler);
            holder2.mRadioButton.setVisibility(View.INVISIBLE);
            currentHorizontal.addView(filler);
            vertical.addView(currentHorizontal);
        }
        // The divider is always last, even for a group with no options.
        vertical.addView(li.inflate(R.layout.fp_orderui_customise_dialog_divider, currentHorizontal, false));
        return vertical;
    }

    /**
     * Grid for an adapter group position: the portion list for group 0 of an item with several
     * portions, otherwise the modifier grid for the matching displayModifiers entry.
     */
    public static View getLayout(BasketItemBuilder item, final int position, Context context, ChildAdapterCallback callback) {

        final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout vertical = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll, null);
        LinearLayout currentHorizontal = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll_hor, null);
        if (item.orderItem().portions().size() <= 1 || position != 0) {
            // Removes the portion-group offset: with 3 portions group 1 maps to modifier 0, and
            // with one portion group 1 maps to modifier 1.
            int p = item.orderItem().portions().size() > 1 ? position - 1 : position;
            int rowNum = 0;
            final BasketModifier modifier = (BasketModifier) item.displayModifiers().get(p);
            int j = 0;
            while (j < modifier.pickOptions().size()) {
                View view;
                ViewHolder holder;
                final IngredientResponse ing = ((BasketIngredient) modifier.pickOptions().get(j)).ingredient();
                // Same radio-or-checkbox rule, tap handling and disabled styling as in the
                // modifier overload.
                if (modifier.modifier().pickAtMost().intValue() == 1 && modifier.pickOptions().size() != 1) {
                    view = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    holder.mName.setText(ing.name());
                    holder.mIngredient = ing;
                    if (modifier.isSelectable(ing)) {
                        holder.mRadioButton.setChecked(modifier.isSelected(ing));
                        final ViewHolder finalHolder = holder;
                        view.setOnClickListener(v -> {
                            IngredientResponse ring = ((ViewHolder) v.getTag()).mIngredient;
                            if (finalHolder.mRadioButton.isChecked()) {
                                modifier.removeOption(ring);
                            } else {
                                modifier.selectOption(ring);
                            }
                            callback.onInvalidate();
                        });
                    } else {
                        holder.mRadioButton.setEnabled(false);
                        holder.mRadioButton.setChecked(modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) && modifier.modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE));
                        holder.mName.setTextColor(view.getResources().getColor(R.color.fp_orderui_customise_dialog_name_unselectable));
                    }
                } else {
                    view = li.inflate(R.layout.fp_orderui_customise_dialog_item_multi_row, currentHorizontal, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    holder.mName.setText(ing.name());
                    holder.mIngredient = ing;
                    if (modifier.isSelectable(ing)) {
                        Boolean checked = modifier.isSelected(ing);
                        if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
                            checked = Boolean.valueOf(!checked.booleanValue());
                        }
                        holder.mCheckBox.setChecked(checked.booleanValue());
                        final ViewHolder finalHolder2 = holder;
                        view.setOnClickListener(v -> {
                            boolean clicked;
                            IngredientResponse ingredient = ((ViewHolder) v.getTag()).mIngredient;
                            boolean isChecked = finalHolder2.mCheckBox.isChecked();
                            if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
                                clicked = !isChecked;
                            } else {
                                clicked = isChecked;
                            }
                            if (clicked) {
                                modifier.removeOption(ingredient);
                            } else {
                                modifier.selectOption(ingredient);
                            }
                            callback.onInvalidate();
                        });
                    } else {
                        holder.mCheckBox.setEnabled(false);
                        holder.mCheckBox.setChecked(modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) && modifier.modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE));
                        holder.mName.setTextColor(view.getResources().getColor(R.color.fp_orderui_customise_dialog_name_unselectable));
                    }
                }
                // set price
                if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE) || !ing.getPrice().isNotZero()) {
                    if (ing.getRemovePrice().isNotZero()) {
                        holder.mPrice.setVisibility(View.VISIBLE);
                        holder.mPrice.setText(view.getResources().getString(R.string.fp_orderui_customise_dialog_price, new Object[]{ing.getRemovePrice().getPriceAsStringCurrency()}));
                    }
                } else {
                    holder.mPrice.setVisibility(View.VISIBLE);
                    holder.mPrice.setText(view.getResources().getString(R.string.fp_orderui_customise_dialog_price, new Object[]{ing.getPrice().getPriceAsStringCurrency()}));
                }
                // add to layout
                if (rowNum % 2 == 1) {
                    currentHorizontal.addView(view);
                    vertical.addView(currentHorizontal);
                    currentHorizontal = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll_hor, currentHorizontal, false);
                } else {
                    currentHorizontal.addView(view);
                }
                j++;
                rowNum++;
            }
            if (currentHorizontal.getChildCount() == 1) {
                View filler = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
                ViewHolder holder2 = new ViewHolder(filler);
                holder2.mRadioButton.setVisibility(View.INVISIBLE);
                currentHorizontal.addView(filler);
                vertical.addView(currentHorizontal);
            }
            vertical.addView(li.inflate(R.layout.fp_orderui_customise_dialog_divider, currentHorizontal, false));
            return vertical;
        }else {
            // Every portion becomes a radio cell, paired two per row by its index i, since each
            // portion yields exactly one cell.
            for (int i = 0; i < item.orderItem().portions().size(); i++) {
                View view = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
                final ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
                final PortionResponse portion = (PortionResponse) item.orderItem().portions().get(i);
                holder.mName.setText(portion.name());
                // Out-of-stock portions are shown disabled and unchecked, and get no click handler
                // or mPortion.
                if (portion.ingredient().isOutOfStock()) {
                    holder.mRadioButton.setEnabled(false);
                    holder.mRadioButton.setChecked(false);
                    holder.mName.setTextColor(view.getResources().getColor(R.color.fp_orderui_customise_dialog_name_unselectable));
                } else {
                    holder.mPortion = portion;
                    // The checked state comes from the builder. The handler only ever selects, so
                    // tapping the chosen portion keeps it chosen and a portion can't be cleared
                    // here.
                    holder.mRadioButton.setChecked(item.isPortionSelected(portion));
                    view.setOnClickListener(v -> {
                        item.selectPortion(holder.mPortion);
                        callback.onInvalidate();
                    });
                }
                // Unlike option cells, the price is always shown, including for out-of-stock
                // portions and zero prices.
                holder.mPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setText(view.getResources().getString(R.string.fp_orderui_customise_dialog_price, portion.ingredient().getPrice().getPriceAsStringCurrency()));
                if (i % 2 == 1) {
                    currentHorizontal.addView(view);
                    vertical.addView(currentHorizontal);
                    currentHorizontal = (LinearLayout) li.inflate(R.layout.fp_orderui_customise_dialog_item_ll_hor, currentHorizontal, false);
                } else {
                    currentHorizontal.addView(view);
                }
            }
            // Same odd-count filler and trailing divider as the modifier grid.
            if (currentHorizontal.getChildCount() == 1) {
                View filler = li.inflate(R.layout.fp_orderui_customise_dialog_row_portion, currentHorizontal, false);
                ViewHolder holder2 = new ViewHolder(filler);
                holder2.mRadioButton.setVisibility(View.INVISIBLE);
                currentHorizontal.addView(filler);
                vertical.addView(currentHorizontal);
            }
            vertical.addView(li.inflate(R.layout.fp_orderui_customise_dialog_divider, currentHorizontal, false));
            return vertical;
        }
    }
}
