package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import timber.log.Timber;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link androidx.fragment.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	/**
	 * Updates the strip and scroll position, then forwards each event to
	 * mViewPagerPageChangeListener. This is why outside listeners must be registered through
	 * setOnPageChangeListener.
	 */
	public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		private InternalViewPagerListener() {
		}

		public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
			int tabStripChildCount = mTabStrip.getChildCount();
			// The pager may report a page that has no tab, for example before the strip is
			// populated.
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount))
				return;
			mTabStrip.onViewPagerPageChanged(position, positionOffset);

			View selectedTitle = mTabStrip.getChildAt(position);
			// Scrolls part of the way toward the next tab as the swipe progresses. With an offset
			// of 0.5 and a tab 200px wide, the strip scrolls 100px past the tab's left edge.
			int extraOffset = null != selectedTitle ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);

			if (null != mViewPagerPageChangeListener)
				mViewPagerPageChangeListener
						.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		public void onPageScrollStateChanged(int state) {


			mScrollState = state;
			if (null != mViewPagerPageChangeListener)
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
		}

		public void onPageSelected(int position) {
			// While dragging or settling, onPageScrolled already moves the indicator. Doing it
			// here too would make it jump, so this only applies when the page changes without a
			// scroll.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);

			}
			if (null != mViewPagerPageChangeListener)
				mViewPagerPageChangeListener.onPageSelected(position);
		}
	};

	public interface TabColorizer {

		/**
		 * @param position
		 *            Position of the item requesting the color
		 * @return Color to be used.
		 */
		int getIndicatorColor(int position);

		/**
		 * @param position
		 *            Position of the item requesting the color
		 * @return Color to be used.
		 */
		int getDividerColor(int position);

	}

	private static final int TAB_VIEW_PADDING_DIPS = 16;

	private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

	private static final int TITLE_OFFSET_DIPS = 24;

	private ViewPager mViewPager;

	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	private final SlidingTabStrip mTabStrip;

	private final int mTitleOffset;

	private int mTabViewLayoutId;
	private int mTabViewTextViewId;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs,
							int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// Converted from dp to pixels. At density 2.0, 24dp becomes 48px.
		mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources()
				.getDisplayMetrics().density);

		mTabStrip = new SlidingTabStrip(context);
		Timber.d("Adding view to tab strip");

		addView(mTabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		final OnClickListener tabClickListener = new TabClickListener();

		// The pager must already have an adapter when setViewPager is called.
		int numTabs = adapter.getCount();
		// If we are working with 4 or less tabs/titles, spread the titles to fill up some more room
		boolean expandTabs = (numTabs <= 4);

		for (int i = 0; i < numTabs; i++) {
			View tabView = null;
			TextView tabTitleView = null;

			// If the custom layout lacks mTabViewTextViewId, tabTitleView stays null. The tab is
			// then titled only if its root is itself a TextView.
			if (mTabViewLayoutId != 0) {

				// If there is a custom tab view layout id set, try and inflate it
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
						false);
				tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
			}

			if (tabView == null) {
				tabView = createDefaultTabView(getContext(), expandTabs);
			}

			if (tabTitleView == null && tabView instanceof TextView) {
				tabTitleView = (TextView) tabView;
			}

			if (null != tabTitleView) {
				CharSequence pageTitle = adapter.getPageTitle(i);

				tabTitleView.setText(pageTitle);
				tabTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_textcolor));
			}

			if (null != tabView) {
				tabView.setOnClickListener(tabClickListener);
				// The tag holds the index, but TabClickListener matches tabs by identity, not by
				// this tag.
				tabView.setTag(i);

				Timber.d("Adding tab strip view ...");
				// Remove the view from a previous parent if necessary before adding the view to
				// the tab strip parent.
				ViewGroup parent = (ViewGroup) tabView.getParent();
				if (null != parent) {
					parent.removeView(tabView);
				}
				Timber.d("Adding view to tab strip (tabview)");
				mTabStrip.addView(tabView);
			}
		}
	}

	private void scrollToTab(int position, int offsetPixels) {
		final int tabStripChildCount = mTabStrip.getChildCount();
		if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
			return;
		}

		View selectedChild = mTabStrip.getChildAt(position);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + offsetPixels;

			// The first tab at rest scrolls to 0. Otherwise mTitleOffset of the previous tab stays
			// visible. For example, left 300 with offset 48 gives scrollTo(252).
			if (position > 0 || offsetPixels > 0) {
				// If we're not at the first child and are mid-scroll, make sure we obey the
				// offset
				targetScrollX -= mTitleOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	public TextView createDefaultTabView(Context context, boolean expandTab) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		TypedValue outValue = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		textView.setBackgroundResource(outValue.resourceId);

		textView.setAllCaps(true);

		// 16dp applied on all four sides, so it becomes 32px at density 2.0.
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		Timber.d("Expand:" + expandTab);
		if (expandTab) {
			// Every default tab gets the same weight, so extra width is shared equally among them.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					0.5f);
			textView.setLayoutParams(lp);
		}

		return textView;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mViewPager != null) {
			// Realigns the strip with the pager's current page whenever the view is attached
			// again.
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Set the custom {@link TabColorizer} to be used.
	 *
	 * If you only require simple custmisation then you can use
	 * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
	 * similar effects.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * Sets the custom layout to be inflated for the tab views and the id of the text view inside it
	 * that receives the page title.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	/**
	 * Sets the colors to be used for the tab dividers. These colors are treated as a
	 * circular array. Providing one color will mean that all dividers use the same color.
	 */
	public void setDividerColors(int... colors) {
		mTabStrip.setDividerColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
	 * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 *
	 * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * Sets the colors to be used for the underline indicator. These colors are treated as a circular
	 * array. Providing one color will mean that all tabs are indicated with the same color.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		mTabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the pager content
	 * (number of tabs and tab titles) does not change after this call has been made.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are always cleared, so passing null leaves an empty strip.
		mTabStrip.removeAllViews();

		mViewPager = viewPager;
		if (viewPager != null) {
			// This replaces any listener set directly on the pager.
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	public class TabClickListener implements OnClickListener {

		private TabClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Clicks from views that are no longer in the strip are ignored.
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				if (v == mTabStrip.getChildAt(i)) {
					Timber.d("Tab strip setting current item");
					mViewPager.setCurrentItem(i);
					return;
				}
			}
		}

	}

}
