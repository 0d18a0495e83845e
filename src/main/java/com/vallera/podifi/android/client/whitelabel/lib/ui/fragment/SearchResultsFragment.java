/*
 * Shows a list of sites found through the SDK search and keeps it in step with the search text the
 * host passes in. Results come from the displayable cache when it has sites; otherwise an SDK site
 * search runs near the last known location. Each search reply comes back through
 * searchFilterResultListener, which updates allSites, tells the host listener and refreshes the
 * adapter. The host must register its listener with setSearchFilterResultListener before any
 * results arrive, because the listener is called without a null check.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SearchResultsAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchResultsFragment extends BaseFragment {

    /**
     * Argument key that newInstance writes and getIsFullScreen reads. It is prefixed with the
     * class name so it cannot clash with other argument keys.
     */
    private static final String KEY_IS_FULL_SCREEN =
        SearchResultsFragment.class.getName() + ".isFullScreen";

    private RecyclerView recyclerView;
    private SearchResultsAdapter resultsAdapter;
    /**
     * The list the adapter shows. It is replaced by cache reads and search replies, and
     * animateAfterFilter pushes it into the adapter.
     */
    private List<Site> allSites;
    private List<Site> filteredSites;
    private SearchResultsFragmentListener listener;
    private LinearLayoutManager layoutManager;

    /**
     * Created in onCreate and passed to every SDK search, so replies come back to this fragment.
     */
    private FragmentMessageListener<SearchResultMessage> searchFilterResultListener;

    /**
     * Hands the current allSites to the adapter and scrolls to the first row, so a new result list
     * is never shown part-way down.
     */
    private void animateAfterFilter() {
        resultsAdapter.setSites(allSites);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Initiate a text-search of sites, using the new SDK search feature
     */

    private void executeSDKSiteSearch(String siteNameFilterText) {
        // A null text gives an unfiltered search, which is used for the first full load. Analytics
        // records only searches that have text. Results are limited to the configured search
        // radius around the last known location.
        Timber.d("Executing site filtering search");

        if(!TextUtils.isEmptyOrNull(siteNameFilterText)){
            getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.SEARCH, siteNameFilterText);
        }

        Search.Builder searchBuilder = new Search.Builder();
        searchBuilder.addType(SearchResourceTypes.siteType());

        searchBuilder.setLocation(getApp().getLastKnownLocation());
        searchBuilder.setDistance(getApp().getDisplayableCache().getConfiguration().getSearchRadius());
        searchBuilder.setSearchText(siteNameFilterText);
        getSdk().search(searchFilterResultListener, searchBuilder.build());
    }

    /**
     * When there are no arguments, an empty bundle is used, so the result is false.
     */
    private boolean getIsFullScreen() {
        @Nullable Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        return args.getBoolean(SearchResultsFragment.KEY_IS_FULL_SCREEN);
    }

    private void initSearchFilterResultListener() {

        searchFilterResultListener = new FragmentMessageListener<SearchResultMessage>(this) {

            @Override
            public void handleOnMessage(SearchResultMessage message) {
                // Only SUCCESS replies are handled. Any other type leaves the shown list and the
                // cache unchanged.
                if (message.getType() == SearchResultMessage.Type.SUCCESS) {
                    List<Site> sites = message.getResult().getSites();

                    if (!sites.isEmpty()) {
                        // Only the sites that SiteUtils.visibleSites keeps are shown and reported
                        // to the host.
                        allSites = SiteUtils.visibleSites(sites);
                        listener.searchResultsUpdated(allSites);
                        animateAfterFilter();
                    }
                    else {
                        // A fresh empty list is used, so the host and the adapter both see zero
                        // results.
                        allSites = new ArrayList<>();
                        listener.searchResultsUpdated(allSites);
                        animateAfterFilter();
                    }

                    // If this was the initial request for all sites, then cache it
                    if(getApp().getDisplayableCache().getAllSites().isEmpty() &&
                       message.getSearch().getSearchText() == null    ){
                        // The raw reply is cached, not the visible subset. This happens only when
                        // the cache is empty and the search had no text, so a text-filtered reply
                        // never seeds the cache.
                        getApp().getDisplayableCache().putSites(sites);
                    }
                }
            }
        };

    }

    /**
     * Stores the full-screen flag in the arguments. getIsFullScreen reads it back in onViewCreated
     * to decide whether to add the status-bar offset.
     */
    public static SearchResultsFragment newInstance(final boolean isFullScreen) {
        final SearchResultsFragment fragment = new SearchResultsFragment();
        final Bundle arguments = new Bundle();

        arguments.putBoolean(KEY_IS_FULL_SCREEN, isFullScreen);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Decides between a network search and the cached list. Examples: with an empty cache, typing
     * "cafe" still runs a null-text search. With a filled cache it searches for "cafe". With a
     * filled cache and no text, the cache is shown directly.
     */
    private void retrieveSites(String siteFragment){
        //If we haven't found the sites yet, do a search
        allSites = getApp().getDisplayableCache().getSites();

        if(allSites.isEmpty()){
            executeSDKSiteSearch(null);
        }
        else if(!TextUtils.isEmptyOrNull(siteFragment)){
            executeSDKSiteSearch(siteFragment);
        }else{
            // No filter: show the cached sites
            listener.searchResultsUpdated(allSites);
            animateAfterFilter();
        }
    }

    public SearchResultsFragmentListener getListener() {
        return listener;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchFilterResultListener();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_results, container, false);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Timber.d("onDestroy()");
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause()");
    }

    /**
     * Returns true, so the host treats the query change as handled.
     */
    public boolean onQueryTextChanged(String newText){
        retrieveSites(newText);
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        Timber.d("onResume()");
        // On first display, both onViewCreated and onResume call retrieveSites(null), so the cache
        // is read twice.
        retrieveSites(null);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated()");

        setHasOptionsMenu(true);

        // Shift the recycler view down so that all search results can be seen
        recyclerView = view.findViewById(R.id.fragment_search_results_recyclerview);

        Context context = getContext();
        // The status-bar height is added only in full-screen mode, and only when a context is
        // available. Otherwise it is 0.
        final int statusBarHeightPX = getIsFullScreen() && context != null ?
                                      ViewUtils.getStatusBarHeight(context) :
                                      0;
        final FrameLayout.LayoutParams recyclerViewLayoutParams =
                                           (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

        // On API 28 and later, when the window has a display cutout, the layout's top margin is
        // replaced. Example: a safe inset of 90 px at density 3 gives 90/3 + 95*3 = 30 + 285 = 315
        // px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (view.getRootWindowInsets() != null && view.getRootWindowInsets().getDisplayCutout() != null) {
                int inset = view.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // place the top of RecyclerView at +95dp below any notches, cutouts, etc.
                recyclerViewLayoutParams.topMargin = (int) ((inset / metrics.density) + (95f * metrics.density));
            }
        }
        // Added after any cutout adjustment. Without a cutout, the layout's own top margin plus
        // the status-bar height is used.
        recyclerViewLayoutParams.topMargin += statusBarHeightPX;
        recyclerView.setLayoutParams(recyclerViewLayoutParams);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        allSites = new ArrayList<>();
        filteredSites = new ArrayList<>();
        // The adapter starts with an empty list. retrieveSites then fills it through setSites.
        resultsAdapter = new SearchResultsAdapter(getContext(), allSites, this);
        recyclerView.setAdapter(resultsAdapter);
        retrieveSites(null);
    }

    /**
     * Must be called before results arrive, since search replies and retrieveSites call the
     * listener directly.
     */
    public void setSearchFilterResultListener(SearchResultsFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public ActionBarHelper populateActionBarhelper() {
        return null;
    }

    /**
     * Implemented by the host to receive each new result list and clicks on result rows by
     * position.
     */
    public interface SearchResultsFragmentListener {

        void searchResultsUpdated(List<Site> sites);

        void searchResultItemClicked(int position);
    }
}
