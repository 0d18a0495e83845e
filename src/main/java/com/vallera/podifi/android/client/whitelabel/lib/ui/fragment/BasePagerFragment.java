/*
 * Shows a ViewPager of child fragments with a TabLayout above it, both driven by one list of
 * SlidingTabItem. updateTabs refills that list on the UI thread, notifies the adapter and sets up
 * the tabs again. The nested adapter holds the same list instance, so page count, titles and
 * fragments follow it directly. onViewCreated builds the adapter and tabs and onDestroyView drops
 * them. Pager state goes into the saved Bundle and is restored after the view exists. The adapter
 * records live page fragments by position so getCurrentFragment can return the shown page.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SlidingTabItem;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * <p>
 * Implements the generic pager that has sliding tabs on top.
 * </p><p>
 * NOTE: For each tab item there may be a sub-fragment as well!
 * </p>
 */
public class BasePagerFragment extends BaseFragment {

  /**
   * The class-name prefix keeps this key apart from other keys written into the same Bundle.
   */
  private static final String KEY_STATE_PAGER =
          BasePagerFragment.class.getName() +
                  ".pagerState";
  /**
   * This list lives on the fragment rather than the view, so tabs given before the view exists are
   * used once onViewCreated runs; it is changed in place, never reassigned, because the adapter
   * keeps a reference to it.
   */
  private final List<SlidingTabItem> slidingTabs = new ArrayList<>();
  /**
   * Null before onViewCreated and after onDestroyView.
   */
  private FragmentPagingAdapter mAdapter;
  private TextView emptyTextView;
  private ViewPager viewPager;
  private TabLayout tabLayout;

