/*
 * Shows a set-menu item as a summary of its selectable modifier groups and lets the user pick one
 * option per group before adding the item. onActivityCreated turns the "basketItem" argument into
 * a builder and calls exitOptionsMode(true), which builds the summary and asks the host to open a
 * required-modifier dialog for each REQUIRED group. Tapping a group with several options switches
 * the same content layout into an options view; continuing or pressing back rebuilds the summary.
 * The host returns edited groups through updateBasketModifier, and the continue button sends the
 * finished item to the host only once every REQUIRED group has a choice.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.orderui.R;

import static uk.co.galvibex.order.models.response.IngredientModifierResponse.INCLUSION_TYPE.INCLUDE;
import static uk.co.galvibex.order.models.response.IngredientModifierResponse.REQUIREMENT_TYPE.OPTIONAL;
import static uk.co.galvibex.order.models.response.IngredientModifierResponse.REQUIREMENT_TYPE.REQUIRED;

public class BasketSetMenuDialog extends DialogFragment {

    private Callback mCallback;
    private BasketItemBuilder mBasketItem;
    private LinearLayout mContentLayout;
    private ProgressButtonView mContinueButton;
    private ViewStyleableTextView mDescription, mPrice, mTitle;
    private View mDivider;
    /**
     * True while the options view is shown; the dialog's back handler reads it to return to the
     * summary instead of closing.
     */
    private boolean bOptionsMode = false;

    public BasketSetMenuDialog() {

    }

    /**
     * Replaces the summary with one radio row per pick option of the given group, and hides the
     * price, divider and description.
     */
    private void enterItemOptionsView(BasketModifier modifier) {
        bOptionsMode = true;
        mPrice.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mDescription.setVisibility(View.GONE);
        mTitle.setText(modifier.name());
        mContinueButton.setButtonText(getString(R.string.fp_orderui_set_menu_dialog_add_btn));
        mContentLayout.removeAllViews();

        // Selects the tapped option, then re-checks every row from the group's state; there is no
        // header row here, so the loop starts at 0.
        View.OnClickListener onClickListener = view -> {
            IngredientResponse option = (IngredientResponse) view.getTag();
            modifier.selectOption(option);

            for (int i = 0; i < mContentLayout.getChildCount(); i++) {
                final View child = mContentLayout.getChildAt(i);
                IngredientResponse option1 = (IngredientResponse) child.getTag();
                ((AppCompatRadioButton) child.findViewById(R.id.set_menu_row_radio_checkbox)).setChecked(modifier.isSelected(option1));
            }
        };

        for (int i = 0; i < modifier.pickOptions().size(); i++) {
            // The rows are tagged with the IngredientResponse rather than the basket ingredient,
            // and the listener passes that to selectOption.
            final IngredientResponse option = modifier.pickOptions().get(i).ingredient();
            final View optionRow = View.inflate(getActivity(), R.layout.fp_orderui_set_menu_item_options_row, null);

            final View outOfStock = optionRow.findViewById(R.id.item_out_of_stock);
            final TextView name = optionRow.findViewById(R.id.set_menu_item_options_row_name);
            final TextView description = optionRow.findViewById(R.id.set_menu_item_options_row_description);
            final TextView price = optionRow.findViewById(R.id.set_menu_item_options_row_price);
            final RadioButton checkBox = optionRow.findViewById(R.id.set_menu_row_radio_checkbox);

            outOfStock.setVisibility(View.GONE);
            name.setText(option.name());

            // An empty description hides its view instead of leaving a blank gap.
            if (!option.description().isEmpty()) {
                description.setVisibility(View.VISIBLE);
                description.setText(option.description());
            } else {
                description.setVisibility(View.GONE);
            }

            // Only non-zero prices are written; free options keep the layout's default price text.
            if (option.getPrice().isNotZero()) price.setText(option.getPrice().getPriceAsStringCurrency());
            checkBox.setChecked(modifier.isSelected(option));

            optionRow.setOnClickListener(onClickListener);

            // Out-of-stock options are forced unchecked, disabled, struck through and greyed out,
            // and their click listener is removed so they cannot be chosen.
            if (option.isOutOfStock()) {
                ((AppCompatRadioButton) optionRow.findViewById(R.id.set_menu_row_radio_checkbox)).setChecked(false);
                optionRow.findViewById(R.id.set_menu_row_radio_checkbox).setEnabled(false);
                optionRow.findViewById(R.id.item_out_of_stock).setVisibility(View.VISIBLE);
                name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                description.setTextColor(getResources().getColor(R.color.fp_orderui_set_menu_dialog_out_of_stock_desc_text));
                name.setTextColor(getResources().getColor(R.color.fp_orderui_set_menu_dialog_out_of_stock_name_text));
                optionRow.setOnClickListener(null);
            }
            optionRow.setTag(option);

            mContentLayout.addView(optionRow);
        }
        mContinueButton.setVisibility(View.VISIBLE);
        // The summary is rebuilt first, then the host is asked for a required-modifier dialog when
        // the group reports required selected modifiers.
        mContinueButton.setOnClick(view -> {
            exitOptionsMode(false);
            if (!modifier.requiredSelectedModifiers().isEmpty()) showRequiredModifierDialog(modifier);
        });
    }

    /**
     * Rebuilds the summary from the builder. onCreate is true only on the first build, which
     * prompts for REQUIRED groups; later rebuilds from back, continue or host updates pass false.
     */
    private void exitOptionsMode(boolean onCreate) {
        bOptionsMode = false;
        mPrice.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        mDescription.setVisibility(View.VISIBLE);
        mContinueButton.setButtonText(getString(R.string.fp_orderui_set_menu_dialog_continue_btn));
        mContentLayout.removeAllViews();

        mTitle.setText(mBasketItem.orderItem().name());
        mDescription.setText(mBasketItem.orderItem().description());
        mPrice.setText(mBasketItem.priceOfSelectedPortionIncludingChoices().getPriceAsStringCurrency());

        for (final BasketModifier modifierGroup : mBasketItem.modifiers()) {

            // INCLUDE groups get no row, so they never count in the continue check below.
            if (modifierGroup.modifier().isOfInclusionType(INCLUDE)) continue;

            View row = View.inflate(getActivity(), R.layout.fp_orderui_set_menu_dialog_row, null);
            // The group tag is what the continue check reads to learn each row's requirement type.
            row.setTag(modifierGroup);
            ((TextView) row.findViewById(R.id.set_menu_row_title)).setText(modifierGroup.name());

            // Each REQUIRED group raises its own host call, so two required groups mean two
            // requests on creation.
            if (onCreate && modifierGroup.modifier().isOfRequirementType(REQUIRED)) showRequiredModifierDialog(modifierGroup);

            // With no choice the row's box is unchecked, and the continue check treats an
            // unchecked box as an unchosen group.
            if (modifierGroup.choices().isEmpty()) {
                ((TextView) row.findViewById(R.id.set_menu_row_option_name)).setText(R.string.fp_orderui_set_menu_dialog_unselected_row);
                ((AppCompatCheckBox) row.findViewById(R.id.set_menu_row_radio_checkbox)).setChecked(false);
            } else {
                ((TextView) row.findViewById(R.id.set_menu_row_option_name)).setText(modifierGroup.choices().get(0).name());
                ((AppCompatCheckBox) row.findViewById(R.id.set_menu_row_radio_checkbox)).setChecked(true);

                // A first choice with its own modifiers shows an edit icon that reopens the
                // required-modifier dialog for the group.
                if (!modifierGroup.choices().get(0).modifiers().isEmpty()) {
                    row.findViewById(R.id.set_menu_edit_item_icon).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.set_menu_edit_item_icon).setOnClickListener(view -> showRequiredModifierDialog(modifierGroup));
                }
            }

            mContentLayout.addView(row);

            View.OnClickListener onClickListener = view -> enterItemOptionsView(modifierGroup);

            // A group with a single option has nothing to pick, so its select controls are
            // disabled rather than linked to the options view.
            if (modifierGroup.pickOptions().size() > 1) {
                row.findViewById(R.id.set_menu_row_select_option).setOnClickListener(onClickListener);
                row.findViewById(R.id.set_menu_row_option_name).setOnClickListener(onClickListener);
            } else {
                row.findViewById(R.id.set_menu_row_select_option).setEnabled(false);
                row.findViewById(R.id.set_menu_row_option_name).setEnabled(false);
            }
        }

        // Walks the rows in order: a checked or OPTIONAL row shows the button with the add action,
        // and an unchecked REQUIRED row hides it and stops. Example: rows [chosen, empty optional,
        // empty required] leave the button hidden.
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            final View child = mContentLayout.getChildAt(i);

            if (!((AppCompatCheckBox) child.findViewById(R.id.set_menu_row_radio_checkbox)).isChecked()) {
                if (((BasketModifier) child.getTag()).modifier().isOfRequirementType(OPTIONAL)) {
                    mContinueButton.setVisibility(View.VISIBLE);
                    mContinueButton.setOnClick(view -> {
                        // getInt returns 0 when newInstance was given a null position.
                        mCallback.addSetMenuItem(mBasketItem.build(), getArguments().getBoolean("addItem"), getArguments().getInt("position"));
                        dismiss();
                    });
                } else {
                    mContinueButton.setVisibility(View.GONE);
                    mContinueButton.setOnClick(null);
                    break;
                }
            } else {
                mContinueButton.setVisibility(View.VISIBLE);
                mContinueButton.setOnClick(view -> {
                    mCallback.addSetMenuItem(mBasketItem.build(), getArguments().getBoolean("addItem"), getArguments().getInt("position"));
                    dismiss();
                });
            }
        }
    }

    /**
     * position is optional; when it is null the "position" key is never stored.
     */
    public static BasketSetMenuDialog newInstance(BasketItemImmutable immutable, boolean addItem, Integer position) {
        final BasketSetMenuDialog dialog = new BasketSetMenuDialog();
        final Bundle arg = new Bundle();
        arg.putParcelable("basketItem", immutable);
        arg.putBoolean("addItem", addItem);
        if (position != null) arg.putInt("position", position);
        dialog.setArguments(arg);

        return dialog;
    }

    /**
     * The host receives an immutable snapshot; its edits come back through updateBasketModifier.
     */
    private void showRequiredModifierDialog(BasketModifier modifier) {
        mCallback.showRequiredModifierDialog(modifier.build());
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The builder is created before exitOptionsMode, which reads it to build every row.
        mBasketItem = ((BasketItemImmutable) getArguments().getParcelable("basketItem")).builder();
        getDialog().setCancelable(true);
        exitOptionsMode(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (Callback) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A back press in the options view returns to the summary; only a press on the summary
        // closes the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (bOptionsMode) {
                    exitOptionsMode(false);
                } else {
                    super.onBackPressed();
                }
            }
        };

        // The title feature has to be requested before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_orderui_set_menu_dialog, null);
        mTitle = view.findViewById(R.id.set_menu_title);
        mDescription = view.findViewById(R.id.set_menu_description);
        mPrice = view.findViewById(R.id.set_menu_price);
        mContentLayout = view.findViewById(R.id.set_menu_content_layout);
        mDivider = view.findViewById(R.id.set_menu_divider);
        mContinueButton = view.findViewById(R.id.set_menu_continue_button);
        return view;
    }

    /**
     * Merges the host's edited group into the builder and redraws the summary without prompting
     * again.
     */
    public void updateBasketModifier(BasketModifierImmutable modifier) {
        mBasketItem.updateModifier(modifier);
        exitOptionsMode(false);
    }

    /**
     * Implemented by the host activity, which is cast to it in onAttach.
     */
    public interface Callback {
        void addSetMenuItem(BasketItemImmutable basketItem, boolean addItem, int position);
        void showRequiredModifierDialog(BasketModifierImmutable basketModifier);
    }
}
