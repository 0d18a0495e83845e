/*
 * Shows a bottom-anchored, full-width dialog that walks the user through a basket item's required
 * choices before the item is added. The item arrives as a parcelable argument and is turned into a
 * mutable builder in onActivityCreated, so onCreateView must have bound the views first. refreshUi
 * then picks one of three screens that share two containers: a list of required groups, the
 * options of one group, or the portions. Taps edit the builder in place, and the add button either
 * hands a built snapshot to the host Callback or returns to the list. A customise tap passes a
 * snapshot to the host and makes the next back press clear a flag rather than close.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.order.models.local.BasketIngredient;
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.PortionResponse;
import uk.co.galvibex.orderui.R;

public class BasketRequiredSelectionDialog extends DialogFragment {

    private ViewStyleableTextView mCustomiseTv;
    private ProgressButtonView mAddButton;
    private LinearLayout mListLinearLayout;
    private LinearLayout mOptionsLinearLayout;
    private TextView mTopNameTv;

    /**
     * The host context, cast in onAttach; every add and customise result goes through it.
     */
    private Callback mCallback;
    /**
     * Working copy of the item; option and portion taps change it directly, and build() takes the
     * snapshots sent to the host.
     */
    private BasketItemBuilder mBasketItem;
    /**
     * Cached by refreshUi so that list mode can rebuild its rows without asking the builder again.
     */
    private List<BasketModifier> mRequiredModifiers;
    /**
     * Set by a customise tap; while it is true, a back-key release only clears it instead of
     * dismissing the dialog.
     */
    private boolean mChildDialogShown = false;

    public BasketRequiredSelectionDialog() {

    }

    /**
     * One row per required group, each showing the group's first current choice; tapping a row
     * drills into that group with the add button in its save state.
     */
    private void enterListMode() {
        mListLinearLayout.setVisibility(View.VISIBLE);
        mOptionsLinearLayout.setVisibility(View.GONE);
        // Both containers are cleared because each mode rebuilds its rows from scratch; without
        // this, rows from the previous screen would pile up.
        mOptionsLinearLayout.removeAllViews();
        mListLinearLayout.removeAllViews();
        setupAddButton(true);

        // When refreshUi falls back here with no required groups, the list stays empty and only
        // the add button is useful.
        for (final BasketModifier modifierGroup: mRequiredModifiers){
            @SuppressLint("InflateParams") final View row = View.inflate(getActivity(), R.layout.fp_orderui_required_selection_dailog_list_mode_item_layout, null);
            ((TextView) row.findViewById(R.id.custom_list_row_name)).setText(getString(R.string.fp_orderui_required_selection_dialog_list_row_name, modifierGroup.name()));
            ((TextView) row.findViewById(R.id.custom_list_row_lead)).setText(modifierGroup.choices().get(0).name());

            row.setOnClickListener(v -> enterModifierGroupMode(modifierGroup, false));

            mListLinearLayout.addView(row);
        }
    }

    /**
     * Child 0 of the options container is always a header row, and each pick option follows it as
     * a radio row; onCreate picks the add button's state.
     */
    private void enterModifierGroupMode(final BasketModifier modifierGroup, boolean onCreate) {
        mListLinearLayout.setVisibility(View.GONE);
        mOptionsLinearLayout.setVisibility(View.VISIBLE);
        mListLinearLayout.removeAllViews();
        mOptionsLinearLayout.removeAllViews();
        setupAddButton(onCreate);

        @SuppressLint("InflateParams") final View row = View.inflate(getActivity(), R.layout.fp_orderui_required_selection_dailog_list_mode_item_layout, null);
        ((TextView) row.findViewById(R.id.custom_list_row_name)).setText(getString(R.string.fp_orderui_required_selection_dialog_row_name, modifierGroup.name()));
        ((TextView) row.findViewById(R.id.custom_list_row_name)).setTextColor(getResources().getColor(R.color.fp_orderui_required_selection_dialog_row_name));

        mOptionsLinearLayout.addView(row);
        // The header only leads back to the list when the order item has at least one portion;
        // otherwise tapping it does nothing.
        if (mBasketItem.orderItem().portions().size() > 0) {
            row.setOnClickListener(v -> enterListMode());
        }

        // One listener serves every option row: a tap on a checked row removes that option and a
        // tap on an unchecked row selects it. All radio buttons are then re-read from the group,
        // so the display follows the group's own selection rules rather than just the tapped row.
        View.OnClickListener onClickListener = view -> {
            BasketIngredient option = (BasketIngredient) view.getTag();
            if (((AppCompatRadioButton) view.findViewById(R.id.custom_options_row_radio_button)).isChecked()) {
                modifierGroup.removeOption(option);
            } else {
                modifierGroup.selectOption(option);
            }
            // Starts at 1 to skip the header row, which has no ingredient tag or radio button.
            for (int i = 1; i < mOptionsLinearLayout.getChildCount(); i++) {
                final View child = mOptionsLinearLayout.getChildAt(i);
                BasketIngredient child_portion = (BasketIngredient) child.getTag();
                ((AppCompatRadioButton) child.findViewById(R.id.custom_options_row_radio_button)).setChecked(modifierGroup.isSelected(child_portion));
            }
        };

        for (BasketIngredient ingredient : modifierGroup.pickOptions()) {
            final View optionRow = View.inflate(getActivity(), R.layout.fp_orderui_required_selection_dialog_list_item_for_portion, null);

            ((TextView) optionRow.findViewById(R.id.custom_options_row_name)).setText(ingredient.ingredient().name());

            // Free options show no price; the price view keeps its layout default visibility in
            // that case.
            if(ingredient.ingredient().getPrice().isNotZero()){
                ((TextView) optionRow.findViewById(R.id.custom_options_row_price)).setText(getString(R.string.fp_orderui_required_selection_dialog_row_price, ingredient.ingredient().getPrice().getPriceAsStringCurrency()));
                optionRow.findViewById(R.id.custom_options_row_price).setVisibility(View.VISIBLE);
            }

            if (modifierGroup.isSelected(ingredient))
                ((AppCompatRadioButton) optionRow.findViewById(R.id.custom_options_row_radio_button)).setChecked(true);

            // The tag is how the shared listener and the resync loop find each row's ingredient.
            optionRow.setTag(ingredient);
            optionRow.setOnClickListener(onClickListener);

            mOptionsLinearLayout.addView(optionRow);
        }
    }

    /**
     * Same layout as group mode, but the rows are the item's portions, and a tap calls
     * selectPortion instead of toggling.
     */
    private void enterPortionMode(boolean fromInitialCall) {
        mListLinearLayout.setVisibility(View.GONE);
        mOptionsLinearLayout.setVisibility(View.VISIBLE);
        mListLinearLayout.removeAllViews();
        mOptionsLinearLayout.removeAllViews();
        setupAddButton(fromInitialCall);

        @SuppressLint("InflateParams") final View row = View.inflate(getActivity(), R.layout.fp_orderui_custom_list_row, null);
        ((TextView) row.findViewById(R.id.custom_list_row_name)).setText(R.string.fp_orderui_required_selection_dialog_list_row_name_for_portion);
        mOptionsLinearLayout.addView(row);
        // The header leads back to the list only when the item has more than one display modifier.
        if (mBasketItem.displayModifiers().size() > 1) {
            row.setOnClickListener(v -> enterListMode());
        }

        View.OnClickListener onClickListener = view -> {
            mBasketItem.selectPortion((PortionResponse) view.getTag());
            // Index 0 is the header; every later row is re-checked from the builder so only the
            // portions it reports as selected stay checked.
            for (int i = 1; i < mOptionsLinearLayout.getChildCount(); i++) {
                final View child = mOptionsLinearLayout.getChildAt(i);

                ((AppCompatRadioButton) child.findViewById(R.id.custom_options_row_radio_button)).setChecked(mBasketItem.isPortionSelected((PortionResponse) child.getTag()));
            }
        };

        for (PortionResponse portion : mBasketItem.orderItem().portions()) {
            final View optionRow = View.inflate(getActivity(), R.layout.fp_orderui_required_selection_dialog_list_item_for_portion, null);

            ((TextView) optionRow.findViewById(R.id.custom_options_row_name)).setText(portion.name());

            if (mBasketItem.isPortionSelected(portion)) {
                ((AppCompatRadioButton) optionRow.findViewById(R.id.custom_options_row_radio_button)).setChecked(true);
            }

            optionRow.setTag(portion);
            optionRow.setOnClickListener(onClickListener);

            mOptionsLinearLayout.addView(optionRow);
        }
    }

    /**
     * Stores the item under "OrderItem", the key that onActivityCreated and updateBasketItem read,
     * and applies the frameless customise style.
     */
    public static BasketRequiredSelectionDialog getInstance(BasketItemImmutable mBasketItem) {
        BasketRequiredSelectionDialog dialog = new BasketRequiredSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("OrderItem", mBasketItem);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.OrderItemCustomiseDialog);
        return dialog;
    }

    @NonNull
    private View.OnClickListener onAddBasketTempItemClicked() {
        // Sends a fresh snapshot of the builder, so the host gets every selection made so far,
        // then closes the dialog.
        return view -> {
            mCallback.addBasketItem(mBasketItem.build());
            dismiss();
        };
    }

    /**
     * The flag is raised before the host is called, so a back press after the host reacts is spent
     * on clearing it.
     */
    private void onCustomiseClicked() {
        mChildDialogShown = true;
        mCallback.onCustomiseClicked(mBasketItem.build());
    }

    @NonNull
    private View.OnClickListener onEnterListModeClicked() {
        return v -> enterListMode();
    }

    /**
     * Example: two required groups show the list; exactly one opens that group with the add button
     * active; none with three portions opens portion mode; none with one portion gives an empty
     * list.
     */
    private void refreshUi() {
        mTopNameTv.setText(mBasketItem.orderItem().name());

        mRequiredModifiers = mBasketItem.requiredDisplayModifiers();
        if (mRequiredModifiers.size() > 1) {
            enterListMode();
        } else if (mRequiredModifiers.size() == 1) {
            enterModifierGroupMode(mRequiredModifiers.get(0), true);
        } else if (mBasketItem.orderItem().portions().size() > 1) {
            enterPortionMode(true);
        } else {
            // No required modifiers or portion choice so just jump straight into list mode
            enterListMode();
        }
    }

    /**
     * True gives the dark "add" button, which sends the item and dismisses; false gives the light
     * "save" button, which only returns to list mode. Drilling into a group from the list passes
     * false, so saving there goes back to the list.
     */
    private void setupAddButton(boolean initialCall) {
        if (initialCall) {
            mAddButton.getButton().setBackgroundResource(R.drawable.fp_orderui_required_selection_dialog_add_btn_bg_dark);
            mAddButton.getButton().setTextColor(getResources().getColor(R.color.fp_orderui_required_selection_dialog_add_btn_light));
            mAddButton.getButton().setText(getString(R.string.fp_orderui_required_selection_menu_add_btn));
            mAddButton.setOnClickListener(onAddBasketTempItemClicked());
        } else {
            mAddButton.getButton().setBackgroundResource(R.drawable.fp_orderui_required_selection_dialog_add_btn_bg_light);
            mAddButton.getButton().setTextColor(getResources().getColor(R.color.fp_orderui_required_selection_dialog_add_btn_dark));
            mAddButton.getButton().setText(getString(R.string.fp_orderui_required_selection_menu_add_btn_save));
            mAddButton.setOnClickListener(onEnterListModeClicked());
        }
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);
        // Pins the window to the bottom of the screen and stretches it to full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams a = window.getAttributes();
        a.gravity = Gravity.BOTTOM;
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(a);
        getDialog().setCancelable(true);

        mCustomiseTv.setOnClickListener(v -> onCustomiseClicked());

        // Requires the argument set by getInstance or updateBasketItem; the builder is rebuilt
        // from it every time this runs.
        mBasketItem = ((BasketItemImmutable) getArguments().getParcelable("OrderItem")).builder();
        refreshUi();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, otherwise this cast throws a
        // ClassCastException.
        mCallback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fp_orderui_required_selection_dialog, container);

        // The root view has to be focusable and focused so that its key listener receives the back
        // key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Down and repeat events are consumed without action, so a single press acts once,
                // on release.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // The first back press after a customise tap is absorbed here and leaves the
                // dialog open.
                if (mChildDialogShown) {
                    mChildDialogShown = false;
                } else {
                    getDialog().dismiss();
                }
                return true;
            }
            return false;
        });
        mAddButton = v.findViewById(R.id.custom_add);
        mCustomiseTv = v.findViewById(R.id.custom_bottom_tv);
        mListLinearLayout = v.findViewById(R.id.custom_list_cont);
        mOptionsLinearLayout = v.findViewById(R.id.custom_options_cont);
        mTopNameTv = v.findViewById(R.id.custom_top_name);
        return v;
    }

    /**
     * Writes the new item back into the arguments so later reads of "OrderItem" see it, then
     * replaces the builder, dropping any unsaved taps, and redraws. The views must already be
     * bound.
     */
    public void updateBasketItem(BasketItemImmutable basketItem) {
        getArguments().putParcelable("OrderItem", basketItem);
        mBasketItem = basketItem.builder();
        refreshUi();
    }

    /**
     * Implemented by the host activity.
     */
    public interface Callback {
        void onCustomiseClicked(BasketItemImmutable basketItem);
        void addBasketItem(BasketItemImmutable basketItem);
    }
}
