/*
 * Shows resources in a vertical RecyclerView, with an empty-state text, a close button that pops
 * the back stack, and a saved scroll position. Data enters through setData (replace all),
 * appendNewData (merge by key), updateDisplayable (replace or insert one) and removeDisplayable.
 * Each of these posts its work to the UI thread with ViewUtils.runOnUiThread before touching the
 * nested adapter. The adapter owns the row list, filters it through PodifiResourceDisplayables
 * unless wallet mode is set, and binds rows with PodifiResourceDisplayableViewPopulator. Clicks
 * reach the fragment through a weak reference. Views and adapter exist only between onViewCreated
 * and onDestroyView, so every entry point drops its work when adapter is null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SpacingListItemDecoration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayableViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayableViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Subclasses must supply onItemClicked for row taps and onEntriesListUpdated for merge results.
 */
public abstract class BasePagingListFragment extends BaseApiHandlingFragment {

    /**
     * Shown in place of the list by showEmpty and hidden by showList; null outside the view
     * lifetime.
     */
    private TextView emptyTextView;

    private RecyclerView recyclerView;
    /**
     * Used to save and restore the scroll position and by scrollToItem; set in onViewCreated and
     * cleared in onDestroyView.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Recreated on every onViewCreated and nulled in onDestroyView; any data call arriving while
     * it is null is ignored.
     */
    public BasePagingListAdapter adapter;

    /**
     * Prefixed with the class name so the Bundle entry cannot clash with keys written by
     * subclasses or the base fragment.
     */
    private static final String KEY_LIST_STATE =
            BasePagingListFragment.class.getName() + ".listState";
    /**
     * Filled either from the restored Bundle or when state is saved, and applied to the layout
     * manager in onResume.
     */
    private Parcelable listState;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean isVisibleToUser;

