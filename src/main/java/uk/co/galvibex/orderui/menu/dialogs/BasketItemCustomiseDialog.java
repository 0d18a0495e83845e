/*
 * Shows a full-screen dialog for customising one basket item. The item arrives as a parcelable
 * BasketItemImmutable in the arguments and is turned into a BasketItemBuilder, which the list
 * adapter and its option grids change in place. The done button builds it back into an immutable
 * item and passes it to the host through Callback, together with the addItem flag and position,
 * then dismisses. The code relies on fragment order: onAttach stores the callback, onCreateView
 * finds the views, and onActivityCreated wires them up.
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

public class BasketItemCustomiseDialog extends DialogFragment {
    private ProgressButtonView mAddBtn;
    private BasketItemBuilder mBasketItem;
    private Callback mCallback;
    private AnimatedExpandableListView mExpendableLv;
    private Toolbar mToolbar;

    /**
     * Implemented by the host; onAttach casts the context to it.
     */
    public interface Callback {
        void onAddCustomisedItem(BasketItemImmutable item, boolean addItem, int position);
    }

    /**
     * position is optional; when null it is not stored, and the done button later reads 0 from the
     * bundle.
     */
    public static BasketItemCustomiseDialog newInstance(BasketItemImmutable item, boolean addItem, Integer position) {
        Bundle b = new Bundle();
        b.putParcelable("basketItem", item);
        b.putBoolean("addItem", addItem);
        if (position != null) {
            b.putInt("position", position.intValue());
        }
        BasketItemCustomiseDialog dialog = new BasketItemCustomiseDialog();
        dialog.setStyle(2, R.style.OrderItemCustomiseDialog);
        dialog.setArguments(b);
        return dialog;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dlWindow = getDialog().getWindow();
        WindowManager.LayoutParams LP = dlWindow.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        LP.width = -1;
        LP.height = -1;
        dlWindow.setAttributes(LP);
        // Not cancelable, so back is handled by the view's key listener set up in onCreateView.
        getDialog().setCancelable(false);
        mBasketItem = ((BasketItemImmutable) getArguments().getParcelable("basketItem")).builder();
        mExpendableLv.setGroupIndicator(null);
        mExpendableLv.setDivider(null);
        mExpendableLv.setAdapter(new BasketItemCustomiseAnimatedAdapter(mBasketItem));
        // keep only one group expanded at a time
        mExpendableLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Walks indices up to the list's row count and collapses any expanded one other
                // than the group just opened.
                for (int i = 0; i < mExpendableLv.getCount(); i++) {
                    if (mExpendableLv.isGroupExpanded(i) && groupPosition != i) {
                        mExpendableLv.collapseGroupWithAnimation(i);
                    }
                }
            }
        });
        // Returning true consumes the tap, so the list's own non-animated toggle does not also
        // run.
        mExpendableLv.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (mExpendableLv.isGroupExpanded(groupPosition)) {
                mExpendableLv.collapseGroupWithAnimation(groupPosition);
            } else {
                mExpendableLv.expandGroupWithAnimation(groupPosition);
            }
            return true;
        });
        // The first group starts open: the portion choice for multi-portion items, otherwise the
        // first modifier.
        mExpendableLv.expandGroupWithAnimation(0);
        this.mAddBtn.setOnClick((View v) -> {
            // getInt yields 0 when newInstance received no position.
            mCallback.onAddCustomisedItem(mBasketItem.build(), getArguments().getBoolean("addItem"), getArguments().getInt("position"));
            dismiss();
        });
        // Closes without calling back, so the edits are not reported to the host.
        this.mToolbar.setOnClickListener((View v) -> {
            dismiss();
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Callback, otherwise this cast throws ClassCastException.
        this.mCallback = (Callback) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_orderui_customise_dialog_layout, null);
        // The view needs focus so its key listener receives the back key while the dialog is open.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // back key closes the dialog
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != 4) {
                return false;
            }
            getDialog().dismiss();
            return true;
        });
        this.mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        this.mAddBtn = (ProgressButtonView) view.findViewById(R.id.progress_button_done);
        this.mExpendableLv = (AnimatedExpandableListView) view.findViewById(R.id.custom_expendable_lv);
        return view;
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
