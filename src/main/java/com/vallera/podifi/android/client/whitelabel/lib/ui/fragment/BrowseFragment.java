/*
 * Shows a browse screen with one tab per tag. Tabs come from the tags in the application's
 * displayable cache; when the cache is empty, an SDK tag search runs instead, and its listener
 * caches the result and rebuilds the tabs. On resume the tab to select is taken from the fragment
 * arguments, or else from preferences. On pause the selected tab name is written back to
 * preferences so the next resume restores it. A swipe refresh is passed on to the current tab
 * fragment, which reaches this fragment through a weakly held container provider.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SlidingTabItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SwipeRefreshAware;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SwipeRefreshHandler;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Browse fragment that shows one tab per tag
 */
public class BrowseFragment extends BasePagerFragment implements SwipeRefreshAware {

    /**
     * Argument keys, prefixed with the BrowseTabFragment class name.
     */
    private static final String BUNDLE_KEY_SELECTED_TAG_NAME = BrowseTabFragment.class.getName() + ".selectedTagName";
    private static final String BUNDLE_KEY_MODE = BrowseTabFragment.class.getName() + ".mode";
    private static final String BUNDLE_KEY_WALLET_NEEDS_REFRESH = BrowseTabFragment.class.getName() + ".walletNeedsRefresh";

    /**
     * Created in onCreate before any populateTabs call and handed to every tab fragment, which
     * reads it when its fragment is created.
     */
    private BrowseTabFragment.BrowseContainerFragment browseContainerFragment;

    /**
     * Name of the tab to select when tabs are built; set in onResume from the arguments or
     * preferences and cleared in onPause.
     */
    private String initiallySelectedTagName;

    private SearchView searchView;

    /**
     * Receives the tag search result, caches the tags and fills the tabs
     */
    private final MessageListener<SearchResultMessage> loadTagsListener = new MessageListener<SearchResultMessage>() {
        @Override
        public void onMessage(SearchResultMessage searchResultMessage) {
            Timber.d("Load tags msg:" + searchResultMessage.getType());
            switch (searchResultMessage.getType()) {
                case SUCCESS:
                    List<Tag> tags = searchResultMessage.getResult().getTags();
                    ArrayList<Tag> views = new ArrayList<>();
                    WhiteLabelApplication application = getApp();

                    // If the application is gone or the search returned no tags, the cache is not
                    // updated, so the next resume searches again.
                    boolean tagsAreEmpty = tags.isEmpty();
                    if (application != null && !tagsAreEmpty) {
                        application.getDisplayableCache().putTags(searchResultMessage.getResult().getTags());
                        views.addAll(tags);
                    } else {
                        Timber.d("Loaded tags list is empty");
                    }
                    // With an empty list this leaves no tabs and selects nothing.
                    populateTabs(views);
                    break;
                // Failed searches leave the current tabs unchanged.
                case FAILED_NO_CONNECTION:
                case FAILED:
                default:
                    break;
            }
            // Runs for every outcome so the refresh indicator started in onResume does not keep
            // spinning after a failure.
            stopSwipeRefreshingDisable();
        }
    };

    /**
     * Empty constructor needed by FragmentManager.
     */
    public BrowseFragment() {
    }

    /**
     * Creates new instance of this fragment
     */
    public static BrowseFragment newInstance() {
        return new BrowseFragment();
    }

