/*
 * Lays out a bill's participants as avatar tiles in two horizontal rows and turns taps on those
 * tiles into selections. onNewUsers replaces the user list and view mode, then reloadFriendsView
 * either rebuilds both rows, when the user count differs from the last full fill, or walks every
 * position and rebuilds only tiles whose stored UserTag no longer matches. fillView sizes each
 * tile and binds a copy of its UserTag, and onBindView draws the avatar, first name, progress
 * spinner and paid or paying overlay. A tap on an idle, clickable tile in split-equally mode marks
 * it working, redraws it and reports it through Callback.
 */
package uk.co.galvibex.payattableui.bill.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.utils.UtilBitmap;
import uk.co.galvibex.core.utils.UtilSVG;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.RoundedImageView;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.helpers.PayAtTableUserHelper;

public class BillUsersAdapter {
    /**
     * Values for UserTag.viewType: USER tiles show a person's picture and name, ADD_YOURSELF tiles
     * show the add-person drawable and are clickable by default, and EMPTY tiles show the
     * invisible-man background and can never be selected.
     */
    public static final int USER            = 0;
    public static final int ADD_YOURSELF    = 1;
    public static final int EMPTY           = 2;

    private View mMainView;
    private LinearLayout mFriendsTop;
    private LinearLayout mFriendsBottom;
    private User         mCurrentUser;

    private List<UserTag> mUsers = new ArrayList<>();
    private Callback      mCallback;
    /**
     * User count at the last full fill; reloadFriendsView compares it with the new count to choose
     * between rebuilding and in-place checking. It starts at 0, so the first non-empty list always
     * gets a full fill, and because it is public an outside write changes that choice.
     */
    public  int           lastCount = 0;

    private BillViewMode mMode;

    public BillUsersAdapter(View pMainView, User pCurrentUser, Callback pCallback) {
        mMainView = pMainView;
        mCallback = pCallback;
        mCurrentUser = pCurrentUser;

        // friends1 is the top row and friends2 the bottom row; every placement rule below refers
        // to these two.
        mFriendsTop = (LinearLayout) pMainView.findViewById(R.id.friends1);
        mFriendsBottom = (LinearLayout) mMainView.findViewById(R.id.friends2);
    }

    /**
     * Rebuilds both rows from mUsers. An empty list returns before clearing, so the previous tiles
     * stay on screen and lastCount keeps its old value.
     */
    private void fillTheFriendsView() {
        int lCount = mUsers.size();
        if (lCount == 0) return;

        mFriendsTop.removeAllViews();
        mFriendsBottom.removeAllViews();

        int i = 0;

        // Examples: 3 users all go in the centred top row; 6 users put indices 0 to 3 on top and 4
        // to 5 below; 9 users alternate, so even indices 0, 2, 4, 6, 8 go on top and odd 1, 3, 5,
        // 7 below. Only the top row's gravity is set here.
        if (lCount <= 4) { // Just one line, centered
            mFriendsTop.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            for (; i < lCount; i++) {
                View lView = getFriendsItemView();
                fillView(lView, i);
                mFriendsTop.addView(lView);
            }
        } else if (lCount <= 8) { // Two lines, left aligned

            mFriendsTop.setGravity(Gravity.LEFT);
            for (; i < lCount; i++) {
                View lView = getFriendsItemView();
                fillView(lView, i);

                if (i < 4) mFriendsTop.addView(lView);
                else mFriendsBottom.addView(lView);
            }
        } else { // More than eight, alternate them between the two lines

            mFriendsTop.setGravity(Gravity.LEFT);
            for (; i < lCount; i++) {
                View lView = getFriendsItemView();
                fillView(lView, i);

                if (i % 2 == 0) mFriendsTop.addView(lView);
                else mFriendsBottom.addView(lView);

            }
        }
        mFriendsTop.requestLayout();
        mFriendsBottom.requestLayout();
        mMainView.requestLayout();

        // Recorded only after a full fill, so reloadFriendsView can later tell whether positions
        // still line up with existing children.
        lastCount = lCount;
    }

