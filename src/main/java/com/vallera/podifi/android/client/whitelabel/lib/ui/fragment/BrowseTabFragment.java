/*
 * Shows a paged list of resource items in one of three modes, chosen by the factory arguments: a
 * server text search, the cached items for one tag, or all cached items. onCreate reads the
 * arguments into searchTxt, tagName and isTag. onResume registers a cache observer and loads
 * items, and onPause unregisters it. Every load goes through setFetchedItems, which swaps in
 * wallet ("my stuff") versions of the items under fetchedItemsLock; the list then reaches the
 * adapter through setData. Clicks, deletes and saves are forwarded to the host's
 * BrowseTabFragmentNavigator, and a static flag lets other code request a full reload when the
 * next view is created.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SwipeRefreshAware;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SwipeRefreshHandler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BrowseTabFragment extends BasePagingListFragment
    implements SwipeRefreshHandler {

  /**
   * Callbacks reached through getNavigator. Each one receives the item the user acted on, and item
   * clicks also receive the shared-element image view and this tab's tag name.
   */
  public interface BrowseTabFragmentNavigator {
    void onBrowseTabItemClicked(PodifiResourceDisplayable item, View clickedCardView, String tabName);

    void onBrowseTabDeleteClicked(PodifiResourceDisplayable item);

    void onBrowseTabSaveClicked(PodifiResourceDisplayable item);
  }

  /**
   * Optional parent whose title replaces this tab's own action bar title; it is held through
   * containerRef.
   */
  public interface BrowseContainerFragment extends SwipeRefreshAware {
    String getContainerActionBarTitle();
  }

  /**
   * Shared by all instances. It is set through setForceLoadMoreFlag and cleared by the first
   * fragment whose view is created after that, so only that one fragment triggers the reload.
   */
  private static boolean forceLoadMore;

  public static void setForceLoadMoreFlag() {
    forceLoadMore = true;
  }

  private static final String KEY_TAG_NAME = "tagName";
  private static final String KEY_SEARCH_TXT = "searchText";
  private static final String KEY_IS_TAG = "isTag";

  /**
   * Held weakly so the tab does not keep its container alive. The factories without a container
   * store an empty reference, which makes getActionBarTitle use its fallback.
   */
  private WeakReference<BrowseContainerFragment> containerRef;

  private String searchTxt;
  private boolean isTag;

  private DisplayableCache.DisplayableCacheObserver displayableCacheObserver;
  private boolean searchMode;

  /**
   * Every copy, clear and refill of fetchedItems happens inside this lock, and readers get
   * snapshots through getFetchedItems.
   */
  private final Object fetchedItemsLock = new Object();
  private List<PodifiResourceDisplayable> fetchedItems;
  private String tagName;
  private final boolean hasPossiblyMoreTypeElements = false;

  /**
   * Only SUCCESS replies that arrive while the app is attached are used; any other reply leaves
   * the current list unchanged. The nearby results replace the fetched list and are then shown.
   */
  private final MessageListener<SearchResultMessage> searchTextListener = message -> {
    if (message.getType() == SearchResultMessage.Type.SUCCESS && getApp() != null) {
      setFetchedItems(PodifiResourceDisplayables.newInstanceWithoutSaved(message.getResult().getNearby(), getApp()));
      setData(getFetchedItems());
    }
  };


  /**
   * Search mode: onCreate sets searchMode whenever this text is non-null.
   */
  public static BrowseTabFragment newInstance(String searchTxt) {

    BrowseTabFragment f = new BrowseTabFragment();
    Bundle args = new Bundle();
    args.putString(KEY_SEARCH_TXT, searchTxt);
    f.setArguments(args);
    f.containerRef = new WeakReference<>(null);
    return f;
  }

  /**
   * With no arguments, onCreate leaves tagName and searchTxt null and isTag false, which gives the
   * all-items list.
   */
  public static BrowseTabFragment newInstance() {
    BrowseTabFragment f = new BrowseTabFragment();
    f.containerRef = new WeakReference<>(null);
    return f;
  }

  public BrowseTabFragment() {
    super();
    searchMode = false;
  }


  /**
   * Tag mode. With a null tag, isTag is still true but tagName stays null. Such a fragment matches
   * no tagged cache update in the observer and gets no search results in updateListWithWallet.
   */
  public static BrowseTabFragment newInstance(Tag tag) {
    BrowseTabFragment f = new BrowseTabFragment();
    Bundle args = new Bundle();
    args.putBoolean(KEY_IS_TAG, true);
    if (tag != null) {
    args.putString(KEY_TAG_NAME, tag.getName());
    }
    f.setArguments(args);
    f.containerRef = new WeakReference<>(null);
    return f;
  }

  /**
   * Same as the tag factory, but the given container supplies the action bar title.
   */
  public static BrowseTabFragment newInstance(Tag tag, BrowseContainerFragment container) {
    BrowseTabFragment f = new BrowseTabFragment();
    Bundle args = new Bundle();
    args.putBoolean(KEY_IS_TAG, true);
    if (tag != null) {
      args.putString(KEY_TAG_NAME, tag.getName());
    }
    f.setArguments(args);
    f.containerRef = new WeakReference<>(container);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.d("onCreate()");
    getApp().getPreferences().setSelectedDetailView(null);
    tagName = getArguments() != null ? getArguments().getString(KEY_TAG_NAME)
        : null;
    Timber.d("onCreate() " + tagName);
    fetchedItems = new ArrayList<>();
    searchTxt = getArguments() != null ? getArguments().getString(KEY_SEARCH_TXT)
        : null;
    isTag = getArguments() != null ? getArguments().getBoolean(KEY_IS_TAG) : false;
    // searchMode depends only on whether searchTxt is present, so this overwrites the value set in
    // the constructor.
    searchMode = searchTxt != null;
    // The observer is created once per creation. The same instance is added in onResume and
    // removed in onPause.
    this.displayableCacheObserver = new BrowseTabDisplayableCacheObserver(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Timber.d("onSaveInstanceState()");
  }

  @Override
  public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    Timber.d("onViewCreated() " + tagName);
    // Consumes the static flag, if it is set, each time a view is created.
    this.forceLoadMoreAfterLogoutIfNeeded();
    adapter.setIsWallet(false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Timber.d("onDestroy() " + tagName);

  }

  @Override
  public void onPause() {
    super.onPause();
    Timber.d("onPause() " + tagName);
    // Stops cache updates from reaching a paused fragment; onResume registers the same observer
    // again.
    getApp().getDisplayableCache().removeObserver(this.displayableCacheObserver);

    Timber.d("hasPossiblyMore:" + hasPossiblyMoreTypeElements);

    // Search results are dropped on pause, so they are searched again on the next resume.
    if (searchMode) {
      setFetchedItems(Collections.<PodifiResourceDisplayable>emptyList());
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onResume() " + tagName);

    if (this.isVisibleToUser) {
      stopSwipeRefreshingDisable();
    }

    Timber.d("onResume() " + tagName);
    // Without an app, no observer is registered and nothing loads, so the list keeps its earlier
    // contents.
    if (getApp() != null) {
      getApp().getDisplayableCache().addObserver(displayableCacheObserver);
      // In the list modes, cached items are appended to the current list. appendToList skips keys
      // already present, so resuming repeatedly does not duplicate cached items.
      getDisplayables();
    }
    ViewUtils.enableFullWindow(getAct());
  }

  @Override
  public Comparator<PodifiResourceDisplayable> getItemsComparator() {
    // sort by distance from the last known location
    WhiteLabelApplication app = getApp();
    Comparator<PodifiResourceDisplayable> cmp = null;
    // Returns null when the app is missing. Otherwise the comparator is given the last known
    // location as it is.
    if (app != null) {
      Location lastKnownLocation = app.getLastKnownLocation();
      cmp =
          new LocationUtils.PodifiResourceDisplayableLocationComparator(lastKnownLocation);
    }
    return cmp;
  }

  @Override
  public boolean isSwipeRefreshable() {
    // Swipe refresh is off. handleSwipeRefresh and onSwipeRefresh only stop the refresh indicator.
    return false;
  }

  @Override
  public void handleSwipeRefresh() {
    stopSwipeRefreshingDisable();
  }

  @Override
  public void onItemClicked(PodifiResourceDisplayable item, View clickedCardView) {
    Timber.d("On item clicked: " + item + "offer = " + item.getName());

    // This image view is passed to the navigator as the shared element on every version, but it
    // only gets a transition name on Android 5 and later.
    ImageView imageView = (ImageView) clickedCardView.findViewById(R.id.card_resource_iv);

    if (AppUtils.hasAndroid5()) {
      Timber.d("Setting shared element return and exit transitions");
      Transition listExpand =
          TransitionInflater.from(getActivity()).inflateTransition(R.transition.list_expand);
      setSharedElementReturnTransition(listExpand);

      Transition fade =
          TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade);
      setExitTransition(fade);

      // The key plus the adapter position makes the name unique per card. For example, key "a1" at
      // position 3 gives "a13".
      String transitionName = item.getKey() + getChildAdapterPosition(clickedCardView);
      imageView.setTransitionName(transitionName);
    }
    getNavigator(BrowseTabFragmentNavigator.class).onBrowseTabItemClicked(item, imageView, tagName);
  }

  @Override
  public void onDeleteSuccess(PodifiResourceDisplayable item) {
    // removeItem is false, so the fetched entry with the same key is replaced by the updated item,
    // not removed.
    updateDisplayable(item);
    updateFetchedItems(item, false);

  }

  /**
   * Builds a new list in the same order. Entries with the same key as item are replaced by item,
   * or dropped when removeItem is true, and all other entries are kept. The result goes through
   * setFetchedItems, so the wallet versions are merged in again.
   */
  private void updateFetchedItems(PodifiResourceDisplayable item, boolean removeItem) {
    List<PodifiResourceDisplayable> fetchedItems = getFetchedItems();
    List<PodifiResourceDisplayable> updatedItems = new ArrayList<>();
    for (int i = 0, sz = fetchedItems.size(); i < sz; i++) {
      PodifiResourceDisplayable fetchedItem = this.fetchedItems.get(i);
      if (fetchedItem.isSameByKey(item)) {
        if (!removeItem) {
          updatedItems.add(item);
        }
      } else {
        updatedItems.add(fetchedItem);
      }
    }
    setFetchedItems(updatedItems);

  }

  @Override
  public void onBeforeDelete(PodifiResourceDisplayable item) {
    super.onBeforeDelete(item);
    getNavigator(BrowseTabFragmentNavigator.class).onBrowseTabDeleteClicked(item);
  }

  @Override
  public void onBeforeIssue(PodifiResourceDisplayable item) {
    super.onBeforeIssue(item);
    getNavigator(BrowseTabFragmentNavigator.class).onBrowseTabSaveClicked(item);
  }

  @Override
  public void onBeforeIssueNotLoggedIn(PodifiResourceDisplayable item) {
    super.onBeforeIssueNotLoggedIn(item);

  }

  @Override
  public void onIssueSuccess(PodifiResourceDisplayable item) {
    // After a save succeeds, this may ask the user for a review.
    ViewUtils.checkShowRequestReview(getAct(), getApp());

  }

  /**
   * Refills the existing list object rather than assigning a new one, after merging in the cache's
   * current wallet items. getApp() must be non-null here.
   */
  public void setFetchedItems(List<PodifiResourceDisplayable> fetchedItems) {
    Timber.d("setFetchedItems, size:" + fetchedItems.size() + " tag:" + tagName);
    synchronized (fetchedItemsLock) {
      List<PodifiResourceDisplayable> updatedList =
          updateListWithWallet(fetchedItems, getApp().getDisplayableCache().getMyStuff());
      this.fetchedItems.clear();
      this.fetchedItems.addAll(updatedList);
    }

  }

  /**
   * Works on a snapshot: new keys are appended to the copy, and setFetchedItems then replaces the
   * contents.
   */
  private void appendFetchedItems(List<PodifiResourceDisplayable> toAppend) {
    List<PodifiResourceDisplayable> fetchedItems = getFetchedItems();
    appendToList(fetchedItems, toAppend);
    setFetchedItems(fetchedItems);
  }

  /**
   * Appends to toAppendTo in place, skipping items whose key was already present. ids is not
   * updated while appending, so repeats inside toAppend are all added. Existing keys [a,b] with
   * toAppend [b,c,c] give [a,b,c,c].
   */
  public void appendToList(List<PodifiResourceDisplayable> toAppendTo,
      List<PodifiResourceDisplayable> toAppend) {
    ArrayList<String> ids = new ArrayList<>();
    for (PodifiResourceDisplayable aToAppendTo : toAppendTo) {
      PodifiResourceDisplayable pro = aToAppendTo;
      ids.add(pro.getKey());
    }

    for (PodifiResourceDisplayable pro : toAppend) {
      if (!ids.contains(pro.getKey())) {
        toAppendTo.add(pro);
      }
    }
  }

  /**
   * Returns a copy taken under the lock; changing the copy does not change the fragment's list.
   */
  public List<PodifiResourceDisplayable> getFetchedItems() {
    List<PodifiResourceDisplayable> updatedList = new ArrayList<>();
    synchronized (fetchedItemsLock) {
      updatedList.addAll(this.fetchedItems);
    }
    return updatedList;
  }

  @Override
  public void stopSwipeRefreshing() {
    super.stopSwipeRefreshingDisable();
  }

  /**
   * Static, with a weak reference, so the cache does not keep the fragment alive. Each callback
   * returns early once the fragment is gone.
   */
  public static class BrowseTabDisplayableCacheObserver
      extends DisplayableCache.DisplayableCacheObserverAdapter {

    private final WeakReference<BrowseTabFragment> fragmentRef;

    public BrowseTabDisplayableCacheObserver(BrowseTabFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onSearchDispayablesUpdated(String searchText) {
      BrowseTabFragment f = fragmentRef.get();
      if (f == null) {
        return;
      }
      // Reacts only to updates for this fragment's own tag. An update for no tag (all items)
      // matches the list of all items, not a tag fragment without a tag name.
      if (searchText == null ? f.tagName == null && !f.isTag : searchText.equals(f.tagName)) {

        // The cached list for that tag replaces the fetched list completely, unlike
        // getDisplayables, which appends.
        List<PodifiResourceDisplayable> toSet =
            f.getApp().getDisplayableCache().getSearchDisplayables(searchText);
        Timber.d(
            "onSearchDisplayblesUpdated() for tag:" + f.tagName + " size:" + toSet.size());
        for (PodifiResourceDisplayable item : toSet) {
          Timber.d("Item: " + item.getName() + " site: " + item.getSite());
        }
        f.setFetchedItems(toSet);
        f.setData(f.getFetchedItems());
      }
    }

    @Override
    public void onMyStuffUpdated() {
      BrowseTabFragment f = fragmentRef.get();
      if (f == null) {
        return;
      }
      Timber.d("onMyStuffUpdated()");
      if (f.getApp() != null) {

        // Sets the same items again so that updateListWithWallet swaps in the updated wallet
        // versions.
        f.setFetchedItems(f.getFetchedItems());
        f.setData(f.getFetchedItems());

      }
    }
  }

  @Override
  public void onEntriesListUpdated(List<PodifiResourceDisplayable> items) {

  }


  @Override
  public void onSwipeRefresh() {
    super.onSwipeRefresh();
    Timber.d("onSwipeRefresh called tag:" + this.tagName);
    stopSwipeRefreshingDisable();
  }

  /**
   * Search mode sends a request and returns; the reply is handled by searchTextListener. The other
   * modes merge cached items straight into the list.
   */
  private void getDisplayables() {

    if (searchMode) {
      // The search text goes to the server, which answers with only the items that match it.
      Search.Builder searchBuilder = new Search.Builder();
      searchBuilder.addType(SearchResourceTypes.nearbyType());
      searchBuilder.setLocation(getApp().getLastKnownLocation());
      searchBuilder.setSearchText(searchTxt);
      getSdk().search(searchTextListener, searchBuilder.build());
      return;
    }
    List<PodifiResourceDisplayable> toAppend;
    // All-items mode reads the untagged cached results, and tag mode reads the results for
    // tagName.
    if (!isTag) {
      toAppend = PodifiResourceDisplayables.newInstanceWithoutSaved(
          getApp().getDisplayableCache()
              .getSearchDisplayables(), getApp());
      appendFetchedItems(toAppend);
    } else {
      toAppend = PodifiResourceDisplayables.newInstanceWithoutSaved(
          getApp().getDisplayableCache()
              .getSearchDisplayables(tagName), getApp());
      appendFetchedItems(toAppend);
    }
    setData(fetchedItems);
  }

  private void forceLoadMoreAfterLogoutIfNeeded() {
    if (forceLoadMore) {
      forceLoadMore = false;
      // Starts a search for all items.
      getApp().executeSearchAll();
      // The Handler is bound to the current thread's looper. The 1500 ms delay gives
      // executeSearchAll time before the cache is read again.
      Handler h = new Handler();
      h.postDelayed(new Runnable() {
        @Override
        public void run() {
          // Appends the cached results again, but only while this fragment is still resumed; its
          // observer is already registered by onResume, and a paused or detached fragment reads
          // the cache on its next onResume.
          if (isResumed()) {
            getDisplayables();
          }
        }
      }, 1500L);
    }
  }

  @Override
  public String getActionBarTitle() {

    // The container's title comes first. Without a container, search mode shows the search text
    // and other modes use the base title.
    BrowseContainerFragment f = containerRef != null ? containerRef.get() : null;
    if (f != null) {
      return f.getContainerActionBarTitle();
    } else {
      return searchMode ? searchTxt : super.getActionBarTitle();
    }
  }

  /**
   * Keeps entryList order. An item whose key is in myStuff is replaced by its myStuff version. A
   * saved item not in myStuff is replaced by each search result with the same key, or dropped if
   * none match. Other items are kept. With entryList [a(saved), b], myStuff [b'] and results
   * [a''], the result is [a'', b'].
   */
  public List<PodifiResourceDisplayable> updateListWithWallet(
      List<PodifiResourceDisplayable> entryList,
      List<PodifiResourceDisplayable> myStuff) {
    List<PodifiResourceDisplayable> searchResults = Collections.emptyList();

    WhiteLabelApplication app = getApp();
    if (app != null) {
      // A tag fragment without a tag name keeps an empty result list, so its saved items that are
      // not in the wallet are dropped. All-items mode passes a null tagName and so reads the
      // untagged results.
      if (!isTag || tagName != null) {
        searchResults = app.getDisplayableCache().getSearchDisplayables(tagName);
      }
    }
    // When myStuff holds the same key twice, the later entry wins.
    Map<String, PodifiResourceDisplayable> myStuffMap = new HashMap<>();
    for (PodifiResourceDisplayable pro : myStuff) {
      myStuffMap.put(pro.getKey(), pro);
    }

    List<PodifiResourceDisplayable> entryListUpdated = new ArrayList<>();
    for (PodifiResourceDisplayable pro : entryList) {
      PodifiResourceDisplayable myStuffPro = myStuffMap.get(pro.getKey());
      if (myStuffPro != null) {
        entryListUpdated.add(myStuffMap.get(pro.getKey()));
      } else {
        // saved items are taken from the current search results instead
        if (pro.isSaved()) {
          for (PodifiResourceDisplayable searchPro : searchResults) {
            if (searchPro.isSameByKey(pro)) {
              entryListUpdated.add(searchPro);
            }
          }
        } else {
          entryListUpdated.add(pro);
        }
      }
    }

    return entryListUpdated;
  }



}
