/*
 * Defines what an adapter implements so StickyRecyclerHeadersDecoration can read each row's header
 * id, then create and bind the single header holder it draws.
 */
package uk.co.galvibex.orderui.menu.widgets.stickyheaders;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows are grouped under headers; rows with the same header id share one.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