  /**
   * Set up the tabs in pager fragment
   */
  private void setupTabs(View view) {
    // When called from updateTabs before the view exists, getView gives null and nothing is done;
    // onViewCreated applies the list later.
    if (view == null) {
      view = getView();
    }

    if (view != null) {
      tabLayout = view.findViewById(R.id.fragment_pager_tabs);

      // With no tabs, only the empty text is shown.
      if (slidingTabs.isEmpty()) {

        emptyTextView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
      } else if (slidingTabs.size() == 1) {

        // Only one getItem. Remove the tabs and make that item full size.
        tabLayout.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
      } else {
        emptyTextView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        // Fills the tab strip from the adapter, one tab per page with getPageTitle as its text.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // More than two items scroll; fewer should just fit in available space
        if (slidingTabs.size() > 2) {
          tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
          tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        final TabLayout.TabLayoutOnPageChangeListener tabLayoutPageChangeListener =
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout);

        // Passes each pager callback on to the TabLayout listener so the selected tab and
        // indicator follow swipes.
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                  @Override
                  public void onPageScrollStateChanged(final int state) {
                    tabLayoutPageChangeListener.onPageScrollStateChanged(state);
                  }

                  @Override
                  public void onPageScrolled(
                          final int position, final float positionOffset,
                          final int positionOffsetPixels
                  ) {
                    tabLayoutPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                  }

                  @Override
                  public void onPageSelected(final int position) {
                    tabLayoutPageChangeListener.onPageSelected(position);
                  }
                }
        );
      }
    }
  }

  /**
   * @return the registered fragment of the current page inside the pager
   */

  public Fragment getCurrentFragment() {
    // Returns the page on screen, or null if it is not instantiated yet; mAdapter is null
    // outside the view lifecycle.
    return mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
  }

  public String getSelectedTabName() {
    // Returns the current page's title, or an empty string when the position is past the list, for
    // example after the list has shrunk.
    final int currentItem = viewPager.getCurrentItem();
    Timber.d("Selected tab position:%s", currentItem);

    if (currentItem < slidingTabs.size()) {
      return slidingTabs.get(currentItem).getTitle().toString();
    }

    Timber.e("Somehow the pager pos exceeds tab number!");
    return "";
  }

  @Override
  public View onCreateView(
          final LayoutInflater inflater, final ViewGroup container,
          final Bundle savedInstanceState
  ) {
    Timber.d("onCreateView()");
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_pager, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Timber.d("onDestroy()");
  }

  @Override //From Fragment, created in onViewCreated
  public void onDestroyView() {
    super.onDestroyView();

    // The fragment can outlive its view, so view references and the adapter are cleared here; the
    // pager's adapter is unset first so it no longer points at this adapter.
    emptyTextView = null;

    if (viewPager != null) {
      viewPager.setAdapter(null);
      viewPager = null;
    }

    tabLayout = null;
    mAdapter = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    Timber.d("onPause()");
  }

  @Override
  public void onSaveInstanceState(@NonNull final Bundle outState) {
    super.onSaveInstanceState(outState);

    // Only saved while a view exists; otherwise the Bundle gets no pager key and
    // onViewStateRestored does nothing.
    if (viewPager != null) {
      final Parcelable pagerState = viewPager.onSaveInstanceState();
      outState.putParcelable(KEY_STATE_PAGER, pagerState);
    }
  }

  @Override
  public void onSwipeRefresh() {
    Timber.d("Base pager fragment, on swipe refresh!");
  }

  @Override //From Fragment
  public void onViewCreated(
          @NonNull final View view, final Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);

    viewPager = view.findViewById(R.id.fragment_pager_pager);
    emptyTextView = view.findViewById(R.id.fragment_pager_empty_tv);

    Timber.d("View pager:%s", viewPager);

    // Create adapter
    mAdapter = new FragmentPagingAdapter(getChildFragmentManager(), slidingTabs);

    // Set the pager with an adapter
    viewPager.setAdapter(mAdapter);

    setProcessOnlyHorizontalSwipesForPaging(viewPager);

    // Tabs are set up from the current list here; updateTabs sets them up again when it changes.
    setupTabs(view);
  }

  @Override //From Fragment
  public void onViewStateRestored(final Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    // Runs after onViewCreated, so the pager already has its adapter when its saved position is
    // applied.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(KEY_STATE_PAGER)) {
        final Parcelable pagerState = savedInstanceState.getParcelable(KEY_STATE_PAGER);

        if (viewPager != null) {
          viewPager.onRestoreInstanceState(pagerState);
        }
      }
    }
  }

  /**
   * Matches by title: titles A, B, C and a tab titled B give i = 1, so the pager jumps to page 1
   * without animation, then the strip is scrolled to the tab with the same text and selected. If
   * no title matches, nothing changes.
   */
  public void selectTab(final SlidingTabItem tabToSelect) {
    if (tabToSelect == null) {
      Timber.d("Cannot select NULL tab");
      return;
    }

    if ((viewPager == null) || (tabLayout == null)) {
      Timber.e("Cannot select tab as view pager or tablayout is null");
      return;
    }

    // Rebuilds the tabs from the adapter so the tab search below sees the current pages.
    tabLayout.setupWithViewPager(viewPager);

    Timber.d("Selecting tab:%s", tabToSelect.getTitle());
    final CharSequence tabName = tabToSelect.getTitle();
    int i = 0;

    for (final SlidingTabItem next : slidingTabs) {
      if (next.getTitle().equals(tabName)) {

        Timber.d("Setting current item for tab");
        viewPager.setCurrentItem(i, false);
        try {
          final int tabCount = tabLayout.getTabCount();
          for (int j = 0; j < tabCount; j++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(j);

            if ((tab != null) && (tab.getText() != null) && tab.getText().equals(tabName)) {
              final int position = tab.getPosition();
              Timber.d("Scroll position:%s", position);
              // Offset 0 places the strip exactly on the tab, and true also moves the selection
              // indicator.
              tabLayout.setScrollPosition(position, 0f, true);
              tab.select();
              Timber.d("Tab selected ...");
              return;
            }
          }
        } catch (final Exception e) {
          Timber.w(e, "Exception when selecting tab:%s", tabName);
        }

        // Stops at the first match, so with duplicate titles the first such page is chosen.
        break;
      }

      i++;
    }
  }

  public void updateTabs(final List<SlidingTabItem> items) {
    // Views and the adapter are touched, so the work runs on the UI thread. The items are copied
    // into the fragment's own list, so later changes to the caller's list are not seen. A null
    // list fails at size() and is logged by the catch below.
    ViewUtils.runOnUiThread(() -> {
      try {
        Timber.d("Updating tabs with getItems:%s", items.size());
        slidingTabs.clear();
        slidingTabs.addAll(items);

        // Notify adapter
        if (mAdapter != null) {
          // Combined with getItemPosition returning POSITION_NONE, this makes the pager drop and
          // rebuild every page.
          mAdapter.notifyDataSetChanged();
        } else {
          Timber.d("Could not notify adapter as it is null");
        }

        Timber.d("Setting tabs from pager adapter now");
        setupTabs(getView());
      } catch (Exception e) {
        Timber.e(e, "Failed to update tabs");
      }
    });
  }

  /**
   * Adapter for FragmentPager: It represents the fragments in those ViewPager
   */
  public static class FragmentPagingAdapter extends FragmentPagerAdapter {

    /**
     * Page position to live fragment; filled in instantiateItem and cleared in destroyItem, so it
     * holds only pages the pager currently keeps.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private final List<SlidingTabItem> slidingTabs;

    public FragmentPagingAdapter(final FragmentManager fm,
                                 final List<SlidingTabItem> slidingTabs) {
      super(fm);
      this.slidingTabs = slidingTabs;
    }

    @Override
    public void destroyItem(
            @NonNull final ViewGroup container, final int position,
            @NonNull final Object object
    ) {
      Timber.d("Destroying fragment at pos:%s", position);
      registeredFragments.remove(position);

      Timber.d("Registeredfragments after destroy:%s", this.registeredFragments.size());
      super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
      return slidingTabs.size();
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
      // Treats every page as removed on each data change, so no page keeps a fragment from the old
      // list.
      return POSITION_NONE;
    }

    @Override
    public long getItemId(final int position) {
      // FragmentPagerAdapter tags fragments by this id. The title hash in the upper 32 bits and
      // the position in the lower bits give a new id when a different title lands on the same
      // position: hash 5 at position 2 gives 5 * 2^32 + 2 = 21474836482. A new id means a new
      // fragment instead of the old one.
      final long titleHash = String.valueOf(slidingTabs.get(position).getTitle()).hashCode();
      return (titleHash << 32) + position;
    }

    @Override
    public Fragment getItem(final int position) {
      Timber.d("Getting item at pos:%s", position);
      // Called only when the fragment manager has no fragment tagged with this position's id.
      return slidingTabs.get(position).onCreateFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // When the view pager is asked for the page title, we can respond with our label.
      final CharSequence title = slidingTabs.get(position).getTitle();
      Timber.d("Title is:%s", title);
      return title;
    }

    public Fragment getRegisteredFragment(int position) {
      // Looks up by page position; null is returned when no fragment is registered for it.
      return registeredFragments.get(position);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
      // The superclass returns the fragment already held by the manager, or a new one from
      // getItem; either way it is recorded for its position.
      final Fragment fragment = (Fragment) super.instantiateItem(container, position);
      Timber.d("Instantiating fragment at pos:" + position + " frag:" + fragment);
      registeredFragments.put(position, fragment);
      return fragment;
    }
  }
}