    /**
     * Sets the tile width from the screen width and binds a copy of the user's tag. On a 1080 px
     * wide screen a tile is 270 px for up to 8 users, and 270 minus 21 (1080 / 50) gives 249 px
     * when there are more.
     */
    private void fillView(View pView, int position) {
        int                    lCount     = mUsers.size();
        DisplayMetrics         metrics    = mMainView.getContext().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams lViewParams;
        if (lCount <= 8) {
            int lColumnWidth = metrics.widthPixels / 4;
            lViewParams = new LinearLayout.LayoutParams(lColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            int lColumnWidth = (metrics.widthPixels / 4) - ((metrics.widthPixels / 50));
            lViewParams = new LinearLayout.LayoutParams(lColumnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        pView.setLayoutParams(lViewParams);

        // The view holds a copy, so setting working on a tapped tile changes only that view's tag
        // and not the entry in mUsers.
        UserTag lUserTag = new UserTag(mUsers.get(position));
        pView.setTag(lUserTag);

        onBindView(lUserTag, pView);
    }

    private View getFriendsItemView() {
        LayoutInflater layoutInflater = (LayoutInflater) mMainView.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own size parameters are not applied;
        // fillView sets explicit parameters afterwards.
        return layoutInflater.inflate(R.layout.item_bill_friends, null);
    }

    /**
     * Snapshot of what one tile shows and whether it can be tapped; it is stored as the tile
     * view's tag and read back on clicks and during validation.
     */
    public static class UserTag {
        private Integer  userId;
        private Uri pictureUri;
        private Bitmap placeholder;
        private String   displayName;
        private Boolean  working;
        private String status;
        private Integer viewType;
        private boolean clickable = false;
        private String hash;

        public UserTag(PayAtTableUser PayAtTableUser, Integer pCurrentUserId) {
            this(PayAtTableUser);
            // Clickable only for the row whose userId equals the given id, compared with
            // Integer.equals, so a null id gives false.
            clickable = PayAtTableUser.userId().equals(pCurrentUserId);
        }

        public String getHash() {
            return hash;
        }

        /**
         * Builds a non-person tile; userId is -1 so it never matches the current user in
         * onBindView, and only ADD_YOURSELF tiles are clickable.
         */
        public UserTag(int pViewType) {
            userId = -1;
            viewType = pViewType;
            clickable = pViewType == BillUsersAdapter.ADD_YOURSELF;
            working = false;
        }

        /**
         * Field-by-field copy used by fillView so each view gets its own tag object.
         */
        public UserTag(UserTag pUserTag) {
            hash = pUserTag.hash;
            viewType = pUserTag.viewType;
            working = pUserTag.working;
            userId = pUserTag.userId;
            status = pUserTag.status;
            displayName = pUserTag.displayName;
            pictureUri = pUserTag.pictureUri;
            placeholder = pUserTag.placeholder;
            clickable = pUserTag.clickable;
        }

        /**
         * Uses the first profile picture's URI when there is one and falls back to a generated
         * placeholder bitmap only when no URI results. Tiles built here stay non-clickable.
         */
        public UserTag(PayAtTableUser PayAtTableUser) {
            userId = PayAtTableUser.userId();

            displayName = PayAtTableUser.name();
            working = false;

            if (PayAtTableUser.hasPicture())
                pictureUri = PayAtTableUser.profilePicture().getFirst().getUri();
            if (pictureUri == null) placeholder = PayAtTableUserHelper.getPlaceholderImage(PayAtTableUser);

            status = PayAtTableUser.status();

            viewType = USER;
            hash = PayAtTableUser.hash();
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * USER tiles match when viewType, working, userId and status are equal, with two null
         * statuses counting as equal; other types compare only viewType and working. Name,
         * picture, hash and clickable are ignored, so a change in only those does not make
         * validateView rebuild the tile.
         */
        public boolean isThaSame(UserTag pUserTag) {
            boolean lThaSame;
            lThaSame = viewType.equals(pUserTag.viewType) && working.equals(pUserTag.working);

            if (viewType.equals(USER)) {
                lThaSame = lThaSame && userId.equals(pUserTag.userId)
                        && (status == null ? pUserTag.status == null : status.equals(pUserTag.status));
            }

            return lThaSame;
        }
    }

    public interface Callback {
        void onSelected(UserTag UserTag);
    }

    /**
     * Resolves the child views, picks the name and colour by whether the tag belongs to the
     * signed-in user, then draws either the working state with spinner or the idle state with fade
     * and status overlay.
     */
    private void onBindView(UserTag pUserTag, View pView) {
        SimpleDraweeView lImageView = (SimpleDraweeView) pView.findViewById(R.id.image);
        RoundedImageView lImageViewOvelay  = (RoundedImageView) pView.findViewById(R.id.image_ol);
        View lImageBackground = pView.findViewById(R.id.image_background);
        ViewStyleableImageView lImagePaidTick = (ViewStyleableImageView) pView.findViewById(R.id.image_paid_tick);

        lImageViewOvelay.setBorderSize((int) UtilTools.convertDpToPixel(2));
        lImageViewOvelay.setBorderColor(pView.getContext().getResources().getColor(R.color.fp_patui_bill_home_other_user_name));

        UtilSVG.setSVGImage(lImagePaidTick, lImagePaidTick.getContext(), "tick", lImagePaidTick.getContext().getResources().getColor(R.color.fp_patui_equally_user_overlay_paid_tick));

        ViewStyleableTextView lNameView = (ViewStyleableTextView) pView.findViewById(R.id.name);

        String displayName;
        // The signed-in user is labelled "Me" in the current-user colour with the image background
        // visible; everyone else gets the other colour, a first-name label and a hidden
        // background.
        if (pUserTag.userId.equals(mCurrentUser.getUserId())) { // is this Current User?
            lNameView.setTextColor(pView.getContext().getResources().getColor(R.color.fp_patui_bill_home_current_user_name));

            displayName = "Me";

            lImageBackground.setVisibility(View.VISIBLE);
        } else {
            lNameView.setTextColor(pView.getContext().getResources().getColor(R.color.fp_patui_bill_home_other_user_name));

            if (pUserTag.displayName != null) {
                // Only the text before the first whitespace is shown. For example, "Ann Lee" displays
                // as "Ann". A null name shows as empty.
                String lDispName = pUserTag.displayName.trim();
                if (Pattern.compile("\\s").matcher(lDispName).find()) {
                    displayName = lDispName.split("\\s")[0];
                } else {
                    displayName = lDispName;
                }
            } else {
                displayName = "";
            }

            lImageBackground.setVisibility(View.INVISIBLE);
        }

        ProgressBar lProgressBar = (ProgressBar) pView.findViewById(R.id.progress_bar);

        pView.setOnClickListener(mFriendsOnClick);
        // Working tiles show the spinner and set the image directly, without animation or status
        // overlay changes.
        if (pUserTag.working) {
            lProgressBar.setVisibility(View.VISIBLE);

            if (pUserTag.getViewType() == USER) {
                if (pUserTag.pictureUri != null) {
                    lImageView.setImageURI(pUserTag.pictureUri);
                } else if (pUserTag.placeholder != null) {
                    lImageView.setImageBitmap(pUserTag.placeholder);
                }

                lNameView.setText(displayName);
            } else if (pUserTag.getViewType() == ADD_YOURSELF) {
                lImageView.setImageResource(R.drawable.add_person_bold_accent);
                lNameView.setText("");
            } else {
                lImageView.setImageBitmap(null);
                // EMPTY tiles clear the bitmap and use a background resource for the icon instead
                // of the image.
                lImageView.setBackgroundResource(R.drawable.invisible_man_bold_accent);
                lNameView.setText("");
            }
        } else {
            lProgressBar.setVisibility(View.INVISIBLE);

            // Idle USER tiles clear the image and run a 200 ms fade-out on the view, then load the
            // picture URI or the placeholder.
            if (pUserTag.getViewType() == USER) {
                lNameView.setText(displayName);
                lImageView.setImageBitmap(null);
                AlphaAnimation lFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                lFadeOutAnimation.setDuration(200);
                lImageView.startAnimation(lFadeOutAnimation);

                if (pUserTag.pictureUri != null) {
                    lImageView.setImageURI(pUserTag.pictureUri);
                } else if (pUserTag.placeholder != null) {
                    lImageView.setImageBitmap(pUserTag.placeholder);
                }
            } else if (pUserTag.getViewType() == ADD_YOURSELF) {
                AlphaAnimation lFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                lFadeOutAnimation.setDuration(200);
                // The add-person image is set only when the fade-out ends, together with a 200 ms
                // fade-in; until then the bitmap is cleared below.
                lFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AlphaAnimation lFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                        lFadeInAnimation.setDuration(200);
                        lImageView.startAnimation(lFadeInAnimation);
                        lImageView.setImageResource(R.drawable.add_person_bold_accent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                lImageView.startAnimation(lFadeOutAnimation);

                lImageView.setImageBitmap(null);
                lNameView.setText("");
            } else {
                lImageView.setImageBitmap(null);
                lImageView.setBackgroundResource(R.drawable.invisible_man_bold_accent);
                lNameView.setText("");
            }


            // A null status leaves the overlay and tick as they are; "unpaid" and any unrecognised
            // status clear the overlay and hide the tick.
            if (pUserTag.status != null) {
                switch (pUserTag.status) {
                    case "paid":
                        lImageViewOvelay.setImageBitmap(getPaidDrawable());
                        lImagePaidTick.setVisibility(View.VISIBLE);
                        break;
                    case "paying":
                        lImageViewOvelay.setImageBitmap(getPayingDrawable());
                        lImagePaidTick.setVisibility(View.INVISIBLE);
                        break;
                    case "unpaid":
                    default:
                        lImageViewOvelay.setImageBitmap(null);
                        lImagePaidTick.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Both overlays use the same two circle colours with alpha 255 and 127 and differ only in
     * label and text colour; a new bitmap is generated on every bind.
     */
    private Bitmap getPaidDrawable() {
        return UtilBitmap.getColoredCircleWithColoredOverLaysAndText(mMainView.getContext(), new int[]{R.color.fp_theme_accent_color, R.color.fp_theme_text_color}, new int[]{255, 127}, R.color.fp_patui_equally_user_overlay_paid_text, "PAID", (int) mMainView.getContext().getResources().getDimension(R.dimen.size12), 50);
    }

    private Bitmap getPayingDrawable() {
        return UtilBitmap.getColoredCircleWithColoredOverLaysAndText(mMainView.getContext(), new int[]{R.color.fp_theme_accent_color, R.color.fp_theme_text_color}, new int[]{255, 127}, R.color.fp_patui_equally_user_overlay_paying_text, "PAYING", (int) mMainView.getContext().getResources().getDimension(R.dimen.size12), 50);
    }

    /**
     * One listener instance is shared by every tile; the tapped view's tag tells which user was
     * hit.
     */
    public View.OnClickListener mFriendsOnClick = v -> onFriendClicked(v);

    /**
     * Selection needs all of: tile not already working, clickable, SPLIT_EQUALLY mode, not an
     * EMPTY tile, and status other than "paid". The tile is redrawn with its spinner before the
     * callback, and later taps are ignored until onNewUsers replaces or rebuilds it.
     */
    private void onFriendClicked(View pView) {
        UserTag lUserTag = (UserTag) pView.getTag();
        if (!lUserTag.working && lUserTag.clickable) {

            // Only in split equally mode can a user be selected
            if (BillViewMode.SPLIT_EQUALLY.equals(mMode) && EMPTY != lUserTag.getViewType() && !"paid".equals(lUserTag.status)) {
                lUserTag.working = true;
                onBindView(lUserTag, pView);
                mCallback.onSelected(lUserTag);
            }
        }
    }

    /**
     * The incoming list's contents are copied into mUsers, so later changes to pUsers do not reach
     * the adapter.
     */
    public void onNewUsers(List<UserTag> pUsers, BillViewMode pViewMode) {
        mUsers.clear();
        mUsers.addAll(pUsers);
        mMode = pViewMode;

        reloadFriendsView();
    }

    /**
     * Maps each user index to its row and child position with the same rules as
     * fillTheFriendsView. With 6 users, index 5 is bottom child 1; with 10 users, index 6 is top
     * child 3 and index 7 is bottom child 3.
     */
    private void reloadFriendsView() {
        if (lastCount != mUsers.size()) {
            fillTheFriendsView();
        } else {
            int lCount = mUsers.size();
            for (int i = 0; i < lCount; i++) {
                if (lCount <= 4) {
                    validateView(mFriendsTop, i, i);
                } else if (lCount <= 8) {
                    if (i < 4) validateView(mFriendsTop, i, i);
                    else validateView(mFriendsBottom, i - 4, i);
                } else {
                    if (i % 2 == 0) validateView(mFriendsTop, i / 2, i);
                    else validateView(mFriendsBottom, i / 2, i);
                }
            }
        }
    }

    /**
     * A missing child is skipped silently. A mismatched tile is removed and a freshly built one is
     * inserted at the same position, so the order of the other tiles is kept.
     */
    private void validateView(LinearLayout pLayout, int pLayoutIdx, int pUserIdx) {
        View lView = pLayout.getChildAt(pLayoutIdx);
        if (lView != null) {
            UserTag lUserTag = (UserTag) lView.getTag();

            if (!lUserTag.isThaSame(mUsers.get(pUserIdx))) {
                pLayout.removeViewAt(pLayoutIdx);

                lView = getFriendsItemView();
                fillView(lView, pUserIdx);
                pLayout.addView(lView, pLayoutIdx);
            }
        }
    }
}