    /**
     * Creates new instance of this fragment with initially selected tab
     */
    public static BrowseFragment newInstance(String initiallySelectedTagName, boolean isJumpToWallet, boolean hasWalletNeedsRefresh) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_SELECTED_TAG_NAME, initiallySelectedTagName);
        // The mode flag is removed again in onCreate, so it does not survive into later creations.
        args.putBoolean(BUNDLE_KEY_MODE, isJumpToWallet);
        args.putBoolean(BUNDLE_KEY_WALLET_NEEDS_REFRESH, hasWalletNeedsRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one lazily created tab per tag, in list order, and selects the tab whose name exactly
     * matches initiallySelectedTagName; with duplicate names the last match wins, and with no
     * match selectTab gets null. Example: tags News and Sports with "Sports" stored give two tabs,
     * with the second selected.
     */
    private void populateTabs(List<Tag> tags) {
        boolean noConsumer = getApp() == null || getApp().getConsumer() == null;
        boolean tagsAreEmpty = tags.isEmpty();

        // The else branch is reached only when there is no consumer and the tag list is empty; it
        // clears the tabs without selecting one.
        if (!noConsumer || !tagsAreEmpty) {
            // Consumer is not null or tags are not empty

            ArrayList<SlidingTabItem> views = new ArrayList<>();
            SlidingTabItem initiallySelectedTab = null;
            for (final Tag tag : tags) {
                // Colors are resolved through getContext(), so this needs the fragment to be
                // attached.
                SlidingTabItem tab = new SlidingTabItem(tag.getName(),
                        ContextCompat.getColor(getContext(), R.color.fragment_browse_actionbar_tab_indicator),
                        ContextCompat.getColor(getContext(), R.color.fragment_browse_actionbar_tab_separator)) {
                    @Override
                    public Fragment onCreateFragment() {
                        // Reads browseContainerFragment when the tab's fragment is first created,
                        // not when the tab item is built.
                        return BrowseTabFragment.newInstance(tag, browseContainerFragment);
                    }
                };
                views.add(tab);
                if (initiallySelectedTagName != null && tag.getName().equals(initiallySelectedTagName)) {
                    initiallySelectedTab = tab;
                }
            }
            updateTabs(views);
            selectTab(initiallySelectedTab);
        } else {
            updateTabs(new ArrayList<SlidingTabItem>());
        }
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        return false;
    }

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_MORE_BROWSE);
    }

    @Override
    public boolean isSwipeRefreshable() {
        return false;
    }

    @Override
    public void notifyOnSwipeRefresh() {
        //forwards the swipe refresh to the currently selected tag fragment
        Fragment currentFragment = getCurrentFragment();
        Timber.d("notifyOnSwipe refresh!");
        Timber.d("notifyOnSwipeRefresh(), current frag:" + currentFragment);
        if (currentFragment != null) {
            // The cast requires every tab fragment to implement SwipeRefreshHandler; any other
            // fragment type throws ClassCastException here.
            SwipeRefreshHandler currentSwipeHandler = (SwipeRefreshHandler) currentFragment;
            currentSwipeHandler.handleSwipeRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before populateTabs below so the tabs built here get a non-null container.
        browseContainerFragment = new BrowseContainerFragmentProvider(this);

        if (getArguments() != null) {
            getArguments().remove(BUNDLE_KEY_MODE);
        }

        Timber.d("onCreate(), initially selected tab:" + initiallySelectedTagName);

        // Unlike populateTabs, this assumes getApp() is not null.
        DisplayableCache cache = getApp().getDisplayableCache();
        boolean tagsAreEmpty = cache.getTags().isEmpty();
        boolean noConsumer = getApp().getConsumer() == null;

        if (!noConsumer || !tagsAreEmpty) {
            // Consumer is not null or tags are not empty
            populateTabs(cache.getTags());
        }

        // The options menu is enabled only when the cached configuration turns search on.
        if (getApp().getDisplayableCache().getConfiguration().isSearchEnabled()) {
            setHasOptionsMenu(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        Bundle args = getArguments();
        // Removing the argument makes an explicit selection from newInstance apply only once;
        // later resumes fall back to the saved preference.
        if (args != null && args.containsKey(BUNDLE_KEY_SELECTED_TAG_NAME)) {
            args.remove(BUNDLE_KEY_SELECTED_TAG_NAME);
        }

        Timber.d("onPause()");

        // Cleared so a stale name cannot steer a rebuild before the next onResume sets it again.
        initiallySelectedTagName = null;
        String selectedTabName = getSelectedTabName();

        Timber.d("Selected tab name saving:" + selectedTabName);
        getApp().getPreferences().setSelectedBrowseTab(selectedTabName);
        Timber.d("Saved tab name:" + selectedTabName);

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // An explicit argument takes priority over the saved preference.
        initiallySelectedTagName = args != null ? args.getString(BUNDLE_KEY_SELECTED_TAG_NAME) : null;

        Timber.d("onResume() initially selected tag name=" + initiallySelectedTagName);

        if (initiallySelectedTagName == null) {
            initiallySelectedTagName = getApp().getPreferences().getSelectedBrowseTab();
        }

        Timber.d("onResume() initially selected tag name from save: " + initiallySelectedTagName);

        List<Tag> tags = getApp().getDisplayableCache().getTags();

        // Tabs are rebuilt here even if onCreate already built them, so that the name resolved
        // above is selected.
        if (!tags.isEmpty()) {
            populateTabs(tags);
        } else {
            // Shows an empty tab strip and the refresh indicator while the search runs;
            // loadTagsListener fills the tabs and stops the indicator.
            populateTabs(new ArrayList<Tag>());
            Timber.d("Tags is empty!");
            startSwipeRefreshing();

            Search.Builder tagsSearchBuilder = new Search.Builder();
            // Asks only for tag resources, near the last known location.
            tagsSearchBuilder.addType(SearchResourceTypes.tagType());
            tagsSearchBuilder.setLocation(getApp().getLastKnownLocation());

            getSdk().search(loadTagsListener, tagsSearchBuilder.build());
        }


    }

    @Override
    public void onSwipeRefresh() {
        // This fragment is not itself refreshable, so a refresh reaching it only stops the
        // indicator; tab refreshes go through notifyOnSwipeRefresh.
        Timber.d("onSwipeRefresh called");
        stopSwipeRefreshingDisable();
    }

    /**
     * Gives the tab fragments access to this fragment's action bar title and swipe refresh
     */
    public static class BrowseContainerFragmentProvider implements BrowseTabFragment.BrowseContainerFragment {
        /**
         * Returns a null title and ignores refresh requests once the fragment has been collected.
         */
        private final WeakReference<BrowseFragment> fragmentRef;

        /**
         * Creates a browse container. It's a weak reference to avoid the tab fragment keeping
         * {@link BrowseFragment} in memory indefinitely.
         */
        public BrowseContainerFragmentProvider(BrowseFragment browseFragment) {
            fragmentRef = new WeakReference<>(browseFragment);
        }

        @Override
        public String getContainerActionBarTitle() {
            BrowseFragment fragment = fragmentRef.get();
            return fragment != null ? fragment.getActionBarTitle() : null;
        }

        @Override
        public void notifyOnSwipeRefresh() {
            BrowseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyOnSwipeRefresh();
            }
        }
    }
}
