/*
 * Builds the bill screen's scrolling list: a ListView whose first rows are three header views,
 * stacked as friends, totals (holding a BillHeaderLayout) and a service-charge, discount and
 * payments block. setupHeaderState and updatePrice push the view state and prices into those
 * headers. While the list scrolls, dispatchDraw repaints the totals header pinned at the top once
 * it moves above the list edge. On finger lift, onTouchEvent snaps a partly hidden friends header
 * fully open or closed. The scroll listener toggles the clickability of visible rows against the
 * totals header's height.
 */
package uk.co.galvibex.payattableui.bill.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;

public class BillHomeListView extends ListView {

    private View mBillFriendsHeader;
    private View mBillTotalsHeader;

    private BillHeaderLayout mHeader;
    private LinearLayout mServiceAndDiscount;
    private View mDiscountRow;
    private TextView mServiceTv;
    private TextView mDiscountTv;
    private View mPaymentsRow;
    private TextView mPaymentsValue;
    /**
     * Latest prices. updateService reads the service charge from this field rather than from its
     * argument, so updatePrice assigns it before calling updateService.
     */
    private BillViewPriceModel mPrice;
    /**
     * Y of the last ACTION_DOWN; ACTION_UP compares against it to tell a downward drag from an
     * upward one.
     */
    private float mDownY = 0;

    /**
     * Starts as EMPTY in init and is replaced by setupHeaderState. updateService reads its mode.
     */
    private BillViewStateModel mViewState;

    public BillHomeListView(Context context) {
        super(context);
        init();
    }

    public BillHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillHomeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void addMainHeaders() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The totals header is inflated first so mHeader can be found, but it is added after the
        // friends header; list order follows the addHeaderView calls. attachToRoot false leaves
        // the views for the list to own as headers.
        mBillTotalsHeader = inflater.inflate(R.layout.listview_bill_totals_header, this, false);
        mHeader = (BillHeaderLayout) mBillTotalsHeader.findViewById(R.id.listview_bill_totals_header);

        mBillFriendsHeader = inflater.inflate(R.layout.bill_home_friends_layout, this, false);
        addHeaderView(mBillFriendsHeader);

        addHeaderView(mBillTotalsHeader);

        View service = inflater.inflate(R.layout.listview_bill_main_serv_discount_header, this, false);
        mServiceAndDiscount = (LinearLayout) service;

        mDiscountRow = service.findViewById(R.id.bill_serv_discount_header_discount_row);
        mServiceTv = (TextView) service.findViewById(R.id.listview_bill_service_charge);
        mDiscountTv = (TextView) service.findViewById(R.id.listview_bill_price_discount);

        mPaymentsRow = service.findViewById(R.id.fp_patui_bill_payments_row);
        mPaymentsValue = (TextView) service.findViewById(R.id.fp_patui_bill_payments_value);

        addHeaderView(service);

