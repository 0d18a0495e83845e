/*
 * Turns app bar offset callbacks into two events and reports only when the state flips between
 * fully collapsed and not. Nothing is reported until init registers this object on the app bar.
 */
package uk.co.galvibex.coreui.widgets;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells the listener whether the app bar is fully collapsed or still scrolling.
 */
public class AppBarLayoutManager implements AppBarLayout.OnOffsetChangedListener {

    public interface AppBarLayoutOffsetListener {
        void onScrolling();

        void onFullyScrolled();
    }

    private final AppBarLayout mAppBarLayout;
    private final AppBarLayoutOffsetListener mListener;
    /**
     * Null until the first offset callback, so that first callback always reports one of the two
     * states.
     */
    private Boolean mFullyScrolled;

    public AppBarLayoutManager(AppBarLayout appBarLayout, AppBarLayoutOffsetListener listener) {
        mAppBarLayout = appBarLayout;
        mListener = listener;
    }

    public void init() {
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets run from zero down to minus the scroll range. With a range of 300, an offset of
        // -300 counts as fully scrolled and -150 as scrolling.
        boolean fullyScrolled = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        if (mFullyScrolled == null || mFullyScrolled != fullyScrolled) {
            mFullyScrolled = fullyScrolled;
            if (fullyScrolled) {
                mListener.onFullyScrolled();
            } else {
                mListener.onScrolling();
            }
        }
    }
}
