/*
 * Bottom-anchored dialog for a set menu modifier's required selections that switches between a
 * list mode and an options mode in one window. updateUI picks the mode from the builder. One
 * required modifier opens its options directly, more than one display modifier shows the list, and
 * anything else dismisses. List rows open a modifier's options, where radio rows record picks on
 * that modifier. The add button then either adds the built modifier through Callback or, in
 * drilled-in mode, returns to the list. The customise link passes the built modifier to the host,
 * which can push a replacement through updateBasketModifier.
 */
package uk.co.galvibex.orderui.menu.dialogs;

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

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.order.models.local.BasketIngredient;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.local.BasketModifierBuilder;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.orderui.R;

public class BasketSetMenuRequiredSelectionDialog extends DialogFragment {

  /**
   * Set when the customise callback fires; the next back press only clears it and does not
   * dismiss.
   */
  private boolean mChildDialogShown = false;
  private ProgressButtonView mAddButton;
  private ViewStyleableTextView mCustomiseTv;
  private LinearLayout mListLinearLayout;
  private Callback mCallback;
  private LinearLayout mOptionsLinearLayout;
  private TextView mTopNameTv;
  private BasketModifierBuilder mBasketModifier;

  /**
   * Both containers are emptied before rebuilding, so rows never pile up across mode switches.
   */
  private void enterListMode() {
    mListLinearLayout.setVisibility(View.VISIBLE);
    mOptionsLinearLayout.setVisibility(View.GONE);
    mOptionsLinearLayout.removeAllViews();
    mListLinearLayout.removeAllViews();
    // List mode always shows the add button, which commits the whole selection.
    setupAddButton(true);
    for (BasketModifier basketModifier : mBasketModifier.requiredSelectedModifiers()) {
      View listRowForAugmentedModifier = View.inflate(getActivity(), R.layout.fp_orderui_custom_list_row, null);
      TextView nameTv = (TextView) listRowForAugmentedModifier.findViewById(R.id.custom_list_row_name);
      nameTv.setText(getString(R.string.fp_orderui_required_selection_dialog_list_row_name, basketModifier.name()));
      TextView leadTv = (TextView) listRowForAugmentedModifier.findViewById(R.id.custom_list_row_lead);
      // The lead shows the first choice, so each required modifier needs at least one choice or
      // get(0) throws.
      leadTv.setText(basketModifier.choices().get(0).name());
      // Opening from the list passes false, which turns the button into a save that goes back to
      // the list.
      listRowForAugmentedModifier.setOnClickListener(view -> enterOptionsMode(basketModifier, false));
      mListLinearLayout.addView(listRowForAugmentedModifier);
    }
  }

  /**
   * True only when updateUI opens the single required modifier directly; it selects the add or
   * save button style.
   */
  private void enterOptionsMode(BasketModifier basketModifier, boolean isSingleOptionsMode) {
    mListLinearLayout.setVisibility(View.GONE);
    mOptionsLinearLayout.setVisibility(View.VISIBLE);
    mListLinearLayout.removeAllViews();
    mOptionsLinearLayout.removeAllViews();
    setupAddButton(isSingleOptionsMode);

    View listRowForOptionGroup = View.inflate(getActivity(), R.layout.fp_orderui_custom_list_row, null);
    TextView nameTv = (TextView) listRowForOptionGroup.findViewById(R.id.custom_list_row_name);
    // The header sits at index 0 of the options container, which is why the refresh loop below
    // starts at 1.
    nameTv.setText(basketModifier.name().toUpperCase());
    mOptionsLinearLayout.addView(listRowForOptionGroup);

    // The check is on the tapped modifier's own displayModifiers, not on the dialog builder's.
    if (basketModifier.displayModifiers().size() > 1) {
      // only allow to go back to list mode if more then one options group available
      listRowForOptionGroup.setOnClickListener(view -> enterListMode());
    }

    // This listener is shared by all option rows. It takes the tapped ingredient from the row tag,
    // selects it, then sets every radio from isSelected, so the model decides which options stay
    // checked.
    View.OnClickListener onPickOption = view -> {
      BasketIngredient ingredient = (BasketIngredient) view.getTag();
      basketModifier.selectOption(ingredient);
      // refresh state of buttons
      for (int i = 1; i < mOptionsLinearLayout.getChildCount(); i++) {
        View menuPickOption = mOptionsLinearLayout.getChildAt(i);
        AppCompatRadioButton radioButton = (AppCompatRadioButton) menuPickOption.findViewById(R.id.custom_options_row_radio_button);
        BasketIngredient menuModifierPickOption = (BasketIngredient) menuPickOption.getTag();
        radioButton.setChecked(basketModifier.isSelected(menuModifierPickOption));
      }
    };

    // Each row is tagged with its ingredient, which the shared listener reads back.
    for (BasketIngredient basketModifierPickOption : basketModifier.pickOptions()) {
      View menuModifierPickOption = View.inflate(getActivity(), R.layout.fp_orderui_required_selection_dialog_list_item_for_portion, null);
      TextView pickOptionNameTv = (TextView) menuModifierPickOption.findViewById(R.id.custom_options_row_name);
      pickOptionNameTv.setText(basketModifierPickOption.ingredient().name());

      AppCompatRadioButton radioButton = (AppCompatRadioButton) menuModifierPickOption.findViewById(R.id.custom_options_row_radio_button);
      radioButton.setChecked(basketModifier.isSelected(basketModifierPickOption));

      menuModifierPickOption.setTag(basketModifierPickOption);
      menuModifierPickOption.setOnClickListener(onPickOption);

      mOptionsLinearLayout.addView(menuModifierPickOption);
    }
  }

