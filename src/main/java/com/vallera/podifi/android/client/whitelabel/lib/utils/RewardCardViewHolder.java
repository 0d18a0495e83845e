/*
 * Caches the child views of one inflated reward card so binding code can reach them without
 * repeated lookups, and gives them a themed starting look. Instances come only from the static get
 * factory. Its constructor looks up each view by id and then runs setUpViews to tint the validity
 * labels and the separator from the theme's secondary text colour. Binding code calls reset before
 * filling a recycled card, which blanks and hides its text fields and the verify-user row, and
 * then shows only what it sets.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * Holder for DetailCardView resource views
 */
public class RewardCardViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;

    public View contentContainer;

    public ViewGroup descriptionContainer;

    public TextView textViewSubtitle;

    public TextView textViewTitle;

    public TextView textViewContentSupportTitle;

    public TextView textViewContentSupport;

    public ViewGroup textViewContentContainer;

    public TextView textViewContent;

    public ImageView imageView;

    public TextView textViewValidity;

    public TextView textViewTitleValidity;

    public Button verifyUser;

    public View verifyUserContainer;

    public TextView moreButton;

    public RelativeLayout extraContentContainer;

    public View separator;

    /**
     * Private so that construction goes through get. Each lookup assumes the inflated layout
     * contains these ids, because findViewById returns null for an absent id.
     */
    private RewardCardViewHolder(View itemView) {
        super(itemView);

        this.cardView = itemView.findViewById(R.id.detail_card_resource);

        this.contentContainer = itemView.findViewById(R.id.card_resource_content);

        this.textViewContentSupportTitle = itemView.findViewById(R.id.card_resource_tv_content_support_title);
        this.textViewContentSupport = itemView.findViewById(R.id.card_resource_tv_content_support);
        this.textViewSubtitle = itemView.findViewById(R.id.card_resource_tv_subtitle);
        this.textViewTitle = itemView.findViewById(R.id.card_resource_tv_title);

        this.descriptionContainer = itemView.findViewById(R.id.card_resource_content_fab_container);
        this.textViewContentContainer = itemView.findViewById(R.id.card_resource_tv_content_container);
        this.textViewContent = itemView.findViewById(R.id.card_resource_tv_content);
        this.imageView = itemView.findViewById(R.id.card_resource_iv);
        this.textViewValidity = itemView.findViewById(R.id.card_resource_tv_validity);
        this.textViewTitleValidity = itemView.findViewById(R.id.card_resource_tv_title_validity);

        this.verifyUser = itemView.findViewById(R.id.verify_user);
        this.verifyUserContainer = itemView.findViewById(R.id.verify_user_container);

        this.moreButton = itemView.findViewById(R.id.card_resource_more_button);
        this.extraContentContainer = itemView.findViewById(R.id.card_resource_extra_content);

        this.separator = itemView.findViewById(R.id.detail_separator);

        // Runs after all lookups because setUpViews reads textViewValidity, textViewTitleValidity
        // and separator.
        setUpViews();
    }

    public static RewardCardViewHolder get(final View itemView) {
        return new RewardCardViewHolder(itemView);
    }

    /**
     * Returns its argument so it can wrap setNull, letting reset clear and hide a text view in one
     * nested call.
     */
    private View gone(final View view) {
        view.setVisibility(View.GONE);
        return view;
    }

    private TextView setNull(final TextView textView) {
        textView.setText(null);
        return textView;
    }

    /**
     * Returns the card to an empty, collapsed state. Text is set to null before hiding, so a
     * recycled card shows no stale text if a later step makes the view visible without setting new
     * text. Views not listed here, such as the image, the support title and the more button, keep
     * whatever state they had.
     */
    public void reset() {
        gone(setNull(this.textViewTitle));
        gone(setNull(this.textViewSubtitle));
        gone(this.textViewContentContainer);
        gone(setNull(this.textViewContent));
        gone(setNull(this.textViewContentSupport));
        gone(setNull(this.textViewTitle));
        gone(setNull(this.textViewValidity));
        gone(this.textViewTitleValidity);
        gone(this.verifyUserContainer);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.itemView.setOnTouchListener(onTouchListener);
    }

    /**
     * Alpha out of 255 passed to ColorUtils.setAlphaComponent; 204 gives about 80% opacity.
     */
    private static final int FADED_TEXT_ALPHA = 204;

    /**
     * Each colour replaces the alpha of the theme's secondary text colour. Both validity labels
     * get 204, and the separator gets 51, about 20% opacity, so the separator is lighter than the
     * text. All three read the theme through textViewValidity's context.
     */
    public void setUpViews() {
        this.textViewValidity.setTextColor(
                ColorUtils.setAlphaComponent(
                        ThemeHolder.Companion.get(this.textViewValidity.getContext()).color(ThemeHolder.ThemeColor.textSecondary), FADED_TEXT_ALPHA));
        this.textViewTitleValidity.setTextColor(
                ColorUtils.setAlphaComponent(
                        ThemeHolder.Companion.get(this.textViewValidity.getContext()).color(ThemeHolder.ThemeColor.textSecondary), FADED_TEXT_ALPHA));
        this.separator.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                        ThemeHolder.Companion.get(this.textViewValidity.getContext()).color(ThemeHolder.ThemeColor.textSecondary), 51));
    }
}
