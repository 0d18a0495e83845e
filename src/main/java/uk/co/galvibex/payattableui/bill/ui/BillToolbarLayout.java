/*
 * Bill screen toolbar that inflates the bill_toolbar layout into itself and switches between two
 * headers: a plain one with the table number and location, and a split one showing how the bill is
 * divided. Its display state arrives in pieces, with setupState supplying the view mode and
 * updateBill supplying the guest count, table number and location name. Each of these calls
 * re-renders through refreshView, which draws nothing until all four values are present. Tapping
 * the refresh icon swaps it for a spinner and notifies the registered BillToolbarInterface, and
 * the caller must later call refreshBillFinished to bring the icon back. The cross icon opens a
 * two-entry popup menu whose positions map to leaving the bill and going back home.
 */
package uk.co.galvibex.payattableui.bill.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.galvibex.core.bill.models.Table;
import uk.co.galvibex.core.bill.models.TableLocationResponse;
import uk.co.galvibex.core.utils.UtilSVG;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.adapters.PopupMenuDrawableStringAdapter;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.models.DrawableTextMenuObject;

public class BillToolbarLayout extends FrameLayout {
    /**
     * Callbacks for toolbar taps; they are invoked only when an implementation has been set
     * through setBillToolbarLayoutInterface.
     */
    public interface BillToolbarInterface {
        void onRefreshClicked();

        void onBackToHomeClicked();

        void onLeaveBillClicked();
    }

    private View mSplitingLayout;
    private View mNonSplitingLayout;
    private TextView mTitle;
    private TextView mSplitSubTitle;
    private TextView mNotSplitTableNumber;
    private TextView mNotSplitLocationName;
    public ImageView mCrossPopupMenu;
    private ViewStyleableImageView refreshTabIcon;
    private ProgressBar refreshTabSpinner;

    public BillToolbarInterface mBillToolbarLayoutInterface;

    /**
     * Render inputs; all four start null, and refreshView skips drawing until both updateBill and
     * setupState have run.
     */
    private String mTableNumber;
    private String mLocationName;
    private Integer mConfirmedGuests;
    private BillViewMode mMode;

    public BillToolbarLayout(Context context) {
        super(context);
        init(context);
    }

    public BillToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BillToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With a null context nothing is inflated and every child view field stays null.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View parentView = inflater.inflate(R.layout.bill_toolbar, this);

        mSplitingLayout = parentView.findViewById(R.id.spliting_layout);
        mNonSplitingLayout = parentView.findViewById(R.id.not_split_layout);

        mTitle = (TextView)parentView.findViewById(R.id.title);
        mSplitSubTitle = (TextView)parentView.findViewById(R.id.split_sub_title);
        mNotSplitLocationName = (TextView)parentView.findViewById(R.id.not_split_location_name);
        mNotSplitTableNumber = (TextView)parentView.findViewById(R.id.not_split_table_number);

        mCrossPopupMenu = (ImageView)parentView.findViewById(R.id.cross_popup_menu);

        refreshTabIcon = (ViewStyleableImageView) parentView.findViewById(R.id.refresh_icon);
        refreshTabSpinner = (ProgressBar) parentView.findViewById(R.id.refresh_progress_spinner);

        // mOnClickListener is already assigned here because field initialisers run right after the
        // super constructor call, before the constructor body calls init.
        refreshTabIcon.setOnClickListener(mOnClickListener);

        // Must come after mCrossPopupMenu is looked up, since the popup uses it as both its anchor
        // and its click target.
        setupBillToolbarExitBtn(context);

