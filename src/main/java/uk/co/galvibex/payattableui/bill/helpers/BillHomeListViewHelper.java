/*
 * Configures the bill list view per view mode, swapping between a default adapter and a
 * split-by-item adapter that shows live splitting state and users. Items, splitting state and
 * users are each passed to the adapter that owns them, whether or not it is attached. setupState
 * picks the adapter and click handling, then passes the state to the list header; updatePrice
 * passes the price to the header. Selection events from the split adapter come back through
 * SplitItemOnClickListener and go on to the listener with a user count of zero.
 */
package uk.co.galvibex.payattableui.bill.helpers;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattableui.bill.adapters.BillDefaultAdapter;
import uk.co.galvibex.payattableui.bill.adapters.BillSplitByItemAdapter;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.ui.BillHomeListView;

public class BillHomeListViewHelper implements BillSplitByItemAdapter.SplitItemOnClickListener {

    private BillHomeListView mBillListView;

    private BillViewStateModel mViewState;
    private BillDefaultAdapter mDefaultAdapter;
    private BillSplitByItemAdapter mSplitByItemAdapter;
    private BillHomeListViewHelperListener mListener;
    private final View mUsersListView;

    /**
     * Both adapters are built once and kept, so switching modes reattaches one without losing the
     * data fed into it; maxUsers goes only to the split adapter.
     */
    public BillHomeListViewHelper(BillHomeListView billHomeListView, View billHomeUsersListView, Integer maxUsers, BillHomeListViewHelperListener listener) {
        mViewState = new BillViewStateModel(BillViewMode.EMPTY);
        mBillListView = billHomeListView;
        mUsersListView = billHomeUsersListView;
        mListener = listener;
        // Turns off click sounds and the overscroll effect for the list.
        mBillListView.setSoundEffectsEnabled(false);
        mBillListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDefaultAdapter = new BillDefaultAdapter();
        mSplitByItemAdapter = new BillSplitByItemAdapter(maxUsers);
        // Registers this helper so the split adapter's select and deselect events arrive here.
        mSplitByItemAdapter.setListener(this);
    }

    private void setupBillListViewByItem() {
        mBillListView.setAdapter(mSplitByItemAdapter);
        // Split-by-item is the only mode whose rows react to taps.
        mBillListView.setClickable(true);
        mBillListView.setOnItemClickListener(mSplitByItemClickListener);
    }

    private void setupBillListViewEqually() {
        mBillListView.setAdapter(mDefaultAdapter);
        // Clearing the click listener stops rows from reacting after leaving split-by-item mode.
        mBillListView.setClickable(false);
        mBillListView.setOnItemClickListener(null);
    }

    private void setupBillListViewUnsplit() {
        mBillListView.setAdapter(mDefaultAdapter);
        mBillListView.setClickable(false);
        mBillListView.setOnItemClickListener(null);
    }

    /**
     * Forwards a row tap to the ViewHolder stored in the row's tag; rows with no tag are ignored.
     */
    private AdapterView.OnItemClickListener mSplitByItemClickListener = (parent, view, position, id) -> {
        if (view.getTag() != null) {
            BillSplitByItemAdapter.ViewHolder item = (BillSplitByItemAdapter.ViewHolder) view.getTag();
            item.onManualClick();
        }
    };

    private void setupHeader(BillViewStateModel state) {
        mBillListView.setupHeaderState(state);
    }

    private void updateHeaderPriceView(BillViewPriceModel price) {
        mBillListView.updatePrice(price);
    }

    private void userWantsToAddThemselvesToItem(RealTimeSplittingStateItem item, int userCount) {
        mListener.onItemSelected(item, userCount);
    }

    private void userWantsToRemoveThemselvesFromItem(RealTimeSplittingStateItem item, int userCount) {
        mListener.onItemDeselected(item, userCount);
    }

    @Override
    public void onItemDeselected(RealTimeSplittingStateItem item) {
        // Always reports a user count of zero to the listener.
        userWantsToRemoveThemselvesFromItem(item, 0);
    }

    @Override
    public void onItemSelected(RealTimeSplittingStateItem item) {
        // As with deselection, the user count passed on is always zero.
        userWantsToAddThemselvesToItem(item, 0);
    }

    public interface BillHomeListViewHelperListener {
        void onItemSelected(RealTimeSplittingStateItem item, int userCount);

        void onItemDeselected(RealTimeSplittingStateItem item, int userCount);
    }

    /**
     * Items always go to the default adapter, even while the split adapter is attached.
     */
    public void onNewItems(List<Item> items) {
        mDefaultAdapter.onNewItems(items);
    }

    public void onNewRealTimeSplittingState(RealTimeSplittingState state) {
        mSplitByItemAdapter.onNewRealTimeSplittingState(state);
    }

    public void onNewUsers(PayAtTableUsers users) {
        mSplitByItemAdapter.onNewUsers(users);
    }

    public void setupState(BillViewStateModel state) {
        mViewState = state;
        // These four modes share the unsplit setup; a mode outside all branches keeps the current
        // adapter, but the header is still updated.
        if (BillViewMode.DEFAULT.equals(state.getMode())
                || BillViewMode.EMPTY.equals(state.getMode())
                || BillViewMode.FULLY_PAID.equals(state.getMode())
                || BillViewMode.LOADING.equals(state.getMode())) {
            setupBillListViewUnsplit();
        } else if (BillViewMode.SPLIT_EQUALLY.equals(state.getMode())) {
            setupBillListViewEqually();
        } else if (BillViewMode.SPLIT_BY_ITEM.equals(state.getMode())) {
            setupBillListViewByItem();
        }
        setupHeader(state);
    }

    public void updatePrice(BillViewPriceModel model) {
        updateHeaderPriceView(model);
    }
}