    /**
     * Visibility is changed only when it differs. The null checks let this run after onDestroyView
     * without failing.
     */
    private void showList() {
        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (emptyTextView != null && emptyTextView.getVisibility() != View.GONE) {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses to append downloaded data to the list.
     */
    public void appendDownloadedData() {
    }

    /**
     * Remove duplicate and apply data to View.
     *
     * @param input a raw data
     */
    public synchronized void appendNewData(List<PodifiResourceDisplayable> input) {
        // while merging maintain immutability of data
        final List<PodifiResourceDisplayable> inputCopy = new ArrayList<>(input);
        // The copy is taken on the calling thread before posting, so later changes to the caller's
        // list cannot alter what gets merged.
        ViewUtils.runOnUiThread(() -> mergeNewData(inputCopy));
    }

    /**
     * Merges by key. For example, current [A, B] with input [B', C] records keys [B, C], finds [B]
     * already present, puts B' into slot 1 and appends C, giving [A, B', C]. An input key that
     * appears twice and is already listed is written into the same slot twice, so the later entry
     * wins; if it is not listed, both copies are appended.
     */
    private void mergeNewData(List<PodifiResourceDisplayable> input) {
        if (this.adapter == null) {
            return;
        }

        Timber.d("appendNewData()");
        // The merge runs on the UI thread, so the copy from getDisplayables stays in step with the
        // adapter's list until update() applies the merged result.
        final List<PodifiResourceDisplayable> data = this.adapter.getDisplayables();
        final List<PodifiResourceDisplayable> newData = new ArrayList<>(input);
        Timber.d("Item count before append adapter:" + this.adapter.getItemCount()
                + " append:" + newData.size());

        // Collect keys of the incoming entries
        List<String> newDataIds = new ArrayList<>();
        // The keys are read from newInstance copies. Entries for which newInstance returns null or
        // gives a null key add no key, so they always take the append branch below.
        final List<PodifiResourceDisplayable> displayablesForIdExtraction =
                new ArrayList<>(newData);
        for (PodifiResourceDisplayable displayable : displayablesForIdExtraction) {
            PodifiResourceDisplayable displayableToAdd =
                    PodifiResourceDisplayable.newInstance(displayable);
            if (displayableToAdd != null && displayableToAdd.getKey() != null) {
                String idToAdd = displayableToAdd.getKey();
                newDataIds.add(idToAdd);
            }
        }

        // Holds the keys that are both already shown and arriving again; only these take the
        // replace branch.
        List<String> dataIdsToReplace = new ArrayList<>();
        for (PodifiResourceDisplayable displayable : data) {
            if (displayable != null) {
                String idToAdd = displayable.getKey();
                boolean containsNewData = idToAdd != null && newDataIds.contains(idToAdd);
                if (containsNewData) {
                    dataIdsToReplace.add(idToAdd);
                }
            }
        }

        // The index is reset for each replacement because every search scans the current list from
        // its start.
        int dIndex = 0;
        for (PodifiResourceDisplayable displayableToAdd : displayablesForIdExtraction) {
            boolean dataAlreadyInList = displayableToAdd != null && displayableToAdd.getKey() != null
                    && dataIdsToReplace.contains(displayableToAdd.getKey());
            if (dataAlreadyInList) {
                dIndex = 0;
                // This search compares the incoming key with every current entry before the match;
                // entries that are null or have a null key never match. The scan stops at the first
                // equal key, so only the first of several matching entries is replaced.
                for (PodifiResourceDisplayable dat : data) {
                    if (dat != null && displayableToAdd.getKey().equals(dat.getKey())) {
                        data.set(dIndex, displayableToAdd);
                        break;
                    }
                    dIndex++;
                }
            } else {
                // New keys, null entries and null-key entries are appended at the end in input
                // order.
                data.add(displayableToAdd);
            }
        }

        Timber.v("Item count after append:%s", data.size());

        // while updating ui maintain immutability of data
        final List<PodifiResourceDisplayable> copy = new ArrayList<>(data);
        // update() replaces the adapter's whole content with the merged list.
        this.adapter.update(data);

        // Subclasses get their own copy of the merged list. This call runs after the adapter
        // update has been applied.
        onEntriesListUpdated(copy);

        // The choice rests on the merged list's size, not on what the adapter keeps after update()
        // has run.
        if (data.isEmpty()) {
            ViewUtils.runOnUiThread(this::showEmpty);
        } else {
            ViewUtils.runOnUiThread(BasePagingListFragment.this::showList);
        }
    }

    /**
     * Called from the merge on the UI thread with a copy of the merged list, after the adapter
     * holds it.
     */
    public abstract void onEntriesListUpdated(List<PodifiResourceDisplayable> entries);

    /**
     * Needs the view to exist: recyclerView is null before onViewCreated and after onDestroyView.
     */
    public int getChildAdapterPosition(View view) {
        return recyclerView.getChildAdapterPosition(view);
    }

    /**
     * A new comparator is built on each call, so it uses the app's last known location at the time
     * of the call.
     */
    public Comparator<PodifiResourceDisplayable> getItemsComparator() {
        final LocationUtils.PodifiResourceDisplayableLocationComparator locComparator =
                new LocationUtils.PodifiResourceDisplayableLocationComparator(getApp().getLastKnownLocation());

        return locComparator;
    }

    /**
     * Reports 0 when the view, and with it the adapter, does not exist.
     */
    public int itemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * The base returns false; subclasses override it.
     */
    public boolean loadMoreData() {
        return false;
    }

    /**
     * Returns true to mark the press as handled. The close button uses this same path.
     */
    @Override
    public boolean onBackPressed() {
        getAct().getSupportFragmentManager().popBackStack();
        return true;
    }

    public abstract void onItemClicked(PodifiResourceDisplayable item,
                                       View v);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base_paging_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Setting the adapter to null and clearing the scroll listeners releases the anonymous
        // listener that refers to this fragment. Nulling adapter and layoutManager turns later
        // data and scroll calls into no-ops until the view is created again.
        emptyTextView = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
            recyclerView = null;
        }

        adapter = null;
        layoutManager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewUtils.disableFullWindow(getAct());
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onViewStateRestored, so a position read from the Bundle is applied
        // once the new layout manager exists.
        if (listState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(listState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only while a view exists; the field copy lets onResume restore it even when no
        // Bundle is delivered.
        if (layoutManager != null) {
            listState = layoutManager.onSaveInstanceState();
            outState.putParcelable(KEY_LIST_STATE, listState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view creation starts with an empty adapter in non-wallet mode, so the list shows
        // nothing until data is supplied again.
        adapter = new BasePagingListAdapter(this);

        recyclerView = view.findViewById(R.id.fragment_base_paging_list_listview);
        recyclerView.setAdapter(adapter);
        final ThemedCloseImageButton closeButton = view.findViewById(R.id.close_btn);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(v -> onBackPressed());

        layoutManager = new LinearLayoutManager(getAct());
        recyclerView.setLayoutManager(layoutManager);

        // Margins come from integer resources. getTop is overridden so only the first row
        // (position 0) gets the top margin and every other row gets 0.
        recyclerView.addItemDecoration(new SpacingListItemDecoration(getResources().getInteger(R.integer.card_margin_left),
                getResources().getInteger(R.integer.card_margin_right),
                getResources().getInteger(R.integer.card_margin_top),
                getResources().getInteger(R.integer.card_margin_bottom)) {
            @Override
            public int getTop(final int position, final int itemCount) {
                if (position == 0) {
                    return super.getTop(position, itemCount);
                }
                return 0;
            }
        });

        // Allows swipe refresh only when the first attached child's top edge is at or below the
        // list's top (top >= 0). It is turned off while that child is partly scrolled off. With no
        // children, top stays 0 and refresh is allowed.
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx,
                                   int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleTop = 0;
                    if (recyclerView.getChildCount() != 0) {
                        firstVisibleTop = recyclerView.getChildAt(0).getTop();
                    }
                    Timber.v("Setting onSwipeRefreshEnabled to:%s", Boolean.valueOf(firstVisibleTop >= 0));
                    // Only fragments reporting isSwipeRefreshable have their refresh state
                    // changed.
                    if (isSwipeRefreshable())
                        setSwipeRefreshEnabled(firstVisibleTop >= 0);
                } catch (IllegalStateException e) {
                    // An IllegalStateException during scroll handling is logged and swallowed, so
                    // scrolling cannot crash the screen.
                    Timber.e(e, "Illegal state caught when handling onScrolled");
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);

        emptyTextView = view.findViewById(R.id.fragment_base_paging_list_empty_tv);
        // Starts hidden; only showEmpty makes it visible.
        emptyTextView.setVisibility(View.GONE);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                Timber.v("onChildViewAttachedToWindow()");
                // Each child is forced to redraw when it is attached; detaching is only logged.
                view.invalidate();
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull final View view) {
                Timber.v("onChildViewDetachedFromWindow()");
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Only reads the state; the layout manager gets it in onResume.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LIST_STATE)) {
            listState = savedInstanceState.getParcelable(KEY_LIST_STATE);
        }
    }

    /**
     * The null check runs inside the posted task, because the view may be destroyed between
     * posting and running.
     */
    public synchronized void removeDisplayable(final PodifiResourceDisplayable displayableToRemove) {
        ViewUtils.runOnUiThread(() -> {
            if (adapter != null) {
                adapter.remove(displayableToRemove);
            }
        });
    }

    /**
     * Searches the adapter's copy linearly. For example, key at index 4 on a 1920-pixel-high
     * screen calls scrollToPositionWithOffset(4, 640), placing that row 640 px below the top. A
     * missing key scrolls to position 0 with the same offset. Runs on the calling thread.
     */
    public void scrollToItem(final String key) {
        Timber.v("Scrolling to item with key: %s", key);
        if (key == null || adapter == null) {
            return;
        }

        final List<PodifiResourceDisplayable> displayables = adapter.getDisplayables();

        int pos = 0;
        boolean found = false;
        for (PodifiResourceDisplayable d : displayables) {
            if (key.equals(d.getKey())) {
                found = true;
                break;
            }
            pos++;
        }
        // Fall back to the top when the key is not in the list
        if (!found) {
            pos = 0;
        }

        Timber.v("Scrolling to pos: " + pos + " for key: " + key);
        final int screenHeight = getAct().getDisplayMetrics().heightPixels;
        layoutManager.scrollToPositionWithOffset(pos, screenHeight / 3);
    }

    /**
     * Replaces the whole list with no merge or key matching. The empty or list view is picked from
     * the input size, not from the adapter's content after filtering.
     */
    public synchronized void setData(List<PodifiResourceDisplayable> input) {
        // while updating ui maintain immutability of data
        final List<PodifiResourceDisplayable> copy = new ArrayList<>(input);
        ViewUtils.runOnUiThread(() -> {
            if (adapter != null) {
                adapter.update(copy);

                if (copy.size() > 0) {
                    showList();
                } else {
                    showEmpty();
                }
            }
        });
    }

    /**
     * On becoming visible, the stored selected detail view is used once: the list scrolls to that
     * key and the preference is cleared. It is cleared even when scrollToItem returns early
     * because the adapter is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            final WhiteLabelApplication app = getApp();
            if (app != null) {
                final String selectedDetailView =
                        app.getPreferences().getSelectedDetailView();
                Timber.v("Selected detail view: %s", selectedDetailView);
                if (selectedDetailView != null) {
                    Timber.v("Scrolling to selected detail view");

                    scrollToItem(selectedDetailView);
                    app.getPreferences().setSelectedDetailView(null);
                }
            }
        }
    }

    /**
     * Unlike showList, this sets visibility without checking it first.
     */
    public void showEmpty() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the entry with the same key, or inserts it at the top if absent; see the adapter's
     * single-item update.
     */
    public synchronized void updateDisplayable(final PodifiResourceDisplayable updated) {
        ViewUtils.runOnUiThread(() -> {
            if (adapter != null) {
                adapter.update(updated);
            }
        });
    }

    /**
     * Static, and it holds the fragment only through a WeakReference, so the adapter does not keep
     * the fragment reachable.
     */
    public static class BasePagingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<PodifiResourceDisplayable> displayables;
        public WeakReference<BasePagingListFragment> apiFragmentRef;

        public RecyclerView recyclerView;
        /**
         * Default false. When true, update(List) keeps entries as given; otherwise they pass
         * through newInstanceWithoutSaved with the app.
         */
        private boolean isWallet;

        public BasePagingListAdapter(BasePagingListFragment apiFragment) {
            Timber.v("initializing base paging adapter...");

            this.displayables = new ArrayList<>();
            this.apiFragmentRef = new WeakReference<>(apiFragment);
        }

        /**
         * Returns a copy of the current list.
         *
         * @return A copy of the adapter's list.
         */
        public List<PodifiResourceDisplayable> getDisplayables() {
            // Callers such as the merge edit this copy freely; the adapter's own list changes only
            // through update or remove.
            return new ArrayList<>(displayables);
        }

        @Override
        public int getItemCount() {
            return displayables.size();
        }

        // XXX we have only two types: empty and displayable
        @Override
        public int getItemViewType(int position) {
            // With an empty list no position is bound, so every bound row gets DISPLAYABLE.
            if (getItemCount() == 0) {
                return ViewType.EMPTY.getType();
            }

            return ViewType.DISPLAYABLE.getType();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Timber.d("Binding view for position: %s", position);

            // If the fragment is gone or not added, the holder is left unbound and keeps whatever
            // it showed before.
            if (getItemViewType(position) == ViewType.DISPLAYABLE.getType()) {
                final BasePagingListFragment apiFragment = apiFragmentRef.get();
                if (apiFragment != null && apiFragment.isAdded()) {
                    final PodifiResourceDisplayable disp = displayables.get(position);

                    Timber.d("Displayable for binding: %s", disp);

                    PodifiResourceDisplayableViewHolder pdvh = (PodifiResourceDisplayableViewHolder) holder;

                    // The populator receives a newInstance copy, while click handlers receive the
                    // stored entry. A null populator leaves the row without listeners.
                    final PodifiResourceDisplayableViewPopulator dvhPopulator =
                            PodifiResourceDisplayableViewPopulator.populate(pdvh,
                                    PodifiResourceDisplayable.newInstance(disp),
                                    apiFragment,
                                    R.dimen.list_padding);
                    if (dvhPopulator != null) {
                        dvhPopulator
                                .setOnClickListener(
                                        PrivOnClickListener.get(apiFragmentRef, disp))
                                .setSubtitle(null);
                        // Key plus position, so key "k" at position 3 yields "k3", giving rows
                        // that share a key different transition names.
                        dvhPopulator.setTransitionName(disp.getKey() + position);

                        // Reward offers also route taps on the FAB content to onItemClicked,
                        // passing the card view instead of the tapped view.
                        if (disp.isOffer()) {
                            final Offer offer = disp.getObject(Offer.class);
                            if (offer.isRewardOffer()) {
                                final View cardView = pdvh.itemView.findViewById(R.id.card_resource);

                                dvhPopulator.setFabContentOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                apiFragment.onItemClicked(disp, cardView);
                                            }
                                        });
                            }
                        }
                    }
                }
            }

            Timber.d("Bound view for position: %s", position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                          final int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Any type other than DISPLAYABLE gets the empty layout.
            if (viewType == ViewType.DISPLAYABLE.getType()) {
                final LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
                viewHolder = PodifiResourceDisplayableViewPopulator.holder(layoutInflator, parent);

            } else {
                final View empty =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.fragment_base_paging_list_empty, parent, false);

                viewHolder = new EmptyViewHolder(empty);
            }

            return viewHolder;
        }

        /**
         * Only the first entry matching isSameByKey is removed, and notifyItemRemoved animates
         * just that row. If nothing matches, only a warning is logged.
         */
        public void remove(PodifiResourceDisplayable displayableToRemove) {
            int index = -1;

            final int itemCount = displayables.size();
            for (int i = 0; i < itemCount; ++i) {
                final PodifiResourceDisplayable d = this.displayables.get(i);
                if (d.isSameByKey(displayableToRemove)) {
                    index = i;
                    break;
                }
            }

            if (index > -1) {
                Timber.v("Removing item at pos:%s", index);
                this.displayables.remove(index);
                notifyItemRemoved(index);

            } else {
                Timber.w("Could not remove displayable: " + displayableToRemove
                        + "as not found in adapter list!");
            }
        }

        public void setIsWallet(boolean isWallet) {
            this.isWallet = isWallet;
        }

        /**
         * Replaces the list content with the given entries.
         */
        public void update(List<PodifiResourceDisplayable> update) {
            final List<PodifiResourceDisplayable> filteredList = ResourceUtils.emptyOrList(update);
            Timber.v("Base adapter updated with list of size:%s is on ui thread:%s", filteredList.size(), ViewUtils.isOnUiThread());

            for (PodifiResourceDisplayable d : filteredList) {
                Timber.v("Update >> %s", d);
            }

            // The list is cleared before refilling. If the fragment reference is gone in
            // non-wallet mode, the list stays empty. notifyDataSetChanged rebinds every row.
            displayables.clear();

            if (isWallet) {
                displayables.addAll(filteredList);

            } else {
                final BasePagingListFragment fragment = apiFragmentRef.get();
                if (fragment != null) {
                    displayables.addAll(PodifiResourceDisplayables.newInstanceWithoutSaved(filteredList, fragment.getApp()));
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Builds a new list that swaps every entry matching by key for the updated one, with index
         * ending at the last match. For example, [A, B, C] with B' becomes [A, B', C] and notifies
         * position 1. With no match, the entry is inserted at position 0.
         */
        public void update(final PodifiResourceDisplayable updated) {
            Timber.v("update with displayable:%s", updated);
            final List<PodifiResourceDisplayable> newList = new ArrayList<>();

            int index = -1;
            int i = 0;
            for (final PodifiResourceDisplayable p : displayables) {
                if (p.isSameByKey(updated)) {
                    newList.add(updated);
                    index = i;

                } else {
                    newList.add(p);
                }
                ++i;
            }

            if (index > -1) {
                Timber.d("Update item at pos:%s", index);
                displayables.clear();
                displayables.addAll(newList);
                notifyItemChanged(index);

            } else {
                final int insertAtIndex = 0;
                Timber.d("Update (inserting new) item at pos:%s", index);
                displayables.add(insertAtIndex, updated);
                notifyItemInserted(insertAtIndex);
            }

            // Both branches leave at least one entry, so the list is shown whenever the fragment
            // reference is still alive.
            if (!displayables.isEmpty()) {
                final BasePagingListFragment fragment = apiFragmentRef.get();
                if (fragment != null) {
                    fragment.showList();
                }
            }
        }

        /**
         * The int values are the view type ids that RecyclerView passes to onCreateViewHolder.
         */
        public enum ViewType {
            EMPTY(0), DISPLAYABLE(1);

            public int type;

            ViewType(final int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }
        }

        public static class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * A new instance is made on every bind. A click is forwarded only while the weakly held
         * fragment still exists; otherwise it does nothing.
         */
        public static class PrivOnClickListener implements View.OnClickListener {
            private final WeakReference<BasePagingListFragment> apiFragment;
            private final PodifiResourceDisplayable displayable;

            private PrivOnClickListener(WeakReference<BasePagingListFragment> apiFragment,
                                        PodifiResourceDisplayable displayable) {
                this.apiFragment = apiFragment;
                this.displayable = displayable;
            }

            public static PrivOnClickListener get(WeakReference<BasePagingListFragment> apiFragment,
                                                  PodifiResourceDisplayable displayable) {
                return new PrivOnClickListener(apiFragment, displayable);
            }

            @Override
            public void onClick(View v) {
                final BasePagingListFragment fragment = apiFragment.get();
                if (fragment != null) {
                    fragment.onItemClicked(displayable, v);
                }
            }
        }
    }

}