        mPaymentsRow.setOnClickListener(this::onOverpayWarningClick);
    }

    /**
     * Scrolls by the totals header's current top so that header lands at the list edge, hiding the
     * friends header above it. Example: a top of 120 scrolls 120 px over 500 ms. Nothing happens
     * when the top is 0 or less.
     */
    private void headerScrollClose() {
        final int totalTop = mBillTotalsHeader.getTop();
        if (totalTop > 0) {
            smoothScrollBy(totalTop, 500);
        }
    }

    /**
     * Example: a friends header 300 px tall with its bottom at 120 scrolls by -180 over 500 ms,
     * bringing the whole header back into view.
     */
    private void headerScrollOpen() {
        if (mBillFriendsHeader.getBottom() < mBillFriendsHeader.getMeasuredHeight()) {
            smoothScrollBy(-(mBillFriendsHeader.getMeasuredHeight() - mBillFriendsHeader.getBottom()), 500);
        }
    }

    private void init() {

        // Set before anything else so updateService never reads a null state.
        mViewState = new BillViewStateModel(BillViewMode.EMPTY);

        setDivider(null);
        addMainHeaders();
        setHeaderDividersEnabled(true);
        setOnScrollListener(mOnScrollListener);
        invalidate();
    }

    private void updatePayments(BillViewPriceModel priceModel) {
        // Shows the payments row only when a partial payment exists; otherwise the row's
        // visibility is left as it was.
        if (priceModel.hasPartialPayment()) {
            mPaymentsRow.setVisibility(View.VISIBLE);
            mPaymentsValue.setText(priceModel.getPaymentsTotalExcludingTip().getPriceAsStringCurrency());
        }
    }

    private void updateService(BillViewPriceModel pricesModel) {
        // EMPTY and LOADING remove the block with GONE. setupHeaderState instead uses INVISIBLE
        // for EMPTY and VISIBLE for LOADING, so whichever of the two calls runs last decides.
        if (BillViewMode.EMPTY.equals(mViewState.getMode()) || BillViewMode.LOADING.equals(mViewState.getMode())) {
            mServiceAndDiscount.setVisibility(View.GONE);
            return;
        }
        mServiceAndDiscount.setVisibility(View.VISIBLE);
        mServiceTv.setText(mPrice.getServiceCharge().getPriceAsStringCurrency());
        if (pricesModel.hasDiscount()) {
            mDiscountRow.setVisibility(View.VISIBLE);
            // The formatted discount gets a leading minus sign.
            mDiscountTv.setText("-"+pricesModel.getDiscount().getPriceAsStringCurrency());
        } else {
            mDiscountRow.setVisibility(View.GONE);
        }
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int j, int k) {

            // This holds the totals header's height, not its top. j is the visible item count, so
            // the loop visits each attached child.
            float totalTop = mBillTotalsHeader.getMeasuredHeight();

            for (int index = 0; index < j; index++) {
                View child = BillHomeListView.this.getChildAt(index);
                // Example: with a 200 px header, a row whose bottom is 150 stays clickable and a
                // row whose bottom is 450 does not.
                if (child.getBottom() > totalTop) {
                    child.setClickable(false);
                } else {
                    child.setClickable(true);
                }
            }
        }
    };

    public void onOverpayWarningClick(View view) {
        UtilDialogs.showMessage(getContext(), R.string.fp_patui_overpay_warning_dialog_title, R.string.fp_patui_overpay_warning_dialog_msg);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Normal children are drawn first so the pinned copy below paints over them.
        super.dispatchDraw(canvas);

        int top = mBillTotalsHeader.getTop();

        // Runs only when the totals header has scrolled partly above the list. View.draw paints it
        // at the canvas origin, which pins it to the top, and the clip limits it to its own
        // height. save and restoreToCount keep the clip from affecting later drawing.
        if (top < 0) {
            int bottomHeight = mBillTotalsHeader.getMeasuredHeight();
            int width = getWidth();

            int saved = canvas.save();
            canvas.clipRect(0, 0, width, bottomHeight);
            mBillTotalsHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // super handles scrolling and clicks first. This method then returns true for every event,
        // consuming it.
        super.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            boolean intermediate;

            // Equal Y values count as an upward drag.
            if (ev.getY() > mDownY) {
                // drag down
                intermediate = true;
            } else {
                // drag up
                intermediate = false;
            }

            // Snaps only while the friends header is shown and partly scrolled off: a downward
            // drag opens it fully, and any other drag closes it behind the totals header.
            if (intermediate && mBillFriendsHeader != null && mBillFriendsHeader.isShown() && mBillFriendsHeader.getBottom() < mBillFriendsHeader.getMeasuredHeight()) {
                headerScrollOpen();
            } else {
                if (mBillFriendsHeader != null && mBillFriendsHeader.isShown() && mBillFriendsHeader.getBottom() < mBillFriendsHeader.getMeasuredHeight()) {
                    headerScrollClose();
                }
            }
        }

        return true;
    }

    public void setupHeaderState(BillViewStateModel viewStateModel) {
        mViewState = viewStateModel;
        mHeader.setupState(mViewState);
        // EMPTY uses INVISIBLE so the block keeps its space. Every other mode, LOADING included,
        // makes it visible until updatePrice runs.
        if (BillViewMode.EMPTY.equals(mViewState.getMode())) {
            mServiceAndDiscount.setVisibility(View.INVISIBLE);
        } else {
            mServiceAndDiscount.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    public void updatePrice(BillViewPriceModel priceModel) {
        // Prices go to the header first, then the service block is refreshed for the current mode,
        // then the payments row. Calling setupHeaderState beforehand makes both the header and the
        // block use the intended mode.
        mPrice = priceModel;
        mHeader.updatePrice(priceModel);
        updateService(priceModel);
        updatePayments(priceModel);
        invalidate();
    }

}
