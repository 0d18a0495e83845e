/*
 * Lays out chip views from a StackedChipViewAdapter as a vertical stack of horizontal rows. It
 * wraps to a new row when a chip no longer fits and, once the row cap is reached, puts a single
 * overflow button in place of the remaining chips. relayoutLayout rebuilds everything from
 * scratch: it clears the rows, makes a fresh overflow button, then passes each adapter view to
 * addViewToLayout, which tracks the current row and its remaining pixels in shared fields.
 * Rebuilds are triggered by the adapter's data observer, and by onMeasure whenever no rows exist,
 * which covers a first attempt made before the view had a width.
 */
package uk.co.galvibex.bartabsui.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.UtilFontsHolder;

public class VerticalChipStackingLayout extends LinearLayout {
    private final Context mContext;
    private int mainViewWidth;
    /**
     * Cap on the number of rows; 0 turns the cap off, because the overflow test in addViewToLayout
     * also requires this to be above zero.
     */
    private int MAX_NUMBER_OF_ROWS = 3;
    /**
     * Row currently receiving chips; removeCurrentLayout clears it and createNewRow replaces it.
     */
    private ViewGroup currentRow = null;
    /**
     * Unused width of the current row in pixels; createNewRow resets it to the full measured width
     * and each placed chip subtracts its own width.
     */
    private int rowSpaceRemainingInPixels = 0;
    private StackedChipViewAdapter stackedChipViewAdapter;
    private Button userOverflowButton;
    /**
     * Set once the overflow button is placed; from then on relayoutLayout only collects users
     * instead of adding chips.
     */
    private boolean FLAG_MAX_USERS_ADDED = false;
    private OnChipClickListener mOnChipClickListener;
    private OnOverflowClickListener mOnOverflowClickListener;
    /**
     * Users of chips that did not fit; the button's click listener passes this same list, so it
     * always holds the latest rebuild's users.
     */
    private List<TabUserViewModel> overflowUsers = new ArrayList<>();

    /**
     * Places one chip into the current row or a new row, or starts the overflow when the cap is
     * hit. The overflow test reserves twice the button's width. Example: on the last allowed row
     * with 300 px left, a 60 px button and a 200 px chip, 300 - 120 - 200 is below zero, so the
     * button is added instead of the chip.
     */
    private void addViewToLayout(View v, int index) {
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(unspecifiedSpec, unspecifiedSpec);
        int viewWidth = v.getMeasuredWidth();
        userOverflowButton.measure(unspecifiedSpec, unspecifiedSpec);
        int overflowButtonWidth = userOverflowButton.getMeasuredWidth() * 2; // todo validate equal margins

        int spaceRemainingAfter = rowSpaceRemainingInPixels - overflowButtonWidth;

        // last row is full: show the overflow button and collect the remaining users
        if (getChildCount() == MAX_NUMBER_OF_ROWS && spaceRemainingAfter - viewWidth < 0 && MAX_NUMBER_OF_ROWS > 0) {
            // index is the first chip that did not fit, so with 10 chips and overflow at index 6
            // the count shown is 4; this chip's user is the first of those 4, and the loop in
            // relayoutLayout adds the rest.
            userOverflowButton.setText(String.format(mContext.getString(R.string.fp_bartabsui_vertical_chip_stacking_layout_overflow_button_text), stackedChipViewAdapter.getCount() - index));
            currentRow.addView(userOverflowButton);
            FLAG_MAX_USERS_ADDED = true;

            if (v.getTag() instanceof StackedChipViewAdapter.ChipViewViewHolder) {
                overflowUsers.add(((StackedChipViewAdapter.ChipViewViewHolder) v.getTag()).getUser()); // todo probably the time to use bindings
            }
            return;
        }

        // The first chip after a reset has no row yet; createNewRow also sets the remaining space
        // to the full width.
        if (currentRow == null) {
            currentRow = createNewRow();
        }

        if (currentRow.getChildCount() == 0) {// no views in this group -> add this and calculate space left
            currentRow.addView(v);
            rowSpaceRemainingInPixels -= viewWidth; // todo update margins
        } else if (rowSpaceRemainingInPixels > viewWidth) {// enough space? -> add view, update sizes
            currentRow.addView(v);
            rowSpaceRemainingInPixels -= viewWidth;
        } else {// create new line  -> add view , update sizes
            // createNewRow resets the remaining space before this chip's width is subtracted, so a
            // chip wider than the row still gets a row of its own and leaves a negative balance
            // that pushes the next chip onto a new row.
            createNewRow().addView(v);
            rowSpaceRemainingInPixels -= viewWidth;
        }
        this.requestLayout();
    }

