/*
 * Binds a list of saved payment cards to ListView rows, marking card types the location does not
 * accept and highlighting one selected row. The selection is held as a list position, with -1 for
 * none. selectCard moves it and animates the check icon on visible rows, and getView redraws the
 * same state whenever a row is rebuilt. Unaccepted types come from the optional LocationEntity as
 * type ids and are matched against each card's type id. getCardPosition converts a card id into
 * the position that the constructor and getSelectedCard use.
 */
package uk.co.galvibex.walletui.choosecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.walletui.R;

public class ChooseCardAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    public ArrayList<CreditCard> mUserCardList;
    private Context mContext;
    /**
     * Type ids of cards the location refuses; it is empty when no location is given, so every card
     * then counts as accepted.
     */
    private List<Integer> mUnacceptedCards;
    /**
     * Position in mUserCardList, not a card id; -1 means nothing is selected. selectCard calls
     * equals on it, so it is expected to be non-null.
     */
    private Integer mSelectedCard = -1;
    private int mSelectedColor;
    private int mUnselectedColor;

    public ChooseCardAdapter(@NonNull Context context, @NonNull ArrayList<CreditCard> userCardList, LocationEntity locationEntity, Integer selectedCard) {
        this.mUserCardList = userCardList;
        this.mContext = context;
        if (locationEntity!=null) {
            this.mUnacceptedCards = locationEntity.getUnacceptedCardTypes();
        } else {
            this.mUnacceptedCards = new ArrayList<>();
        }

        mUnselectedColor = mContext.getResources().getColor(R.color.fp_walletui_choose_card_item_background);
        // Same background colour at alpha 76 of 255, about 30% opaque, so the selected row is a
        // paler tint of the normal one.
        mSelectedColor = ColorUtils.setAlphaComponent(mUnselectedColor, 76);
        mSelectedCard = selectedCard;
    }


    /**
     * Reports whether any visible row's check icon still has an unfinished animation; selectCard
     * uses it to ignore taps during the 200 ms scale.
     */
    private boolean isAnimating(ListView lv) {
        if (lv != null && lv.getChildCount() > 0) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                View chosenCardIcon = lv.getChildAt(i).findViewById(R.id.chosen_card_icon);
                if (chosenCardIcon != null && chosenCardIcon.getAnimation() != null && !chosenCardIcon.getAnimation().hasEnded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Positions at or beyond the list size are ignored. For example, moving from 2 to 5 animates
     * row 5 in and row 2 out when both fall in the checked range, then stores 5; tapping 5 again
     * animates nothing.
     */
    public void selectCard(ListView lv, int position) {
        if (!isAnimating(lv) && mUserCardList != null && mUserCardList.size() > position) {
            for (int i = 0; i < getCount(); i++) {
                if (i == position) {
                    // Row views are indexed from the first visible position, so child i minus that
                    // position is the view for adapter position i.
                    if (!mSelectedCard.equals(position) && i >= lv.getFirstVisiblePosition() && i < lv.getFirstVisiblePosition() + lv.getCount()) {
                        animSelect(lv.getChildAt(i - lv.getFirstVisiblePosition()), i);
                    }
                } else if (mSelectedCard != null && mSelectedCard == i && i >= lv.getFirstVisiblePosition() && i < lv.getFirstVisiblePosition() + lv.getCount()) {
                    animUnselect(lv.getChildAt(i - lv.getFirstVisiblePosition()), mUserCardList.get(i));
                }
            }
            if (!mSelectedCard.equals(position)) {
                mSelectedCard = position;
            }
        }
    }

    private void animSelect(final View rowView, int position) {
        if (rowView != null) {
            rowView.setBackgroundColor(mSelectedColor);
            final View image = rowView.findViewById(R.id.chosen_card_icon);
            // Scales the icon from nothing to full size about its centre, with the pivot at 0.5 of
            // its own width and height.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    image.setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.chosen_card_icon).clearAnimation();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Fill-after keeps the final full scale once the animation ends instead of snapping
            // back.
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            image.startAnimation(scaleAnimation);
        }
    }

    private void animUnselect(final View rowView, CreditCard cardEntity) {
        if (rowView != null) {
            // The background resets and the icon is hidden straight away, so the row looks
            // unselected at once.
            rowView.setBackgroundColor(mUnselectedColor);
            final View image = rowView.findViewById(R.id.chosen_card_icon);
            image.setVisibility(View.GONE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    image.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
        }
    }

    /**
     * Linear search by card id; it returns -1 when no card matches, the same value used for no
     * selection.
     */
    public int getCardPosition(Integer selectedCard) {
        for (int i = 0; i < mUserCardList.size(); i++) {
            if (selectedCard.equals(mUserCardList.get(i).getCardId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mUserCardList.size();
    }

    @Override
    public CreditCard getItem(int position) {
        return mUserCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mUserCardList.get(position).getCardId();
    }

    /**
     * Returns null when nothing is selected; otherwise it indexes the list by the stored position,
     * which must still be within range.
     */
    public CreditCard getSelectedCard() {
        return mSelectedCard != -1 ? mUserCardList.get(mSelectedCard) : null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults and needs no resetting.
        View row = View.inflate(mContext, R.layout.item_wallet_choose_card_list, null);
        WalletChooseCardListItemHolder holder = new WalletChooseCardListItemHolder(row);
        row.setTag(holder);
        holder.name.setText(mUserCardList.get(position).getNickname());
        holder.digits.setText("XX-" + mUserCardList.get(position).getLast4Digits());
        CreditCard.Type cardType = mUserCardList.get(position).getType();
        // -1 marks that no icon has been chosen yet; any type outside the checks below keeps it
        // and gets the generic card icon.
        Integer tintedId = -1;
        if (cardType == CreditCard.Type.AMERICAN_EXPRESS) {
            // Each brand gets its normal icon, or the disabled variant when its type id is in the
            // unaccepted list; for example, a VISA card whose type id is unaccepted gets
            // visa_disabled.
            if (!mUnacceptedCards.contains(cardType.getTypeId())) {
                tintedId = R.drawable.amex;
            } else {
                tintedId = R.drawable.amex_disabled;
            }
        } else if (cardType == CreditCard.Type.VISA) {
            if (!mUnacceptedCards.contains(cardType.getTypeId())) {
                tintedId = R.drawable.visa;
            } else {
                tintedId = R.drawable.visa_disabled;
            }
        } else if (cardType == CreditCard.Type.MASTER_CARD) {
            if (!mUnacceptedCards.contains(cardType.getTypeId())) {
                tintedId = R.drawable.mastercard;
            } else {
                tintedId = R.drawable.mastercard_disabled;
            }
        } else if (cardType == CreditCard.Type.MAESTRO) {
            if (!mUnacceptedCards.contains(cardType.getTypeId())) {
                tintedId = R.drawable.maestro;
            } else {
                tintedId = R.drawable.maestro_disabled;
            }
        } else if (cardType == CreditCard.Type.UNKNOWN || mUserCardList.get(position).getType() == CreditCard.Type.MAESTRO) {
            if (!mUnacceptedCards.contains(cardType.getTypeId())) {
                tintedId = R.drawable.generic_card;
            } else {
                tintedId = R.drawable.generic_card_disabled;
            }
        }
        if (tintedId == -1) {
            tintedId = R.drawable.generic_card;
        }
        Drawable icon = holder.icon.getResources().getDrawable(tintedId);
        holder.icon.setImageDrawable(icon);
        // Unaccepted cards are drawn grey and struck through. Making the row itself clickable lets
        // it consume the tap, so the ListView's item click is not delivered for that row.
        if (mUnacceptedCards.contains(cardType.getTypeId())) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.gray100));
            holder.name.setPaintFlags(holder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.digits.setTextColor(mContext.getResources().getColor(R.color.gray100));
            holder.digits.setPaintFlags(holder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            row.setClickable(true);
        } else {
            row.setClickable(false);
        }
        // Redraws the selection for rebuilt rows without animation: a tinted background and a
        // visible check icon.
        if (mSelectedCard != null && mSelectedCard == position) {
            holder.digits.clearAnimation();
            row.setBackgroundColor(mSelectedColor);
            row.findViewById(R.id.chosen_card_icon).setVisibility(View.VISIBLE);
        } else {
            row.setBackgroundColor(mUnselectedColor);
        }
        // Replaces the holder tag set above, so the row's tag ends up as its adapter position.
        row.setTag(position);
        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the row's icon and two text views by id once per inflated row.
     */
    @SuppressWarnings("WeakerAccess")
    public static class WalletChooseCardListItemHolder {
        public ImageView icon;
        public TextView name, digits;

        public WalletChooseCardListItemHolder(View row) {
            this.name = (TextView) row.findViewById(R.id.wallet_choose_card_list_item_name);
            this.digits = (TextView) row.findViewById(R.id.listview_card_number_right_tv);
            this.icon = (ImageView) row.findViewById(R.id.wallet_choose_card_icon);
        }
    }
}
