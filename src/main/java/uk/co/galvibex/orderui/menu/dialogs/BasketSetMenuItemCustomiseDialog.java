/*
 * Full-screen, non-cancelable dialog for customising a set menu modifier in an animated expandable
 * list. newInstance stores an immutable modifier in the arguments, and onCreateView inflates the
 * layout and finds the views. onActivityCreated then turns the argument into a builder, attaches
 * the adapter and listeners, and opens the first group, so it must run after onCreateView. The add
 * button builds the modifier, hands it to the Callback and dismisses, while the toolbar and the
 * back key dismiss without calling back.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.coreui.widgets.AnimatedExpandableListView;
import uk.co.galvibex.order.models.local.BasketModifierBuilder;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.orderui.R;

public class BasketSetMenuItemCustomiseDialog extends DialogFragment {

  private ProgressButtonView mAddBtn;
  private AnimatedExpandableListView mExpendableLv;
  /**
   * The adapter gets this same builder, so build() captures whatever state the list leaves in it.
   */
  private BasketModifierBuilder mModifierGroup;
  private Callback mCallback;
  private Toolbar mToolbar;

  public static BasketSetMenuItemCustomiseDialog newInstance(BasketModifierImmutable modifier) {
    BasketSetMenuItemCustomiseDialog dialog = new BasketSetMenuItemCustomiseDialog();
    // The style is set on the new instance before it is shown, giving a frameless dialog.
    dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FpOrderUiCustomiseDialog);
    Bundle bundle = new Bundle();
    bundle.putParcelable("basketModifier", modifier);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Stretches the window to fill the screen in both directions.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams windowParams = window.getAttributes();
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(windowParams);

    // Stops the dialog from cancelling itself; the back key is handled by the view's key listener
    // instead.
    this.getDialog().setCancelable(false);

    // The parcelled immutable modifier becomes a builder, so edits do not touch the argument.
    mModifierGroup = ((BasketModifierImmutable) getArguments()
        .getParcelable("basketModifier")).builder();

    // Removes the default indicator and divider, because the adapter draws its own indicator.
    mExpendableLv.setGroupIndicator(null);
    mExpendableLv.setDivider(null);
    mExpendableLv.setAdapter(new BasketSetMenuItemCustomiseAnimatedAdapter(mModifierGroup));

    // Whenever a group expands, every other expanded group collapses with animation, so only one
    // stays open.
    mExpendableLv.setOnGroupExpandListener(groupPosition -> {
      for (int i = 0; i < mExpendableLv.getCount(); i++) {
        boolean isGroupExpanded = mExpendableLv.isGroupExpanded(i);
        if (isGroupExpanded && groupPosition != i) {
          mExpendableLv.collapseGroupWithAnimation(i);
        }
      }
    });

    // Returning true consumes the click so the list's default expand does not also run; the group
    // toggles with animation instead.
    mExpendableLv.setOnGroupClickListener((parent, v, groupPosition, id) -> {
      if (mExpendableLv.isGroupExpanded(groupPosition)) {
        mExpendableLv.collapseGroupWithAnimation(groupPosition);
      } else {
        mExpendableLv.expandGroupWithAnimation(groupPosition);
      }
      return true;
    });

    // Opens the first group on show, which needs at least one display modifier.
    mExpendableLv.expandGroupWithAnimation(0);

    mAddBtn.setOnClick(view -> {
      // The builder is built before dismissing, so the host gets the final edited state.
      mCallback.onAddSetMenuCustomisedItem(mModifierGroup.build());
      BasketSetMenuItemCustomiseDialog.this.dismiss();
    });

    mToolbar.setOnClickListener(view -> BasketSetMenuItemCustomiseDialog.this.dismiss());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must implement Callback, or this cast throws ClassCastException.
    mCallback = (Callback) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fp_orderui_customise_dialog_layout, null);
    setRetainInstance(false);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    // Back dismisses without notifying the callback, which discards any edits.
    view.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        getDialog().dismiss();
        return true;
      }
      return false;
    });
    mAddBtn = view.findViewById(R.id.progress_button_done);
    mExpendableLv = view.findViewById(R.id.custom_expendable_lv);
    mToolbar = view.findViewById(R.id.toolbar);
    return view;
  }

  public interface Callback {
    void onAddSetMenuCustomisedItem(BasketModifierImmutable customisedItem);
  }

  /**
   * Group header tap (the target of the outlined group click listener): toggles the group with
   * animation, as the inline listener does.
   */
  public void handleGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    if (mExpendableLv.isGroupExpanded(groupPosition)) {
      mExpendableLv.collapseGroupWithAnimation(groupPosition);
    } else {
      mExpendableLv.expandGroupWithAnimation(groupPosition);
    }
  }
}
