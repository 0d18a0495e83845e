/*
 * Holds the views of one resource list card, looked up once at construction, so the adapter can
 * bind them and later reuse them. reset() returns the card to a neutral state before each binding.
 * setOnClickListener, setPointsCount and setStampCounter each turn on one feature that reset()
 * turns off again. The fields are public, so binding code sets text and visibility on them
 * directly.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * Holder for the list card of an offer, loyalty scheme or site (card_resource).
 */
public class PodifiResourceDisplayableViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    /**
     * The inner clickable area. setOnClickListener gives it the same listener as the whole card.
     */
    public View contentContainer;
    /**
     * The group around action1 to action4. Which buttons show is up to the binding code.
     */
    public ViewGroup actionContainer;
    public Button action1;
    public Button action2;
    public Button action3;
    public Button action4;
    public FloatingActionButton fab_content;
    public ImageView imageView;
    /**
     * A text view used as the points badge. It shows a number only after setPointsCount.
     */
    public TextView pointCounterIcon;
    /**
     * Holds stampCounterText and is shown or hidden as one unit.
     */
    public ViewGroup stampCounterContainer;
    public TextView stampCounterText;
    public TextView textViewTitle;
    public TextView textViewSubtitle;
    public TextView textViewContent;
    public ViewGroup textViewContentContainer;
    public TextView textViewContentDistance;
    public TextView textViewContentSupport;
    public TextView textViewTitleAddress;
    public TextView textViewTitleAddressDistance;
    public TextView textViewTitleValidity;
    public TextView textViewValidity;

    /**
     * Any id missing from the layout leaves its field null. reset() skips missing text views, but
     * it needs the image view, the points badge and the stamp container to be present.
     */
    private PodifiResourceDisplayableViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_resource);
        contentContainer = itemView.findViewById(R.id.card_resource_content);
        actionContainer = itemView.findViewById(R.id.card_resource_action_container);
        action1 = itemView.findViewById(R.id.card_resource_action1);
        action2 = itemView.findViewById(R.id.card_resource_action2);
        action3 = itemView.findViewById(R.id.card_resource_action3);
        action4 = itemView.findViewById(R.id.card_resource_action4);
        fab_content = itemView.findViewById(R.id.card_resource_fab);
        imageView = itemView.findViewById(R.id.card_resource_iv);
        pointCounterIcon = itemView.findViewById(R.id.card_resource_point_counter);
        stampCounterContainer = itemView.findViewById(R.id.card_resource_stamp_counter_container);
        stampCounterText = itemView.findViewById(R.id.card_resource_stamp_counter_tv);
        textViewTitle = itemView.findViewById(R.id.card_resource_tv_title);
        textViewSubtitle = itemView.findViewById(R.id.card_resource_tv_subtitle);
        textViewContent = itemView.findViewById(R.id.card_resource_tv_content);
        textViewContentContainer = itemView.findViewById(R.id.card_resource_tv_content_container);
        textViewContentDistance = itemView.findViewById(R.id.card_resource_tv_content_distance);
        textViewContentSupport = itemView.findViewById(R.id.card_resource_tv_content_support);
        textViewTitleAddress = itemView.findViewById(R.id.card_resource_tv_title_address);
        textViewTitleAddressDistance = itemView.findViewById(R.id.card_resource_tv_title_address_distance);
        textViewTitleValidity = itemView.findViewById(R.id.card_resource_tv_title_validity);
        textViewValidity = itemView.findViewById(R.id.card_resource_tv_validity);
    }

    public static PodifiResourceDisplayableViewHolder get(View view) {
        return new PodifiResourceDisplayableViewHolder(view);
    }

    /**
     * Clears what a previous binding showed, so a recycled card starts plain.
     */
    public void reset() {
        // Every text view is cleared so that no title, distance or validity from the previous item
        // shows through, and any that is absent from the layout is skipped.
        for (TextView textView : new TextView[]{textViewTitle, textViewSubtitle, textViewContent, textViewContentDistance,
                textViewContentSupport, textViewTitleAddress, textViewTitleAddressDistance, textViewTitleValidity,
                textViewValidity}) {
            if (textView != null) {
                textView.setText(null);
            }
        }
        imageView.setImageDrawable(null);
        // Visibility is restored because a previous binding may have hidden the image, and a
        // recycled card would otherwise keep that state.
        imageView.setVisibility(View.VISIBLE);
        // Both badges start hidden, and only setPointsCount or setStampCounter shows them again.
        pointCounterIcon.setVisibility(View.GONE);
        stampCounterContainer.setVisibility(View.GONE);
        // Only the outer item's listener is cleared here. contentContainer keeps whatever
        // setOnClickListener gave it until the next call.
        itemView.setOnClickListener(null);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Giving contentContainer a listener also makes it clickable, so it takes taps in its own
        // area. Giving it the same listener keeps the whole card acting as one target. Passing
        // null removes the listener from both views.
        itemView.setOnClickListener(listener);
        contentContainer.setOnClickListener(listener);
    }

    public void setPointsCount(int points) {
        pointCounterIcon.setVisibility(View.VISIBLE);
        // The number is shown as plain decimal text, so 120 points reads 120, with no formatting
        // or cap.
        pointCounterIcon.setText(String.valueOf(points));
    }

    /**
     * Shows "collected/total" on the stamp badge.
     */
    public void setStampCounter(int collected, int total) {
        stampCounterContainer.setVisibility(View.VISIBLE);
        // For 3 of 10 stamps the badge reads 3/10. The values are shown as given, so 12 of 10
        // would read 12/10.
        stampCounterText.setText(collected + "/" + total);
    }
}
