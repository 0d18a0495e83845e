/*
 * Backs a list of bill items that diners claim one by one, grouping the items under category
 * header rows and showing who claimed each row. New splitting states arrive through
 * onNewRealTimeSplittingState and user lists through onNewUsers, and each one redraws the list via
 * notifyDataSetChanged. getView reuses a ViewHolder per row. The holder's fillView compares the
 * item's current state with the last state stored in mItemStateMap, keyed by bill item id, to
 * decide whether to slide the claimer's picture and name in, slide them out, or snap them into
 * place. Row taps go through onManualClick, which forwards a select or deselect request to the
 * listener given to setListener.
 */
package uk.co.galvibex.payattableui.bill.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.galvibex.core.bill.models.BillMenuItem;
import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.utils.DataFormatter;
import uk.co.galvibex.core.utils.UtilBitmap;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.RoundedImageView;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.helpers.PayAtTableUserHelper;

public class BillSplitByItemAdapter extends BaseAdapter {

    /**
     * Display states built by getItemState. A selected item is LOCKED when its locked flag is set
     * and SELECTED otherwise, and an unselected item is DESELECTED. UNSPECIFIED means there is no
     * state: either the item is null or the item has not yet been seen in mItemStateMap.
     */
    public enum ItemState {
        SELECTED,
        LOCKED,
        DESELECTED,
        UNSPECIFIED
    }

    /**
     * Holds the last known state and its animator for each bill item id. It outlives individual
     * row views, so an animation started on one recycled row keeps driving whichever row binds
     * that item next.
     */
    private Map<Integer, ItemStateObject> mItemStateMap;
    /**
     * Flat list behind the adapter, header rows included. Positions passed to getView and kept in
     * mListIndex index into it.
     */
    private List<RealTimeSplittingStateItem> mState;
    private SplitItemOnClickListener mListener;
    private PayAtTableUsers mBillUsers;
    private Bitmap mPaidUserOverlay;
    private Integer mCurrentUserId;

    public BillSplitByItemAdapter(Integer currentUserId) {
        mState = new ArrayList<>();
        mItemStateMap = new HashMap<>();
        mBillUsers = PayAtTableUsers.create();
        mCurrentUserId = currentUserId;
        // Builds the PAID overlay bitmap once. fillView wraps it in a new BitmapDrawable for every
        // item row rather than drawing it again.
        mPaidUserOverlay = UtilBitmap.getColoredCircleWithColoredOverLaysAndText(GalvibexFramework.getApplicationContext(),
                new int[]{R.color.fp_theme_accent_color, R.color.fp_theme_text_color},
                new int[]{255, 127}, R.color.fp_patui_equally_user_overlay_paid_text,
                "PAID", (int) GalvibexFramework.getApplicationContext().getResources().getDimension(R.dimen.dp4), 40);
    }

    // add headers for the categories
    private List<RealTimeSplittingStateItem> addHeadersToState(RealTimeSplittingState state) {
        // Groups items by category id. The first item seen in a category also yields a header row
        // placed before it: a copy of that item whose menu item is flagged as a header. Items keep
        // their input order within a category, but the categories come out in HashMap iteration
        // order, not in the order they first appear. Example: items A (cat 1), B (cat 2) and C
        // (cat 1) give the groups [H1, A, C] and [H2, B], in either order.
        Map<Integer, List<RealTimeSplittingStateItem>> categories = new HashMap<>();
        for (RealTimeSplittingStateItem item : state.splitItems()) {
            Integer categoryId = item.getBillItem().menuItem().category().categoryId();
            if (categories.containsKey(categoryId)) {
                List<RealTimeSplittingStateItem> categoryItems = categories.get(categoryId);
                categoryItems.add(item);
                categories.put(categoryId, categoryItems);
            } else {
                List<RealTimeSplittingStateItem> categoryItems = new ArrayList<>();
                categoryItems.add(RealTimeSplittingStateItem.create(item.getBillItem().withMenuItem(item.getBillItem().menuItem().withIsHeader(true))));
                categoryItems.add(item);
                categories.put(categoryId, categoryItems);
            }
        }
        List<RealTimeSplittingStateItem> stateWithHeaders = new ArrayList<>();
        for (List<RealTimeSplittingStateItem> items : categories.values()) {
            stateWithHeaders.addAll(items);
        }
        return stateWithHeaders;
    }