  /**
   * Stores the modifier under "modifierGroup", the key that onActivityCreated reads and
   * updateBasketModifier rewrites.
   */
  public static BasketSetMenuRequiredSelectionDialog getInstance(BasketModifierImmutable modifier) {
    BasketSetMenuRequiredSelectionDialog dialog = new BasketSetMenuRequiredSelectionDialog();
    Bundle bundle = new Bundle();
    bundle.putParcelable("modifierGroup", modifier);
    dialog.setArguments(bundle);
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FpOrderUiCustomiseDialog);
    return dialog;
  }

  private View.OnClickListener onAddItemClicked() {
    return view -> {
      // The builder is built before dismissing, so the host receives the current picks.
      mCallback.onAddCustomiseClicked(mBasketModifier.build());
      BasketSetMenuRequiredSelectionDialog.this.dismiss();
    };
  }

  private View.OnClickListener onEnterListModeClicked() {
    return view -> enterListMode();
  }

  /**
   * True gives the dark background, the add text and the add listener. False gives the light
   * background, the save text and a listener that goes back to list mode.
   */
  private void setupAddButton(boolean isNormalMode) {
    if (isNormalMode) {
      mAddButton.getButton().setBackgroundResource(R.drawable.fp_orderui_required_selection_dialog_add_btn_bg_dark);
      mAddButton.getButton().setTextColor(getResources().getColor(R.color.fp_orderui_required_selection_dialog_add_btn_light));
      mAddButton.getButton().setText(getString(R.string.fp_orderui_required_selection_menu_add_btn));
      mAddButton.setOnClickListener(onAddItemClicked());
    } else {
      mAddButton.getButton().setBackgroundResource(R.drawable.fp_orderui_required_selection_dialog_add_btn_bg_light);
      mAddButton.getButton().setTextColor(getResources().getColor(R.color.fp_orderui_required_selection_dialog_add_btn_dark));
      mAddButton.getButton().setText(getString(R.string.fp_orderui_required_selection_menu_add_btn_save));
      mAddButton.setOnClickListener(onEnterListModeClicked());
    }
  }

  /**
   * Worked cases: one required modifier opens single options mode. No required modifiers and three
   * display modifiers show the list. Two required modifiers and one display modifier dismiss the
   * dialog.
   */
  private void updateUI() {
    mTopNameTv.setText(mBasketModifier.name());

    if (mBasketModifier.requiredSelectedModifiers().size() == 1) {
      // enter single options mode
      enterOptionsMode(mBasketModifier.requiredSelectedModifiers().get(0), true);
    } else if (mBasketModifier.displayModifiers().size() > 1) {
      // enter list mode
      enterListMode();
    } else {
      // dismiss
      dismiss();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Anchors the window to the bottom at full width and leaves the height as it is.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams windowParams = window.getAttributes();
    windowParams.gravity = Gravity.BOTTOM;
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(windowParams);

    // Unlike the customise dialog, this one can be cancelled by back or an outside tap.
    this.getDialog().setCancelable(true);

    // The argument is turned into a builder so that selections do not change the parcelled
    // original.
    mBasketModifier = ((BasketModifierImmutable) getArguments().getParcelable("modifierGroup")).builder();

    mCustomiseTv.setOnClickListener(view -> {
      // The flag is set before the callback, so one back press is taken in place of dismissing.
      mChildDialogShown = true;
      mCallback.onCustomiseClicked(mBasketModifier.build());
    });

    updateUI();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must implement Callback, or this cast throws ClassCastException.
    mCallback = (Callback) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fp_orderui_required_selection_dialog, null);
    setRetainInstance(false);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    // Back first clears the customise flag; only a back press without the flag dismisses.
    view.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (mChildDialogShown) {
          mChildDialogShown = false;
        } else {
          getDialog().dismiss();
        }
        return true;
      } else {
        return false;
      }
    });

    mAddButton = view.findViewById(R.id.custom_add);
    mCustomiseTv = view.findViewById(R.id.custom_bottom_tv);
    mListLinearLayout = view.findViewById(R.id.custom_list_cont);
    mOptionsLinearLayout = view.findViewById(R.id.custom_options_cont);
    mTopNameTv = (ViewStyleableTextView) view.findViewById(R.id.custom_top_name);
    return view;
  }

  /**
   * Only valid after onCreateView and on an instance made by getInstance. It rewrites the argument
   * so a recreated fragment reads the new modifier, then rebuilds the UI, which may dismiss.
   */
  public void updateBasketModifier(BasketModifierImmutable basketModifier) {
    getArguments().putParcelable("modifierGroup", basketModifier);
    mBasketModifier = basketModifier.builder();
    updateUI();
  }

  public interface Callback {
    /**
     * Required menu item has been selected and should be added to the local menu basket.
     *
     * @param selectedItem Selected required menu item which includes the selected required
     *                     menu models with picked options
     */
    void onAddCustomiseClicked(BasketModifierImmutable selectedItem);

    /**
     * Customise button is pressed for given required selection item.
     *
     * @param requiredSelectionItem Instance of {@link BasketModifierImmutable} that represents
     *                              required menu item with all selected models with picked options
     */
    void onCustomiseClicked(BasketModifierImmutable requiredSelectionItem);
  }
}
