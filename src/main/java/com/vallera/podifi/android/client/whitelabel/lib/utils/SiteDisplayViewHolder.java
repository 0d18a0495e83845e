/*
 * Holds the views of one site card and tints them from the theme's textSecondary color when it is
 * built. The title keeps that color as it is. The address and the distance use a faded copy of it,
 * and the separator and card background use even more transparent copies. Instances are made only
 * through the static get method.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;

/**
 *
 * View holder for the views of a site detail card
 *
 */
public class SiteDisplayViewHolder extends RecyclerView.ViewHolder {
    /** Alpha for faded text colors */
    private static final int FADED_TEXT_ALPHA = 204;
    public View separator;
    public View view;
    public RelativeLayout cardView;
    public ImageView imageView;
    public ThemedTextView siteTitleText;
    public ThemedTextView siteDistanceText;
    public ThemedTextView siteAddressText;

    // ------------------------------------------------------> Constructors & Initialization
    private SiteDisplayViewHolder(View view) {
        super(view);

        this.view = view;
        cardView = view.findViewById(R.id.site_detail_card);
        imageView = view.findViewById(R.id.card_resource_iv);
        siteTitleText = view.findViewById(R.id.site_title_text);
        siteDistanceText = view.findViewById(R.id.site_distance_text);
        siteAddressText = view.findViewById(R.id.site_address_text);
        separator = view.findViewById(R.id.site_cell_separator);

        // Must run after the lookups above, because it styles the fields they fill.
        setUpViews();
    }

    public static SiteDisplayViewHolder get(View view){
        return new SiteDisplayViewHolder(view);
    }

    //Apply theme colors to the views
    private void setUpViews(){
        // The title uses the theme color with its own alpha unchanged, so it stands out against
        // the faded lines below it.
        siteTitleText.setTextColor(ThemeHolder.Companion.get(siteTitleText.getContext())
                .color(ThemeHolder.ThemeColor.textSecondary));

        int distanceTextColor = ThemeHolder.Companion.get(
                        siteDistanceText.getContext()).color(ThemeHolder.ThemeColor.textSecondary);

        // setAlphaComponent swaps only the alpha channel for FADED_TEXT_ALPHA and keeps the RGB,
        // so address and distance share one faded tint.
        siteAddressText.setTextColor(ColorUtils.setAlphaComponent(distanceTextColor, FADED_TEXT_ALPHA));
        siteDistanceText.setTextColor(ColorUtils.setAlphaComponent(distanceTextColor, FADED_TEXT_ALPHA));

        separator.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(separator.getContext())
                .color(ThemeHolder.ThemeColor.textSecondary), 51)); //20% opaque

        // view is the item's root, so this tints the whole card behind its content.
        view.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(view.getContext())
                .color(ThemeHolder.ThemeColor.textSecondary), 26)); //10% opaque
    }
}
