/*
 * Drives a bill footer with a left button, a right button and a divider from two inputs: the view
 * state given to setupState and the price given to updatePrice. setupState sets visibility and
 * fixed labels per mode, while updatePrice writes amounts into the labels only in the modes that
 * show them. Both read the stored state, so a price update is labelled according to the state set
 * before it. Clicks are turned into FooterHelperCallback calls based on the stored mode and the
 * last price.
 */
package uk.co.galvibex.payattableui.bill.helpers;

import android.view.View;
import android.widget.TextView;

import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;

public class BillHomeFooterHelper {

    private View mDivider;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    private FooterHelperCallback mCallback;
    /**
     * Starts as EMPTY and is replaced by setupState; read by the click handler and by both label
     * updaters.
     */
    private BillViewStateModel mViewSate;
    private View mLayout;
    /**
     * Null until the first updatePrice; the left click handler checks for that.
     */
    private BillViewPriceModel mPrice;

    public BillHomeFooterHelper(View footer, FooterHelperCallback callback) {
        mLayout = footer;
        mCallback = callback;
        mLeftBtn = (TextView) mLayout.findViewById(R.id.left_footer_btn);
        mRightBtn = (TextView) mLayout.findViewById(R.id.right_footer_btn);
        mDivider = mLayout.findViewById(R.id.center_mark);

        mLeftBtn.setOnClickListener((v) -> {
            onLeftFooterBtnClicked();
        });
        mRightBtn.setOnClickListener((v) -> {
            onRightFooterBtnClicked();
        });

        mViewSate = new BillViewStateModel(BillViewMode.EMPTY);
    }

    private void hideRightFooterButtons() {
        mRightBtn.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    /**
     * Checks run in this order: FULLY_PAID goes home, DEFAULT splits, then a partial payment if
     * the last price says so, else pay remaining. E.g. SPLIT_EQUALLY before any price arrives ends
     * in pay remaining.
     */
    private void onLeftFooterBtnClicked() {
        if (BillViewMode.FULLY_PAID.equals(mViewSate.getMode())) {
            userWantsToGoHome();
        } else if (BillViewMode.DEFAULT.equals(mViewSate.getMode())) {
            userWantsToSplitBill();
        } else if (mPrice != null && mPrice.isUserPayingPartially()) {
            userWantsToPayPartially();
        } else {
            userWantsToPayRemaining();
        }
    }

    /**
     * The right button is shown only in DEFAULT mode, where it always pays the remaining amount.
     */
    private void onRightFooterBtnClicked() {
        userWantsToPayRemaining();
    }

    /**
     * The two split modes leave the left label to updateLeftBtn; a mode matching no branch leaves
     * the footer as it was.
     */
    private void setupFooterButtons(BillViewStateModel state) {
        if (BillViewMode.SPLIT_BY_ITEM.equals(state.getMode())) {
            mLayout.setVisibility(View.VISIBLE);
            hideRightFooterButtons();
        } else if (BillViewMode.SPLIT_EQUALLY.equals(state.getMode())) {
            mLayout.setVisibility(View.VISIBLE);
            hideRightFooterButtons();
        } else if (BillViewMode.DEFAULT.equals(state.getMode())) {
            mLayout.setVisibility(View.VISIBLE);
            showRightFooterButtons();
            mLeftBtn.setText(R.string.bill_split_btn);
        } else if (BillViewMode.EMPTY.equals(state.getMode()) || BillViewMode.LOADING.equals(state.getMode())) {
            // Hides the whole footer but keeps the right button's and divider's own visibility for
            // later.
            mLayout.setVisibility(View.GONE);
        } else if (BillViewMode.FULLY_PAID.equals(state.getMode())) {
            mLayout.setVisibility(View.VISIBLE);
            hideRightFooterButtons();
            mLeftBtn.setText(R.string.bill_pay_no_outstanding_btn);
        }
    }

    private void showRightFooterButtons() {
        mRightBtn.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
    }

    private void updateLeftBtn(BillViewPriceModel model) {
        // DEFAULT and FULLY_PAID get fixed left labels from setupFooterButtons, so amounts are
        // written only in the other modes.
        if (!BillViewMode.FULLY_PAID.equals(mViewSate.getMode())
                && !BillViewMode.DEFAULT.equals(mViewSate.getMode())) {
            // Priority is overpaying, then paying partially, then remaining with its value when
            // there is a partial payment or a split bill, else plain total. E.g. a split bill
            // where the user is not paying partially shows the remaining amount.
            if (model.isOverPaying()) {
                mLeftBtn.setText(DataManagerConstants.getString(R.string.bill_pay_current_amount_overpay_btn,
                        model.getCurrentlyPaying().getPriceAsStringCurrency()));
            } else if (model.isUserPayingPartially()) {
                mLeftBtn.setText(DataManagerConstants.getString(R.string.bill_pay_current_amount_btn,
                        model.getCurrentlyPaying().getPriceAsStringCurrency()));
            } else if (model.hasPartialPayment() || model.isSplitBill()) {
                mLeftBtn.setText(DataManagerConstants.getString(R.string.bill_pay_remaining_with_value_btn,
                        model.getRemaining().getPriceAsStringCurrency()));
            } else {
                mLeftBtn.setText(R.string.bill_pay_total_btn);
            }
        }
    }

    private void updateRightBtn(BillViewPriceModel model) {
        // The right label only changes in DEFAULT mode, the one mode that shows this button.
        if (BillViewMode.DEFAULT.equals(mViewSate.getMode())) {
            if (model.hasPartialPayment()) {
                mRightBtn.setText(R.string.bill_pay_remaining_btn);
            } else {
                mRightBtn.setText(R.string.bill_pay_total_btn);
            }
        }
    }

    /**
     * Labels that hold amounts are not rebuilt here; call updatePrice afterwards so they match the
     * new mode.
     */
    public void setupState(BillViewStateModel state) {
        mViewSate = state;
        setupFooterButtons(state);
    }

    public void updatePrice(BillViewPriceModel model) {
        mPrice = model;
        updateLeftBtn(model);
        updateRightBtn(model);
    }

    private void userWantsToSplitBill() {
        mCallback.userWantsToSplitBill();
    }

    private void userWantsToPayRemaining() {
        mCallback.userWantsToPayRemaining();
    }

    private void userWantsToGoHome() {
        mCallback.userWantsToGoHome();
    }

    private void userWantsToPayPartially() {
        mCallback.userWantsToPayPartially();
    }

    public interface FooterHelperCallback {
        void userWantsToSplitBill();

        void userWantsToPayRemaining();

        void userWantsToGoHome();

        void userWantsToPayPartially();
    }
}
