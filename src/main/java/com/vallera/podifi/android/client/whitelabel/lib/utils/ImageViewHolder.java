/*
 * Looks up the three views of the detail header layout once per row, so binding need not search
 * the view tree again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * Holder of a detail page's header image.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    /**
     * Text shown over the image (a gift card's balance).
     */
    public TextView textView;

    public FrameLayout container;

    /**
     * A view id missing from the inflated layout leaves its field null, so binding code must allow
     * for that.
     */
    private ImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.detail_image_iv);
        this.textView = itemView.findViewById(R.id.detail_image_tv);
        this.container = itemView.findViewById(R.id.detail_image_container);
    }

    /**
     * This static factory is the only way to build a holder, since the constructor is private.
     */
    public static ImageViewHolder get(View view) {
        return new ImageViewHolder(view);
    }
}