    /**
     * Wraps the derived state with the animating flag cleared, and callers set the flag when they
     * start an animation. A null item gives UNSPECIFIED.
     */
    private ItemStateObject getItemState(RealTimeSplittingStateItem rtsItem) {
        ItemState itemState = ItemState.UNSPECIFIED;
        if (rtsItem != null) {
            itemState = rtsItem.isItemSelected()
                        ? rtsItem.locked()
                            ? ItemState.LOCKED
                            : ItemState.SELECTED
                        : ItemState.DESELECTED;
        }
        return new ItemStateObject(itemState, false);
    }

    @Override
    public int getCount() {
        return mState.size();
    }

    @Override
    public Object getItem(int i) {
        return mState.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever a new state reshapes the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows and item rows use different layouts. A recycled view is reused only when its
        // holder is of the same kind; otherwise a fresh layout is inflated and a new holder is
        // built for it.
        RealTimeSplittingStateItem stateAtPosition = mState.get(position);
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!stateAtPosition.isHeader()) {
            if (holder == null || holder.isHeader) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_bill_split_by_item_item, parent, false);
                holder = new ViewHolder();
                holder.isHeader = false;
                holder.priceView = ((TextView) convertView.findViewById(R.id.listview_bill_price));
                holder.itemNameView = ((TextView) convertView.findViewById(R.id.listview_bill_item));
                holder.simpleDraweeVieww = (SimpleDraweeView) convertView.findViewById(R.id.rounded_img);
                holder.imageBackground = convertView.findViewById(R.id.rounded_img_background);
                holder.imageBackground.showShadow(false);
                holder.imageBackground.setBorderSize((int) UtilTools.convertDpToPixel(2));
                holder.imageBackground.setBorderColor(parent.getContext().getResources().getColor(R.color.fp_theme_accent_color));
                holder.roundedImagePaidViewOverlay = convertView.findViewById(R.id.rounded_img_overlay);
                holder.tick = convertView.findViewById(R.id.image_paid_tick);
                holder.itemBackground = convertView.findViewById(R.id.listview_bill_item_layout);
                holder.userImageAndNameLayout = convertView.findViewById(R.id.user_rounded_img_and_name_layout);
                holder.mClaimNameTv = convertView.findViewById(R.id.claimed_by_tv);
                holder.itemStrikethrough = convertView.findViewById(R.id.listview_bill_item_strikethrough);
            }
        } else {
            if (holder == null || !holder.isHeader) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_bill_by_item_table_header, parent, false);
                holder = new ViewHolder();
                holder.isHeader = true;
                holder.sectionHeader = convertView.findViewById(R.id.listview_bill_section_header);
            }
        }
        // Re-tagging keeps the view and its holder paired for the next recycle, whether the view
        // was reused or just inflated.
        convertView.setTag(holder);
        holder.fillView(stateAtPosition, position, convertView);
        return convertView;
    }

    /**
     * Stores the state last shown for an item, the animator that slides its claimer layout, and
     * whether that animator is still running. Entries live in mItemStateMap.
     */
    public class ItemStateObject {

        private ValueAnimator mValueAnimator;
        private ItemState mItemState;
        private boolean mIsAnimating;

        public ItemStateObject(ItemState state, boolean isAnimating) {
            mItemState = state;
            mIsAnimating = isAnimating;
        }

        public ValueAnimator getValueAnimator() {
            return mValueAnimator;
        }

        public ItemState getItemState() {
            return mItemState;
        }

        public boolean isAnimating() {
            return mIsAnimating;
        }

        public void setAnimating(boolean animating) {
            mIsAnimating = animating;
        }

        public void setValueAnimator(ValueAnimator va) {
            mValueAnimator = va;
        }
    }

    /**
     * 72 dp converted to pixels once, when the class loads. It is the end value of the slide
     * animator and also the offset used when the claimer layout is snapped into place.
     */
    private static final int ANIMATION_DISTANCE = (int) UtilTools.convertDpToPixel(72);
    /**
     * Holds one row's views. Header holders fill only sectionHeader, and item holders fill the
     * rest. fillView must run before onManualClick, because it sets mListIndex and mValueAnimator.
     */
    public class ViewHolder {
        public boolean isHeader;
        public ViewStyleableTextView sectionHeader;
        public TextView priceView;
        public TextView itemNameView;
        private int mUnlockedBackground;
        private int mUnlockedTextColor;
        private int mLockedBackground;
        private int mLockedTextColor;
        public View roundedImagePaidViewOverlay;
        private View itemStrikethrough;
        public ViewStyleableTextView mClaimNameTv;
        public SimpleDraweeView simpleDraweeVieww;
        public RoundedImageView imageBackground;
        private View itemBackground;
        private View userImageAndNameLayout;
        public ValueAnimator mValueAnimator;
        public PayAtTableUser mInitialItemOwner;
        public ViewStyleableImageView tick;
        public Integer mBillSplitItemId;
        private int mListIndex;

        /**
         * Used by lockView, while selectView formats names through DataFormatter instead. A null
         * name gives "?" and the current user gives "Me". Any other name is cut at its first
         * underscore and its first letter is upper-cased, so "anna_smith" becomes "Anna", while
         * "_smith" leaves an empty part and so gives "?".
         */
        private String getBillDisplayName(PayAtTableUser user) {
            String name = user.name();
            if (name == null) {
                return "?";
            } else if (user.userId().equals(mCurrentUserId)) {
                return "Me";
            } else {
                String displayName = name.split("_")[0];
                if (displayName.length() > 0) {
                    displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
                }
                return !displayName.equals("")
                        ? displayName
                        : "?";
            }
        }

        /**
         * Linear search of the current bill users that returns null when no user has the id.
         */
        private PayAtTableUser getCurrentUser(Integer userId) {
            for (PayAtTableUser user : mBillUsers.users()) {
                if (user.userId().equals(userId)) {
                    return user;
                }
            }
            return null;
        }

        /**
         * Shows a locked row with a greyed background and text, a strikethrough, a tick and the
         * PAID overlay. The claimer's picture (or a placeholder image when there is none) and the
         * claimer's name are set only when a user is given.
         */
        private void lockView(PayAtTableUser user) {
            itemBackground.setBackgroundColor(mLockedBackground);
            if (user != null) {
                if (user.profilePicture() != null) {
                    simpleDraweeVieww.setVisibility(View.VISIBLE);
                    simpleDraweeVieww.setImageURI(user.profilePicture().getFirst().getUri());
                } else {
                    simpleDraweeVieww.setVisibility(View.INVISIBLE);
                    imageBackground.setImageBitmap(PayAtTableUserHelper.getPlaceholderImage(user));
                }
                mClaimNameTv.setText(getBillDisplayName(user));
            }
            tick.setVisibility(View.VISIBLE);
            roundedImagePaidViewOverlay.setVisibility(View.VISIBLE);
            itemStrikethrough.setVisibility(View.VISIBLE);
            itemNameView.setTextColor(mLockedTextColor);
            priceView.setTextColor(mLockedTextColor);
        }

        /**
         * Hides every locked marker and restores the normal colours. fillView calls it first on
         * each bind, so a recycled row never keeps another item's locked look.
         */
        private void unlockView() {
            tick.setVisibility(View.INVISIBLE);
            roundedImagePaidViewOverlay.setVisibility(View.GONE);
            itemStrikethrough.setVisibility(View.GONE);
            itemBackground.setBackgroundColor(mUnlockedBackground);
            itemNameView.setTextColor(mUnlockedTextColor);
            priceView.setTextColor(mUnlockedTextColor);
        }

        /**
         * Shows the claimer the same way lockView does, but leaves the row unlocked.
         */
        private void selectView(PayAtTableUser user) {
            if (user != null) {
                if (user.profilePicture() != null) {
                    simpleDraweeVieww.setVisibility(View.VISIBLE);
                    simpleDraweeVieww.setImageURI(user.profilePicture().getFirst().getUri());
                } else {
                    simpleDraweeVieww.setVisibility(View.INVISIBLE);
                    imageBackground.setImageBitmap(PayAtTableUserHelper.getPlaceholderImage(user));
                }
                mClaimNameTv.setText(DataFormatter.getBillDisplayName(user.name(), user.userId(), mCurrentUserId));
            }
            unlockView();
        }

        private void deselectView() {
            unlockView();
        }

        public void fillView(final RealTimeSplittingStateItem state, int listIndex,
                             final View convertView) {
            // Index into mState, used later by onManualClick to find the tapped item.
            mListIndex = listIndex;
            mBillSplitItemId = state.getBillItemId();
            final Item billItem = state.getBillItem();
            final BillMenuItem menuItem = billItem.menuItem();
            if (state.isHeader()) {
                convertView.setClickable(false);
                this.sectionHeader.setText(menuItem.category().name().toUpperCase());
            } else {
                // Initialise colors
                mLockedBackground = ContextCompat.getColor(convertView.getContext(), R.color.fp_patui_bill_page_split_by_item_locked_row);
                mUnlockedBackground = ContextCompat.getColor(convertView.getContext(), R.color.fp_patui_bill_page_split_by_item_unlocked_row);
                mLockedTextColor = ContextCompat.getColor(convertView.getContext(), R.color.fp_theme_disabled_button_background_color);
                mUnlockedTextColor = ContextCompat.getColor(convertView.getContext(), R.color.fp_theme_text_color);

                unlockView();

                // Resets the slide only when the item has no stored state, or when it was last
                // shown deselected and no reverse animation is still running. In every other case
                // the translation is left for the animator or onRemoteSelection to set.
                if (!mItemStateMap.containsKey(state.getBillItemId()) || (mItemStateMap.get(state.getBillItemId()).getItemState() == ItemState.DESELECTED && !mItemStateMap.get(state.getBillItemId()).isAnimating())) {
                    userImageAndNameLayout.setTranslationX(0);
                }

                convertView.setClickable(true);

                // When the item has no first user id, mInitialItemOwner keeps the value from this
                // holder's previous binding.
                if (state.getFirstUserId() != null) {
                    mInitialItemOwner = mBillUsers.getUserForId(state.getFirstUserId());
                }

                // A known item reuses its stored animator, and the update listener is rebound to
                // this holder's layout because the item may now sit in a different row view. Only
                // update listeners are removed, so the end listener added when the animator was
                // created stays attached.
                if (mItemStateMap.containsKey(state.getBillItemId())) {
                    ValueAnimator valueAnimator = mItemStateMap.get(state.getBillItemId()).getValueAnimator();
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.addUpdateListener(animation -> userImageAndNameLayout.setTranslationX((int) animation.getAnimatedValue()));
                    mValueAnimator = valueAnimator;
                } else {
                    // A new animator runs from 0 to ANIMATION_DISTANCE: start slides the layout
                    // out and reverse slides it back. Its end listener clears the animating flag
                    // on the map entry, which the selection calls below store in the map on this
                    // same pass.
                    mValueAnimator = ValueAnimator.ofInt(0, ANIMATION_DISTANCE);
                    mValueAnimator.addUpdateListener(animation -> userImageAndNameLayout.setTranslationX((int) animation.getAnimatedValue()));
                    mValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mItemStateMap.get(state.getBillItemId()).setAnimating(false);
                            Log.i(state.getBillItemId().toString(), "Not Animating anymore");
                        }
                    });
                }

                // locked() is passed as the second argument, so onRemoteSelection branches on the
                // lock rather than on selection.
                if (state.isItemSelected()) {
                    // if the item has been selected
                    onRemoteSelection(mInitialItemOwner, state.locked(), convertView, state);
                } else {
                    // if the item has been unselected
                    onRemoteDeselection(state);
                }

                itemNameView.setText(menuItem.name());
                priceView.setText(billItem.splitValue().getPrice().getPriceAsStringCurrency());
                UtilTools.setBackground(new BitmapDrawable(mPaidUserOverlay), roundedImagePaidViewOverlay);
            }
        }

        public Integer getBillItemId() {
            return mBillSplitItemId;
        }

        public RealTimeSplittingStateItem getSplitBillItem() {
            // Looks the item up again in mState by id, so the result reflects the latest state
            // rather than the one that was bound. It returns null before any binding.
            return mBillSplitItemId != null
                    ? getSplitItemForItemId(mBillSplitItemId)
                    : null;
        }

        public RealTimeSplittingStateItem getSplitItemForItemId(int id) {
            for (RealTimeSplittingStateItem item : mState) {
                // getBillItemId returns an Integer and id is an int, so == unboxes the Integer and
                // compares values. The null check comes first because unboxing null would throw.
                if (!item.isHeader() && item.getBillItemId() != null && item.getBillItemId() == id) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Reverses the slide and shows the row deselected only when a known earlier state differs
         * from the new one. On first sight (UNSPECIFIED) nothing animates, since fillView has
         * already set the translation to 0. The new state keeps the shared animator so that later
         * bindings can pick it up.
         */
        public void onRemoteDeselection(RealTimeSplittingStateItem state) {
            ItemStateObject newState = getItemState(state);
            ItemStateObject oldState;
            if (mItemStateMap.containsKey(state.getBillItemId())) {
                oldState = mItemStateMap.get(state.getBillItemId());
            } else {
                oldState = new ItemStateObject(ItemState.UNSPECIFIED, false);
            }
            if (oldState.getItemState() != ItemState.UNSPECIFIED && newState.getItemState() != oldState.getItemState()) {
                mValueAnimator.reverse();
                deselectView();
                newState.setAnimating(true);
            }
            newState.setValueAnimator(mValueAnimator);
            mItemStateMap.put(state.getBillItemId(), newState);
        }

        /**
         * The selected parameter receives state.locked(). When the new state matches the stored
         * one and no animation is running, the layout snaps straight to ANIMATION_DISTANCE. When
         * the states differ, including the first binding where the old state is UNSPECIFIED, the
         * animator starts from 0. Locked rows are made unclickable and drawn locked, and other
         * rows are drawn selected.
         */
        public void onRemoteSelection(PayAtTableUser user, boolean selected, View convertView, RealTimeSplittingStateItem state) {
            ItemStateObject newState = getItemState(state);
            ItemStateObject oldState;
            if (mItemStateMap.containsKey(state.getBillItemId())) {
                oldState = mItemStateMap.get(state.getBillItemId());
            } else {
                oldState = new ItemStateObject(ItemState.UNSPECIFIED, false);
            }
            if (selected) {
                if (newState.getItemState() == oldState.getItemState()) {
                    if (!oldState.isAnimating()) {
                        userImageAndNameLayout.setTranslationX(ANIMATION_DISTANCE);
                    }
                } else {
                    mValueAnimator.start();
                    newState.setAnimating(true);
                }
                convertView.setClickable(false);
                lockView(user);
            } else {
                if (newState.getItemState() == oldState.getItemState()) {
                    if (!oldState.isAnimating()) {
                        userImageAndNameLayout.setTranslationX(ANIMATION_DISTANCE);
                    }
                } else {
                    mValueAnimator.start();
                    newState.setAnimating(true);
                }
                selectView(user);
            }
            newState.setValueAnimator(mValueAnimator);
            mItemStateMap.put(state.getBillItemId(), newState);
        }

        /**
         * Turns a tap into a select or deselect request through the listener. Nothing happens for
         * a locked item, for a selected item whose initial owner is unknown or is not the current
         * user, or while the slide animator is running. Example: an unlocked item claimed by the
         * current user goes to onItemDeselected, and an unclaimed item goes to onItemSelected.
         */
        public void onManualClick() {
            RealTimeSplittingStateItem clickedItem = mState.get(mListIndex);

            if (!clickedItem.locked()) {
                if (!clickedItem.isItemSelected() || (mInitialItemOwner != null && mInitialItemOwner.userId().equals(mCurrentUserId))) {
                    if (mValueAnimator != null && !mValueAnimator.isRunning()) {
                        if (clickedItem.isItemSelected()) {
                            mListener.onItemDeselected(clickedItem);
                        } else {
                            mListener.onItemSelected(clickedItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives requests from onManualClick. The adapter does not change mState itself; rows change
     * only when a new splitting state arrives.
     */
    public interface SplitItemOnClickListener {
        void onItemSelected(RealTimeSplittingStateItem rtsItem);
        void onItemDeselected(RealTimeSplittingStateItem rtsItem);
    }

    /**
     * Replaces the whole list with the headers rebuilt, then redraws. mItemStateMap is kept, so
     * each row compares its new state with the one shown before and animates any change.
     */
    public void onNewRealTimeSplittingState(RealTimeSplittingState splittingState) {
        mState = addHeadersToState(splittingState);
        notifyDataSetChanged();
    }

    /**
     * Swaps the users used to look up claimers, then redraws so names and pictures refresh.
     */
    public void onNewUsers(PayAtTableUsers billUsers) {
        this.mBillUsers = billUsers;
        notifyDataSetChanged();
    }

    /**
     * Must be called before any row is tapped, because onManualClick calls the listener without a
     * null check.
     */
    public void setListener(SplitItemOnClickListener listener) {
        this.mListener = listener;
    }
}