    private int calculateViewWidth() {
        return this.getMeasuredWidth();
    }

    private ViewGroup createNewRow() {
        ViewGroup newRow = getNewRowView();
        this.addView(newRow);
        this.requestLayout();
        currentRow = newRow;
        rowSpaceRemainingInPixels = calculateViewWidth();
        return newRow;
    }

    /**
     * Rows take the last width reported to onSizeChanged, falling back to MATCH_PARENT while that
     * width is still 0.
     */
    private ViewGroup getNewRowView() {
        LinearLayout row = new LinearLayout(this.mContext);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                mainViewWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : mainViewWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Full rebuild. If the view has no measured width yet it returns with no rows, so the next
     * onMeasure sees zero children and tries again.
     */
    private void relayoutLayout() {
        removeCurrentLayout();
        FLAG_MAX_USERS_ADDED = false;

        if (getMeasuredWidth() < 1) {
            return;
        }

        if (stackedChipViewAdapter != null) {
            for (int index = 0; index < stackedChipViewAdapter.getCount(); index++) {
                final View chipView = stackedChipViewAdapter.getView(index, null, VerticalChipStackingLayout.this);

                // After overflow, each remaining chip view is still built by the adapter, but only
                // to read its user.
                if (FLAG_MAX_USERS_ADDED) {
                    if (chipView.getTag() instanceof StackedChipViewAdapter.ChipViewViewHolder) {
                        overflowUsers.add(((StackedChipViewAdapter.ChipViewViewHolder) chipView.getTag()).getUser()); // todo probably the time to use bindings
                    }
                } else {
                    // The user stays null when the tag is not a ChipViewViewHolder, and the chip
                    // listener then receives null.
                    TabUserViewModel user = null;
                    if (chipView.getTag() instanceof StackedChipViewAdapter.ChipViewViewHolder) {
                        user = ((StackedChipViewAdapter.ChipViewViewHolder) chipView.getTag()).getUser(); // todo probably the time to use bindings
                    }

                    final TabUserViewModel finalUser = user;
                    chipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnChipClickListener != null) {
                                mOnChipClickListener.onClick(view, finalUser);
                            }
                        }
                    });

                    addViewToLayout(chipView, index);
                }
            }
        }
    }

    /**
     * A fresh button is built because the old one may still be a child of a discarded row, and a
     * view that already has a parent cannot be added to another. setUpOverflowButton also empties
     * overflowUsers.
     */
    private void removeCurrentLayout() {
        removeAllViews();
        currentRow = null;
        rowSpaceRemainingInPixels = 0;
        userOverflowButton = null;
        setUpOverflowButton();
        this.requestLayout();
    }

    /**
     * Builds the overflow button at 32dp high with a 4dp left margin and 2dp trimmed from the top
     * and bottom padding. Its count text starts at 0 and is set properly when overflow happens.
     */
    private void setUpOverflowButton() {
        int buttonHeight = (int) UtilTools.convertDpToPixel(32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight); // match parent might look better?
        params.leftMargin = (int) UtilTools.convertDpToPixel(4);// TODO: dimen
        userOverflowButton = new Button(mContext); // TODO: more xml like definitions perhaps?
        UtilTools.setBackground(mContext.getResources().getDrawable(R.drawable.white_rounded_button), userOverflowButton);
        userOverflowButton.setTextColor(mContext.getResources().getColor(R.color.fp_theme_accent_color));
        userOverflowButton.setTextSize(12);

        // Font loading is skipped in the layout editor preview.
        if (!isInEditMode()) {
            Typeface font = UtilFontsHolder.GetFont(getResources().getString(R.string.fp_theme_bold_font));
            userOverflowButton.setTypeface(font);
        }

        userOverflowButton.setLayoutParams(params);
        userOverflowButton.setText(String.format(mContext.getString(R.string.fp_bartabsui_vertical_chip_stacking_layout_overflow_button_text), 0));
        userOverflowButton.setPadding(
                userOverflowButton.getPaddingLeft(),
                userOverflowButton.getPaddingTop() - (int) UtilTools.convertDpToPixel(2), // little adjustment for aspect fitting relative to surrounding chips
                userOverflowButton.getPaddingRight(),
                userOverflowButton.getPaddingBottom() - (int) UtilTools.convertDpToPixel(2)
        );

        userOverflowButton.setOnClickListener(view -> {
            if (mOnOverflowClickListener != null) {
                mOnOverflowClickListener.onClick(view, overflowUsers);
            }
        });

        ((LayoutParams) userOverflowButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        overflowUsers.clear();
    }

    private void setup(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setUpOverflowButton();
        // Takes whatever width the view has at construction; onSizeChanged later replaces it with
        // the laid-out width.
        mainViewWidth = this.getWidth();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Rebuilds only when no rows exist, so ordinary re-measures keep the current layout; data
        // changes arrive through the adapter observer instead.
        if (this.getChildCount() == 0) {
            relayoutLayout();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mainViewWidth = w;// leaving this as wrap content will make the child views disappear
    }

    public void setMaxNumberOfRows(int maxNumberOfRows) { // I assume this may be too late if the original list is used to initialise after this
        // Negative values clamp to 0, which disables the cap; the new value takes effect at the
        // next rebuild.
        this.MAX_NUMBER_OF_ROWS = Math.max(0, maxNumberOfRows);
    }

    public void setOnChipClickListener(OnChipClickListener onChipClickListener) {
        mOnChipClickListener = onChipClickListener;
    }

    public void setOnOverflowClickListener(OnOverflowClickListener onOverflowClickListener) {
        mOnOverflowClickListener = onOverflowClickListener;
    }

    /**
     * Registers an observer so that every change or invalidation of the adapter data rebuilds the
     * rows, then builds once immediately.
     */
    public void setStatckedChipAdapter(StackedChipViewAdapter statckedChipAdapter) {

        stackedChipViewAdapter = statckedChipAdapter;
        stackedChipViewAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                relayoutLayout();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                relayoutLayout();
            }
        });

        relayoutLayout();
    }

    /**
     * Creates and observes an adapter on first use. Afterwards it hands the list to the existing
     * adapter, and any rebuild then comes through the observer registered earlier.
     */
    public void updateStatckedChipAdapter(List<TabUserViewModel> list) {
        if (stackedChipViewAdapter == null) {
            stackedChipViewAdapter = new StackedChipViewAdapter(mContext, -1, list);
            stackedChipViewAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    relayoutLayout();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    relayoutLayout();
                }
            });

            relayoutLayout();
        } else {
            stackedChipViewAdapter.updateDataSet(list);
        }
    }

    public VerticalChipStackingLayout(Context context) {
        super(context);
        mContext = context;
        setup(context, null);
    }

    public VerticalChipStackingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setup(context, attrs);
    }

    public VerticalChipStackingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setup(context, attrs);
    }

    //REGION inner classes

    public interface OnChipClickListener {
        /**
         * Receives the tapped chip and its user, which can be null.
         */
        void onClick(View v, TabUserViewModel user);
    }

    public interface OnOverflowClickListener {
        /**
         * Receives the overflow button and the list of users hidden behind it.
         */
        void onClick(View v, List<TabUserViewModel> users);
    }

    //ENDREGION
}
