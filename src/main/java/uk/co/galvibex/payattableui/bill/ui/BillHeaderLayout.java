/*
 * Shows the bill's header band: a FrameLayout that inflates its content into itself, switches
 * between four sections (no items, loading, items, pick-your-items) and fills a paying row and a
 * total row with formatted amounts. setupState stores the mode from a BillViewStateModel and sets
 * section visibility. updatePrice then picks titles and amounts for that stored mode. setupState
 * should run first: until it does, the mode is null and updatePrice falls through to its last
 * branch, which shows the amount currently being paid.
 */
package uk.co.galvibex.payattableui.bill.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;

public class BillHeaderLayout extends FrameLayout {

    /**
     * Section views are public so callers can reach them. Within this class only setupView changes
     * their visibility.
     */
    public View mNoItemsLayout;
    public View mItemsLayout;

    private ViewStyleableTextView mTotalAmountTv;
    private ViewStyleableTextView mTotalTitle;

    private ViewStyleableTextView mPayingTitle;
    private ViewStyleableTextView mPayingAmountTv;

    public View pickYourItemsLayout;
    public View mLoadingItemsLayout;

    /**
     * Mode passed to the last setupState call; null until then. updatePrice reads it to choose
     * which amounts to show.
     */
    private BillViewMode mMode;

