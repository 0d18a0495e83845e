package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * Holder of a detail page's header image.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    private ImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.detail_image_iv);
    }

    public static ImageViewHolder get(View view) {
        return new ImageViewHolder(view);
    }
}
