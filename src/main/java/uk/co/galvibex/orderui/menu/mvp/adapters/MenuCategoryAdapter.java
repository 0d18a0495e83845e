/*
 * RecyclerView adapter over its own copy of the category list: each row shows a category name and
 * passes its id to the Listener when tapped, and updateData swaps the whole list.
 */
package uk.co.galvibex.orderui.menu.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.orderui.R;

/**
 * The category list of the side drawer; a tap reports the category's id.
 */
public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.ViewHolder> {

    public interface Listener {
        void onCategoryClicked(int headerId);
    }

    /**
     * The adapter's own list, so later changes to the caller's list never reach the RecyclerView
     * unannounced.
     */
    private final List<OrderCategoryResponse> mCategories = new ArrayList<>();
    private final Listener mListener;

    public MenuCategoryAdapter(List<OrderCategoryResponse> categories, Listener listener) {
        mListener = listener;
        mCategories.addAll(categories);
    }

    public void updateData(List<OrderCategoryResponse> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        // The whole list is redrawn, since no finer change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fp_orderui_menu_category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderCategoryResponse category = mCategories.get(position);
        holder.mName.setText(category.name());
        // The listener captures this row's category at bind time, so a rebound holder reports its
        // new category.
        holder.itemView.setOnClickListener(v -> mListener.onCategoryClicked(category.id()));
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder instead of on every bind.
         */
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.menu_category_name);
        }
    }
}
