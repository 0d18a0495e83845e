/*
 * Keeps one header view holder and rebinds it only when the top row's header id changes. Because
 * this class never adds the header to the RecyclerView, it measures and lays it out by hand, then
 * paints it in onDrawOver above the rows. mHeader and mHeaderId carry that cache from frame to
 * frame, and the adapter supplies the ids and the binding.
 */
package uk.co.galvibex.orderui.menu.widgets.stickyheaders;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the topmost visible row over the top of the list, pushed up by the next
 * group's first row as it arrives.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private RecyclerView.ViewHolder mHeader;
    /**
     * Long.MIN_VALUE marks that nothing is bound yet, so the first call binds unless the adapter
     * itself returns that id.
     */
    private long mHeaderId = Long.MIN_VALUE;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        if (mHeader == null) {
            mHeader = mAdapter.onCreateHeaderViewHolder(parent);
        }
        // The header is bound only when the id changes, so a group's header binds once while its
        // rows scroll beneath it.
        if (headerId != mHeaderId) {
            mAdapter.onBindHeaderViewHolder(mHeader, position);
            mHeaderId = headerId;
        }
        View header = mHeader.itemView;
        // A holder created without layout params is given full width and wrap-content height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the header take its natural height, while its width is forced
        // to the list's width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // The header is laid out at the origin, and its on-screen position comes from the canvas
        // translation in onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn while the list has no visible children or the adapter is empty.
        if (parent.getChildCount() == 0 || mAdapter.getItemCount() == 0) return;
        View top = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(top);
        // Frames where the top child has no adapter position, such as a row being removed, draw no
        // header.
        if (position == RecyclerView.NO_POSITION) return;
        View header = getHeaderView(parent, position);
        int offset = 0;
        // The loop finds the first visible row from a different group, whose top may push the
        // header up.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION
                    && mAdapter.getHeaderId(childPosition) != mAdapter.getHeaderId(position)) {
                // For example, a header 60 tall with the next group's row at top 40 gives an
                // offset of -20, sliding the header up by 20. At top 80, the min keeps the offset
                // at 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        // Saving and restoring the canvas keeps the translation from affecting later drawing on
        // the same canvas.
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