        // All render inputs are still null at this point, so this call returns without changing
        // anything.
        refreshView();
    }

    private void refreshView() {
        // Until both setupState and updateBill have run, the toolbar keeps whatever the inflated
        // layout shows.
        if (mMode == null ||
            mTableNumber == null ||
            mConfirmedGuests == null ||
            mLocationName == null) {
            return;
        }

        // Every non-split mode shares the plain header; a table number of 12 is shown as the table
        // prefix string, a space, then 12.
        if (BillViewMode.DEFAULT.equals(mMode) ||
            BillViewMode.EMPTY.equals(mMode) ||
            BillViewMode.LOADING.equals(mMode) ||
            BillViewMode.FULLY_PAID.equals(mMode)) {
            mNonSplitingLayout.setVisibility(View.VISIBLE);
            mSplitingLayout.setVisibility(View.GONE);

            mTitle.setText(getResources().getString(R.string.bill_title));

            String billTableNumber = getResources().getString(R.string.bill_table_number_prefix) + " " + mTableNumber;
            mNotSplitTableNumber.setText(billTableNumber);

            mNotSplitLocationName.setText(mLocationName);
        } else if (BillViewMode.SPLIT_BY_ITEM.equals(mMode)) {
            mNonSplitingLayout.setVisibility(View.GONE);
            mSplitingLayout.setVisibility(View.VISIBLE);

            mTitle.setText(getResources().getString(R.string.bill_split_title));
            mSplitSubTitle.setText(getResources().getString(R.string.bill_split_by_item));
        } else if (BillViewMode.SPLIT_EQUALLY.equals(mMode)) {
            mNonSplitingLayout.setVisibility(View.GONE);
            mSplitingLayout.setVisibility(View.VISIBLE);

            mTitle.setText(getResources().getString(R.string.bill_split_title));
            String splitSubTitle = getResources().getString(R.string.bill_split_between_prefix) + " " + mConfirmedGuests.toString();
            mSplitSubTitle.setText(splitSubTitle);
        }

        requestLayout();
    }

    private void setLocationName(Table table) {
        // A missing table yields an empty but non-null name, so refreshView can still render.
        if (table == null) {
            mLocationName = "";
            return;
        }

        // The location is dereferenced without a null check, so any table passed here must carry
        // one.
        TableLocationResponse location = table.getLocation();

        // Each part prefers its alternative name and falls back when that is null or empty: an
        // empty alternative primary name, business name Bistro and alternative secondary name
        // Terrace give "Bistro, Terrace".
        String primaryLocationName = (location.getAlternativePrimaryName() == null || location.getAlternativePrimaryName().isEmpty()) ? location.getBusinessName() : location.getAlternativePrimaryName();
        String secondaryLocationName = (location.getAlternativeSecondaryName() == null || location.getAlternativeSecondaryName().isEmpty()) ? location.getLocationName() : location.getAlternativeSecondaryName();

        mLocationName = String.format("%s, %s",
                primaryLocationName,
                secondaryLocationName);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a registered interface the tap is ignored entirely, so the spinner is not
            // shown either.
            if (mBillToolbarLayoutInterface == null) {
                return;
            }

            if (view.getId() == R.id.refresh_icon) {
                // The spinner stays visible until refreshBillFinished is called; nothing in this
                // listener restores the icon.
                setRefreshBillStarted();
                mBillToolbarLayoutInterface.onRefreshClicked();
            }
        }
    };


    private void setRefreshBillStarted() {
        refreshTabIcon.setVisibility(View.GONE);
        refreshTabSpinner.setVisibility(View.VISIBLE);
    }

    public void refreshBillFinished() {
        refreshTabIcon.setVisibility(View.VISIBLE);
        refreshTabSpinner.setVisibility(View.GONE);
    }

    public void setBillToolbarLayoutInterface(BillToolbarInterface billToolbarLayoutInterface) {
        this.mBillToolbarLayoutInterface = billToolbarLayoutInterface;
    }

    /**
     * Builds the popup once; the order of the menu list fixes the positions handled by the item
     * click listener below.
     */
    public void setupBillToolbarExitBtn(Context context) {
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(mCrossPopupMenu);

        int drawablePopupMenuIconColor = getResources().getColor(R.color.fp_patui_bill_home_listpopup_icon);
        ArrayList<DrawableTextMenuObject> menu = new ArrayList<DrawableTextMenuObject>();
        menu.add(new DrawableTextMenuObject(UtilSVG.getSVGDrawableFromRawName(context, "back", drawablePopupMenuIconColor), getResources().getString(R.string.bill_toolbar_item_leave_bill)));
        menu.add(new DrawableTextMenuObject(UtilSVG.getSVGDrawableFromRawName(context, "home", drawablePopupMenuIconColor), getResources().getString(R.string.bill_toolbar_item_back_home)));

        PopupMenuDrawableStringAdapter popupMenuAdapter = new PopupMenuDrawableStringAdapter(context, 0, menu);
        // Content width is 170dp and the vertical offset is minus 35dp, both converted to pixels,
        // so the popup is pulled upward over its anchor.
        int contentWidth = (int)UtilTools.convertDpToPixel(170);
        popupWindow.setContentWidth(contentWidth);
        int height = (int)-UtilTools.convertDpToPixel(35);
        popupWindow.setVerticalOffset(height);
        popupWindow.setAdapter(popupMenuAdapter);

        mCrossPopupMenu.setOnClickListener((View v)->{
          popupWindow.show();
        });

        popupWindow.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
          if (mBillToolbarLayoutInterface != null) {
              // Position 0 is the leave-bill entry and position 1 the back-home entry, matching
              // the order in which the items were added.
              switch (position) {
                  case 0:
                      mBillToolbarLayoutInterface.onLeaveBillClicked();
                      break;
                  case 1:
                      mBillToolbarLayoutInterface.onBackToHomeClicked();
                      break;
              }
          }
          // Dismisses after every selection, even when no interface is registered.
          popupWindow.dismiss();
          });
    }

    public void setupState(BillViewStateModel state) {
        // Only the mode is read from the state, which must be non-null.
        this.mMode = state.getMode();

        refreshView();
    }

    public void updateBill(PayAtTableBill bill) {
        // The guest count appears only in the split-equally subtitle, but refreshView waits for it
        // before rendering any mode.
        mConfirmedGuests = bill.confirmedGuests();

        if (bill.hasTable()) {
            mTableNumber = bill.getTableNumber();
        } else {
            // A bill without a table still gets a non-null, empty table number, so rendering is
            // not blocked.
            mTableNumber = "";
        }

        setLocationName(bill.table());

        refreshView();
    }
}