    public BillHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public BillHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BillHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the returned view this layout itself, so every lookup
     * below searches its new children. All three constructors call this, so the fields are set
     * whichever constructor the inflater uses.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.bill_home_totals_layout,this,true);

        mNoItemsLayout = view.findViewById(R.id.no_items_layout);
        mLoadingItemsLayout = view.findViewById(R.id.loading_items_layout);
        mItemsLayout = view.findViewById(R.id.items_layout);
        pickYourItemsLayout = view.findViewById(R.id.pick_your_items_layout);

        // The casts require these ids to be ViewStyleableTextView in the layout; any other view
        // type throws ClassCastException during construction.
        mPayingTitle = (ViewStyleableTextView)view.findViewById(R.id.paying_title_tv);
        mPayingAmountTv = (ViewStyleableTextView)view.findViewById(R.id.paying_amount_tv);
        mTotalTitle =(ViewStyleableTextView) view.findViewById(R.id.total_title_tv);
        mTotalAmountTv = (ViewStyleableTextView)view.findViewById(R.id.total_amount_tv);
    }

    /**
     * INVISIBLE rather than GONE keeps the total row's space, so the header keeps its size when
     * updatePrice shows the row again for a partial payment.
     */
    private void setupDefaultWithOutPartialPayments(){
        mTotalAmountTv.setVisibility(View.INVISIBLE);
        mTotalTitle.setVisibility(View.INVISIBLE);
    }

    private void setupDefaultWithPartialPayments(){
        mTotalAmountTv.setVisibility(View.VISIBLE);
        mTotalTitle.setVisibility(View.VISIBLE);
    }

    /**
     * EMPTY changes only the four sections. The total row keeps whatever visibility the
     * previous mode left it with.
     */
    private void setupView(BillViewMode viewMode){
        // LOADING, like EMPTY, leaves the total row as it was. The split and fully-paid modes
        // force it visible, and DEFAULT hides it until updatePrice finds a partial payment. A null
        // mode throws NullPointerException at the switch.
        switch (viewMode){
            case SPLIT_BY_ITEM:
                mNoItemsLayout.setVisibility(View.GONE);
                // SPLIT_BY_ITEM is the only mode that shows the pick-your-items prompt.
                pickYourItemsLayout.setVisibility(View.VISIBLE);
                mItemsLayout.setVisibility(View.VISIBLE);
                mLoadingItemsLayout.setVisibility(View.GONE);
                mTotalAmountTv.setVisibility(View.VISIBLE);
                mTotalTitle.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                mNoItemsLayout.setVisibility(View.GONE);
                mItemsLayout.setVisibility(View.VISIBLE);
                pickYourItemsLayout.setVisibility(View.GONE);
                mLoadingItemsLayout.setVisibility(View.GONE);
                setupDefaultWithOutPartialPayments();
                break;
            case LOADING:
                mNoItemsLayout.setVisibility(View.GONE);
                mItemsLayout.setVisibility(View.GONE);
                pickYourItemsLayout.setVisibility(View.GONE);
                mLoadingItemsLayout.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                mNoItemsLayout.setVisibility(View.VISIBLE);
                mLoadingItemsLayout.setVisibility(View.GONE);
                mItemsLayout.setVisibility(View.GONE);
                pickYourItemsLayout.setVisibility(View.GONE);
                break;
            case SPLIT_EQUALLY:
                mNoItemsLayout.setVisibility(View.GONE);
                pickYourItemsLayout.setVisibility(View.GONE);
                mItemsLayout.setVisibility(View.VISIBLE);
                mLoadingItemsLayout.setVisibility(View.GONE);
                mTotalAmountTv.setVisibility(View.VISIBLE);
                mTotalTitle.setVisibility(View.VISIBLE);
                break;
            case FULLY_PAID:
                mNoItemsLayout.setVisibility(View.GONE);
                pickYourItemsLayout.setVisibility(View.GONE);
                mItemsLayout.setVisibility(View.VISIBLE);
                mLoadingItemsLayout.setVisibility(View.GONE);
                mTotalAmountTv.setVisibility(View.VISIBLE);
                mTotalTitle.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The mode is stored before it is applied so later updatePrice calls use the same mode. A null
     * viewState throws NullPointerException.
     */
    public void setupState(BillViewStateModel viewState){
        mMode = viewState.getMode();
        setupView(mMode);
    }

    public void updatePrice(BillViewPriceModel priceModel){
        // Calling equals on the constant keeps a null mMode from throwing; a null mode reaches the
        // final branch.
        if(BillViewMode.DEFAULT.equals(mMode)) {
            // Example: a 60.00 bill with a partial payment shows getRemaining on the paying row
            // under the remaining title and 60.00 on the total row, which this branch makes
            // visible.
            if (priceModel.hasPartialPayment()){
                setupDefaultWithPartialPayments();
                mPayingTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_remaining_title));
                mPayingAmountTv.setText(priceModel.getRemaining().getPriceAsStringCurrency());
                mTotalTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_total_title));
                mTotalAmountTv.setText(priceModel.getTotal().getPriceAsStringCurrency());
            } else {
                // Without a partial payment, the paying row takes the bill_total title and the
                // total, and the total row is hidden again.
                setupDefaultWithOutPartialPayments();
                mPayingTitle.setText(DataManagerConstants.getString(R.string.bill_total));
                mPayingAmountTv.setText(priceModel.getTotal().getPriceAsStringCurrency());
            }
        } else if(BillViewMode.FULLY_PAID.equals(mMode)){
            // FULLY_PAID formats a freshly constructed ClassMoney as the remaining amount instead
            // of reading one from priceModel. Visibility is left alone because setupView already
            // showed the total row for this mode.
            mPayingTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_remaining_title));
            mPayingAmountTv.setText(new ClassMoney().getPriceAsStringCurrency());
            mTotalTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_total_title));
            mTotalAmountTv.setText(priceModel.getTotal().getPriceAsStringCurrency());
        } else {
            // Every other mode lands here, including SPLIT_BY_ITEM, SPLIT_EQUALLY, LOADING, EMPTY
            // and a null mode. The paying row shows the amount currently being paid, and the total
            // row switches to the remaining amount once a partial payment exists.
            mPayingTitle.setText(DataManagerConstants.getString(R.string.bill_you_are_paying));
            mPayingAmountTv.setText(priceModel.getCurrentlyPaying().getPriceAsStringCurrency());
            if (priceModel.hasPartialPayment()) {
                mTotalTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_remaining_title));
                mTotalAmountTv.setText(priceModel.getRemaining().getPriceAsStringCurrency());
            } else {
                mTotalTitle.setText(DataManagerConstants.getString(R.string.bill_split_equally_total_title));
                mTotalAmountTv.setText(priceModel.getTotal().getPriceAsStringCurrency());
            }
        }
    }
}
