/*
 * Lets the user pick extra upsell items and passes the picks to the hosting context. getInstance
 * stores the basket and upsell response as arguments. onViewCreated wires the buttons and asks the
 * presenter for an UpsellFacade, and setUi builds one section per upsell target from it. Targets
 * with several items open a number picker that adds removable rows. A target with one item gets a
 * plus/minus counter. All picks collect in mItemsToAdd, which the confirm button sends through
 * UpsellsCallback. The host must implement UpsellsCallback, because onAttach casts the context to
 * it.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.galvibex.core.mvp.MvpBaseDialogFragment;
import uk.co.galvibex.core.views.GalvibexActionbarView;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.UpsellFacade;
import uk.co.galvibex.order.models.local.UpsellToFacade;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.confirmation.mvp.dialogs.NumberPickerDialogFragment;
import uk.co.galvibex.orderui.menu.mvp.presenters.UpsellsDetailPresenter;
import uk.co.galvibex.orderui.menu.mvp.presenters.UpsellsDetailsPresenterImpl;
import uk.co.galvibex.orderui.menu.mvp.views.UpsellsDetailView;

public class UpsellsDetailDialog extends MvpBaseDialogFragment<UpsellsDetailView, UpsellsDetailPresenter> implements UpsellsDetailView {
    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    public UpsellsCallback mCallback;
    public GalvibexActionbarView mGalvibexActionbar;
    public ProgressButtonView confirmBtn;
    public ProgressButtonView rejectBtn;
    public LinearLayout content;
    /**
     * Holds one entry per unit picked, and the same item can appear several times. Pressing plus
     * three times on a single-item row adds that item three times.
     */
    public List<BasketItem> mItemsToAdd = new ArrayList<>();

    /**
     * The argument keys "basket" and "upsells" must match the ones read back in onViewCreated.
     * Fragment arguments survive recreation, while constructor fields would not.
     */
    public static UpsellsDetailDialog getInstance(BasketModel basket, UpsellResponse upsells) {
        UpsellsDetailDialog fp = new UpsellsDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("basket", basket);
        bundle.putParcelable("upsells", upsells);
        fp.setArguments(bundle);
        return fp;
    }

    private void addItem(BasketItem basketItem) {
        mItemsToAdd.add(basketItem);
    }

    /**
     * List.remove(Object) drops only the first equal entry, so each call takes back exactly one
     * unit even when the item appears more than once.
     */
    private void removeItem(BasketItem basketItem) {
        mItemsToAdd.remove(basketItem);
    }

    /**
     * Adds a row for an item chosen in the number picker. The row's remove button deletes the row
     * and one matching entry from mItemsToAdd, so the rows and the list stay in step.
     */
    private void addNewRow(BasketItem item, LinearLayout root) {
        View view = View.inflate(getContext(), R.layout.fp_orderui_upsell_multiple_filled, null);
        ((TextView) view.findViewById(R.id.name)).setText(item.name());
        ((TextView) view.findViewById(R.id.price)).setText(item.priceOfSelectedPortionIncludingChoices().getPriceAsStringCurrency());
        view.findViewById(R.id.remove).setOnClickListener(l -> {
            root.removeView(view);
            removeItem(item);
        });
        // Inserting at childCount - 1 keeps the current last child at the end. In setUi that last
        // child is the picker trigger row. With only the trigger present, the new row goes to
        // index 0. With trigger plus one row, it goes to index 1, still above the trigger.
        root.addView(view, root.getChildCount() - 1);
    }

    private void showNumberPicker(final UpsellToFacade upsellToFacade, LinearLayout root) {
        //numeric picker
        NumberPickerDialogFragment numberPickerDialogFragment = new NumberPickerDialogFragment();
        numberPickerDialogFragment.setTitle(upsellToFacade.upsellTo().title());
        // The labels come from getOrderMenuItemForList in items() order, which is what lets the
        // picked index be used directly below.
        numberPickerDialogFragment.setNumberPicker(getOrderMenuItemForList(upsellToFacade), 0);
        numberPickerDialogFragment.setOnClickListener(v -> {
            // The picker value is an index into items(). A value of 2 selects the third item,
            // whose label was the third string.
            BasketItem item = upsellToFacade.items().get(numberPickerDialogFragment.getValue());
            addItem(item);
            addNewRow(item, root);
            numberPickerDialogFragment.dismiss();
        });
        // getFragmentManager() must be non-null here, which holds while this dialog is attached.
        numberPickerDialogFragment.show(getFragmentManager(), "gbkDialogFragment");
    }

    /**
     * Builds one display string per item, in the same order as upsellToFacade.items(). Each string
     * is the item name plus its price including choices, formatted as currency.
     */
    public String[] getOrderMenuItemForList(UpsellToFacade upsellToFacade) {

        List<String> list = new ArrayList<>();

        for (BasketItem item : upsellToFacade.items()) {
            list.add(getString(R.string.fp_orderui_upsells_detail_number_picker,
                    item.name(),
                    item.priceOfSelectedPortionIncludingChoices().getPriceAsStringCurrency()));
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fp_orderui_upsells_detail_dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement UpsellsCallback.
        mCallback = (UpsellsCallback) context;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mGalvibexActionbar = v.findViewById(R.id.actionbarView);
        confirmBtn = v.findViewById(R.id.confirmBtn);
        rejectBtn = v.findViewById(R.id.rejectBtn);
        content = v.findViewById(R.id.content);

        confirmBtn.setOnClick(l -> {
            // Passes the live list itself, not a snapshot, and then closes the dialog.
            mCallback.onAddUpsellItems(mItemsToAdd);
            dismiss();
        });

        mGalvibexActionbar.setCloseImageOnClick(l -> {
            // Closing via the action bar reports a dismissal, which is a separate callback from an
            // explicit rejection.
            mCallback.onUpsellDismissed();
            dismiss();
        });
        rejectBtn.setOnClick(l -> {
            mCallback.onUpsellRejected();
            dismiss();
        });

        // update from presenter
        BasketModel basket = getArguments().getParcelable("basket");
        UpsellResponse upsells = getArguments().getParcelable("upsells");
        // This call only starts the lookup. The views are filled in setUi.
        getPresenter().getUpsellFacade(basket, upsells);
    }

    @Override
    public void setUi(UpsellFacade upsellFacade) {
        // Only the first action is used, for the title and both button texts. An empty actions
        // list makes get(0) throw.
        mGalvibexActionbar.setTitle(upsellFacade.upsell().actions().get(0).title());

        // show buttons
        if (!upsellFacade.upsell().actions().get(0).confirmText().isEmpty()) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setBtnMode(ProgressButtonView.BTN_MODE.REST);
            confirmBtn.setButtonText(upsellFacade.upsell().actions().get(0).confirmText().toUpperCase(Locale.getDefault()));
        } else {
            confirmBtn.setVisibility(View.GONE);
        }
        if (!upsellFacade.upsell().actions().get(0).rejectText().isEmpty()) {
            rejectBtn.setVisibility(View.VISIBLE);
            rejectBtn.setBtnMode(ProgressButtonView.BTN_MODE.REST);
            rejectBtn.setButtonText(upsellFacade.upsell().actions().get(0).rejectText().toUpperCase(Locale.getDefault()));
        } else {
            rejectBtn.setVisibility(View.GONE);
        }

        // Clears earlier sections so a repeated setUi call does not stack duplicates. mItemsToAdd
        // is left untouched.
        content.removeAllViews();
        // Builds one section per UpsellToFacade of the first action facade. Each section's title
        // is upper-cased in the default locale.
        for (UpsellToFacade upsellToFacade : upsellFacade.upsellFacade().actionsFacade().get(0).upsellToFacade()) {
            View view = View.inflate(getContext(), R.layout.fp_orderui_upsell_item, null);
            ((TextView) view.findViewById(R.id.title)).setText(upsellToFacade.upsellTo().title().toUpperCase(Locale.getDefault()));
            LinearLayout root = view.findViewById(R.id.inflate);
            // Picks the widget by item count. More than one item gives a picker trigger, exactly
            // one gives a counter, and zero items leaves a section with only its title.
            if (upsellToFacade.items().size() > 1) {
                // more than 1 option - add the click for numberPicker
                View multipleView = View.inflate(getContext(), R.layout.fp_orderui_upsell_multiple, null);
                ((TextView) multipleView.findViewById(R.id.hint)).setText(upsellToFacade.upsellTo().hint());
                multipleView.setOnClickListener(l -> {
                    showNumberPicker(upsellToFacade, root);
                });
                root.addView(multipleView);
            } else if (upsellToFacade.items().size() == 1) {
                // one only option - x1 and +
                BasketItem item = upsellToFacade.items().get(0);
                View oneView = View.inflate(getContext(), R.layout.fp_orderui_upsell_one, null);
                ((TextView) oneView.findViewById(R.id.name)).setText(getString(R.string.fp_orderui_upsells_detail_one_item_row,
                        item.name(),
                        item.priceOfSelectedPortionIncludingChoices().getPriceAsStringCurrency()));
                TextView count = oneView.findViewById(R.id.count);
                // Increments the count shown and appends the item. parseInt requires the layout's
                // initial count text to be numeric, for example "0".
                oneView.findViewById(R.id.add).setOnClickListener((l) -> {
                    count.setText(String.valueOf(Integer.parseInt(count.getText().toString()) + 1));
                    mItemsToAdd.add(item);
                });
                oneView.findViewById(R.id.remove).setOnClickListener((l) -> {
                    // Guarding on count > 0 stops the count going negative and keeps it equal to
                    // the entries removed. A count of 2 becomes 1, and one entry is removed.
                    if (Integer.parseInt(count.getText().toString()) > 0) {
                        count.setText(String.valueOf(Integer.parseInt(count.getText().toString()) - 1));
                        mItemsToAdd.remove(item);
                    }
                });
                root.addView(oneView);
            }
            content.addView(view);
        }
    }

    @Override
    public UpsellsDetailPresenter createPresenter() {
        // Each dialog gets its own presenter with a fresh UpsellsInteractor.
        return new UpsellsDetailsPresenterImpl(new UpsellsInteractor());
    }

    @Override
    public UpsellsDetailView getMvpView() {
        return this;
    }

}
