/*
 * Wraps one home-screen row view for a RecyclerView and adds no state or behaviour to the base
 * holder.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one home-screen row; the style that made it knows its views.
 */
public class HeroViewHolder extends RecyclerView.ViewHolder {

    public HeroViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
