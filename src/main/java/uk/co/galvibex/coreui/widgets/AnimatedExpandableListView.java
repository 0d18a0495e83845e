/*
 * Expandable list that fades in a group's child rows when that group is opened through
 * expandGroupWithAnimation. The list marks the group on its adapter, but only if the adapter is an
 * AnimatedExpandableListAdapter. The adapter then starts an alpha animation on each child view it
 * returns for that group, and returning the last child clears the mark. Collapsing calls the
 * standard collapse directly.
 */
package uk.co.galvibex.coreui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose groups open and close with their children fading in.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Fade length in milliseconds, the unit AlphaAnimation.setDuration takes.
     */
    private static final long ANIMATION_DURATION = 200;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The mark is set before expandGroup so that the child views built for this expansion already
     * see it. With any other adapter type this is a plain expand.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        AnimatedExpandableListAdapter adapter = getAnimatedAdapter();
        if (adapter != null) {
            adapter.mAnimateGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    private AnimatedExpandableListAdapter getAnimatedAdapter() {
        return getExpandableListAdapter() instanceof AnimatedExpandableListAdapter
                ? (AnimatedExpandableListAdapter) getExpandableListAdapter() : null;
    }

    /**
     * Adapter whose real children are given by {@link #getRealChildrenCount(int)} and
     * {@link #getRealChildView}; the children of a group just expanded fade in.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Group whose children fade in next, or -1 for none. The outer list sets it, and it is
         * cleared once the last child of that group has been returned.
         */
        private int mAnimateGroup = -1;

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A null view is returned untouched and does not clear the mark.
            if (groupPosition == mAnimateGroup && view != null) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(ANIMATION_DURATION);
                view.startAnimation(fadeIn);
                if (isLastChild) {
                    mAnimateGroup = -1;
                }
            }
            return view;
        }
    }
}
