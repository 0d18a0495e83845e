/*
 * Full-screen DialogFragment that edits a copy of a basket item through a builder shown as an
 * expandable list, one group open at a time. The arguments carry the item, a required-selection
 * flag and an optional position, the last two handed back unchanged with the built item. Views are
 * found in onCreateView and wired in onActivityCreated, which runs later. The host activity must
 * implement Callback because onAttach casts it.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.content.Context;
import android.os.Bundle;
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
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.orderui.R;

/**
 * Full-screen customisation that walks through the item's groups one at a time: the button moves
 * to the next group, and on the last one returns the item through the host's Callback.
 */
public class BasketCustomiseStepByStepDialog extends DialogFragment {

    private ProgressButtonView mAddBtn;
    private BasketItemBuilder mBasketItem;
    private Callback mCallback;
    private AnimatedExpandableListView mExpendableLv;
    private Toolbar mToolbar;
    /**
     * Index of the open group, which nextStep advances from.
     */
    private int mStep;

    public interface Callback {
        void onAddCustomiseStepByStepItem(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer itemPosition);
    }

    /**
     * position is stored only when given; a missing key comes back as null in nextStep.
     */
    public static BasketCustomiseStepByStepDialog newInstance(BasketItemImmutable item, boolean fromRequiredSelection, Integer position) {
        Bundle b = new Bundle();
        b.putParcelable("basketItem", item);
        b.putBoolean("fromRequiredSelection", fromRequiredSelection);
        if (position != null) {
            b.putInt("position", position);
        }
        BasketCustomiseStepByStepDialog dialog = new BasketCustomiseStepByStepDialog();
        // Set before the dialog is created so the frameless style applies.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.OrderItemCustomiseDialog);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists once the dialog has been created, so its size is set here to fill the
        // screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Back and outside taps do not close it.
        getDialog().setCancelable(false);

        // Edits go into a builder, and the item is built only when the last step is confirmed.
        mBasketItem = ((BasketItemImmutable) getArguments().getParcelable("basketItem")).builder();
        mExpendableLv.setGroupIndicator(null);
        mExpendableLv.setDivider(null);
        mExpendableLv.setAdapter(new BasketItemCustomiseAnimatedAdapter(mBasketItem));
        mExpendableLv.setOnGroupClickListener(new BasketCustomiseStepByStepDialogGroupClickListener(this));
        mToolbar.setOnClickListener(new BasketCustomiseStepByStepDialogDismissClickListener(this));
        mAddBtn.setOnClick(v -> nextStep());
        showStep(0);
    }

    /**
     * Tapping a group's header jumps to that step.
     */
    public void handleGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        showStep(groupPosition);
    }

    /**
     * Depends on the adapter set in onActivityCreated.
     */
    private int getStepCount() {
        return mExpendableLv.getExpandableListAdapter().getGroupCount();
    }

    private void showStep(int step) {
        int count = getStepCount();
        // Collapses every other group so only the current step is open.
        for (int i = 0; i < count; i++) {
            if (i != step && mExpendableLv.isGroupExpanded(i)) {
                mExpendableLv.collapseGroup(i);
            }
        }
        mStep = step;
        // A step past the last group expands nothing.
        if (step < count) {
            mExpendableLv.expandGroup(step);
        }
        // Example with three groups: steps 0 and 1 show the next label and step 2 shows add; with
        // no groups at all, step 0 already shows add.
        mAddBtn.setButtonText(getString(step >= count - 1
                ? R.string.fp_orderui_customise_step_add_btn : R.string.fp_orderui_customise_step_next_btn));
    }

    private void nextStep() {
        // Example with three groups: from step 1 the button opens step 2; from step 2 it builds
        // the item, calls back and closes. With no groups the first tap adds.
        if (mStep < getStepCount() - 1) {
            showStep(mStep + 1);
            return;
        }
        Integer position = getArguments().containsKey("position") ? getArguments().getInt("position") : null;
        // The required-selection flag and position go back exactly as received.
        mCallback.onAddCustomiseStepByStepItem(mBasketItem.build(), getArguments().getBoolean("fromRequiredSelection"), position);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window size is set later in onActivityCreated.
        View view = inflater.inflate(R.layout.fp_orderui_customise_dialog_layout, null);
        mToolbar = view.findViewById(R.id.toolbar);
        mAddBtn = view.findViewById(R.id.progress_button_done);
        mExpendableLv = view.findViewById(R.id.custom_expendable_lv);
        return view;
    }
}
