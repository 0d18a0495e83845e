/*
 * Shows a swipeable pager of detail pages, built either from one tag's browse items or from the
 * user's saved items, with the data chosen by the fragment arguments. newInstance packs those
 * arguments. onCreate reads the transition name, wallet flag and display attributes, and
 * onViewCreated builds the pager and its adapter. onResume then builds a swiping model, fills the
 * adapter and selects the page for the selected key, so it depends on onViewCreated having run.
 * Each page change records the selected key and sets the screen brightness from the saved state of
 * the item. Model updates refresh the adapter and reselect the stored key.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.BrowseTagSwipingModel;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.MyStuffSwipingModel;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.SwipingModel;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.SwipingModelListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class DetailFragment extends BaseFragment {

    /**
     * Argument keys carry the class name as a prefix so they stay distinct from any other keys in
     * the same Bundle.
     */
    private static final String KEY_SELECTED_KEY = DetailFragment.class.getName() + ".key";
    private static final String KEY_SELECTED_TRANSACTION_ID = DetailFragment.class.getName() + ".transactionId";
    private static final String KEY_TAG = DetailFragment.class.getName() + ".tag";
    private static final String KEY_TRANSITIONNAME = DetailFragment.class.getName() + ".transitionName";
    private static final String KEY_IS_WALLET = DetailFragment.class.getName() + ".isWallet";
    private static final String KEY_DISPLAYATTRIBUTES = DetailFragment.class.getName() + ".displayAttributes";

    /**
     * Used by only one page: getItem clears it after handing it to the first page whose key
     * matches it.
     */
    private String transitionName;
    private boolean isWallet;

    private String transactionId;
    private DefaultSwipingModelListener swipingModelListener;
    /**
     * Rebuilt on every onResume from the current arguments, so it reflects the key selected most
     * recently.
     */
    private SwipingModel<PodifiResourceDisplayable> swipingModel;

    private DetailFragmentPagingAdapter adapter;
    private ViewPager viewPager;

    /**
     * The display attributes go in as a Parcelable, so the value comes back through getParcelable
     * in onCreate, including after the fragment is recreated.
     */
    public static DetailFragment newInstance(
        String selectedKey,
        String transactionId,
        String tag,
        String sharedElementTransitionName,
        boolean isWallet,
        DisplayAttributes displayAttributes) {

        Bundle args = new Bundle();
        args.putString(KEY_SELECTED_KEY, selectedKey);
        args.putString(KEY_SELECTED_TRANSACTION_ID, transactionId);
        args.putString(KEY_TAG, tag);
        args.putString(KEY_TRANSITIONNAME, sharedElementTransitionName);
        args.putBoolean(KEY_IS_WALLET, isWallet);
        args.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        Timber.d("Creating detail fragment with key: %s", selectedKey);
        return fragment;
    }

    @Override
    public Integer getStatusBarColor() {
        // Transparent, so the detail pages can draw behind the status bar while the fragment is in
        // full-window mode.
        return androidx.core.content.ContextCompat.getColor(getAct(), R.color.transparent);
    }

    @Override
    public boolean isSwipeRefreshable() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Leaves the full-window mode that onResume entered before the normal back handling runs.
        ViewUtils.disableFullWindow(getAct());
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");
        // The listener is created here, again whenever the view is recreated, and attached to each
        // model that onResume builds.
        swipingModelListener = new DefaultSwipingModelListener(this);
        transitionName = BundleUtils.nullSafe(getArguments()).getString(KEY_TRANSITIONNAME);
        isWallet = BundleUtils.nullSafe(getArguments()).getBoolean(KEY_IS_WALLET);
        // Kept only for the page that receives the shared-element transition; getItem gives every
        // other page a fresh DisplayAttributes instance.
        displayAttributes = BundleUtils.nullSafe(getArguments()).getParcelable(KEY_DISPLAYATTRIBUTES);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_pager, container, false);
        Timber.d("onCreateView()");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter, listener and pager with the view so they are not held past its
        // lifetime. onViewCreated builds a new adapter and, since the listener is null here, a new
        // listener when the view returns.
        adapter = null;
        if (swipingModel != null) {
            swipingModel.removeListener();
        }
        swipingModelListener = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes any full brightness a page set, so it does not outlast this screen.
        getAct().screenBrightnessRestore();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume()");

        Bundle args = BundleUtils.nullSafe(getArguments());

        String selectedKey = args.getString(KEY_SELECTED_KEY);
        String tag = args.getString(KEY_TAG);

        // Wallet mode pages through the saved items; otherwise it pages through the items of the
        // given tag.
        if (!isWallet) {
            swipingModel = new BrowseTagSwipingModel(getApp(), tag, selectedKey);
        } else {
            swipingModel = new MyStuffSwipingModel(getApp(), selectedKey);
        }

        // The adapter must hold the model's items before positionForKey is used, because the
        // position is applied to the pager through this adapter.
        adapter.update(swipingModel.getItems());
        swipingModel.setListener(swipingModelListener);
        int position = swipingModel.positionForKey(selectedKey, transactionId);

        Timber.d("Swiping model position for key: " + selectedKey + " is:" + position);

        // A result of -1 means the key was not found. In that case neither the pager nor the
        // stored preference is changed.
        if (position > -1) {
            viewPager.setCurrentItem(position);
            Timber.d("Set elected position to view pager now");
            getApp().getPreferences().setSelectedDetailView(selectedKey);
        } else {
            Timber.w("Ignoring selection update as position was not found, was -1");
        }

        // Entered on every resume and left again in onBackPressed.
        ViewUtils.enableFullWindow(getAct());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated()");
        viewPager = view.findViewById(R.id.fragment_detail_pager);
        initViewPagerListeners();
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter = new DetailFragmentPagingAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        if (swipingModelListener == null) {
            swipingModelListener = new DefaultSwipingModelListener(this);
        }
        // Read here, before onResume passes it to positionForKey together with the selected key.
        transactionId = BundleUtils.nullSafe(getArguments()).getString(KEY_SELECTED_TRANSACTION_ID);
    }

    private void initViewPagerListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Looks up the current page's item in the cached saved list. A loyalty scheme matches
            // on scheme key and saved flag, and it gets full brightness only when its transaction
            // id is non-empty and its collection type is SURPRISE, or ANY with pods disabled. An
            // offer matches on key, and it gets full brightness only when it is saved and
            // available, pods are disabled and its code is non-empty. For example, a saved,
            // available offer with a code but with pods enabled restores brightness. Items that
            // are neither kind leave the brightness as it is.
            private void updateBrightness(int position) {
                List<PodifiResourceDisplayable> myStuff = getApp().getDisplayableCache().getMyStuff();
                PodifiResourceDisplayable relevantDisplayable = swipingModel.getItem(position);
                if (relevantDisplayable.isLoyaltyScheme()) {
                    String key = relevantDisplayable.getObject(LoyaltyScheme.class).getLoyaltySchemeKey();
                    PodifiResourceDisplayable found = null;
                    for (PodifiResourceDisplayable d: myStuff) {
                        if (d.isLoyaltyScheme() && d.isSaved() && ((LoyaltyScheme)d.getObject()).getLoyaltySchemeKey().equals(key)) {
                            found = d;
                            break;
                        }
                    }
                    // An item that is not among the saved items never gets full brightness.
                    if (found == null) {
                        getAct().screenBrightnessRestore();
                    } else {
                        boolean isSavedLoyaltySchemeWithNonEmptyTransaction = found.isSaved() &&
                                        !TextUtils.isEmptyOrNull(found.getObject(LoyaltyScheme.class).getLoyaltyPoints().getTransactionId());

                        boolean podsEnabled = getApp().getDisplayableCache().getConfiguration().getPodsEnabled();

                            boolean createNewBrightnessSetting = isSavedLoyaltySchemeWithNonEmptyTransaction &&
                                    ((found.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE) ||
                                            (!podsEnabled && found.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.ANY));
                            if (createNewBrightnessSetting) {
                                getAct().screenBrightnessFull();
                            } else {
                                getAct().screenBrightnessRestore();
                            }
                    }
                } else if (relevantDisplayable.isOffer()) {
                    PodifiResourceDisplayable found = null;
                    for (PodifiResourceDisplayable d: myStuff) {
                        if (d.isOffer() && d.getKey().equals(relevantDisplayable.getKey())) {
                            found = d;
                            break;
                        }
                    }
                    if (found == null) {
                        getAct().screenBrightnessRestore();
                    } else {
                        Offer offer = (Offer) found.getObject();
                        boolean podsEnabled = getApp().getDisplayableCache().getConfiguration().getPodsEnabled();
                        boolean availableAndSaved = OfferUtils.isSavedAndAvailable(offer);
                        boolean filledCode = !TextUtils.isEmptyOrNull(offer.getCode());
                        boolean createNewBrightnessSetting = availableAndSaved && !podsEnabled && filledCode;
                        if (createNewBrightnessSetting) {
                            getAct().screenBrightnessFull();
                        } else {
                            getAct().screenBrightnessRestore();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The model is null until the first onResume, so page events that arrive earlier
                // are ignored.
                if (swipingModel != null) {
                    try {
                        PodifiResourceDisplayable p = swipingModel.getItem(position);
                        Timber.d("Setting selected item: " + p.getName() + " key: " + p.getKey());
                        WhiteLabelApplication app = getApp();
                        if (app != null) {
                            app.getPreferences().setSelectedDetailView(p.getKey());
                        }
                        // Writing the key back into the arguments makes the next onResume reselect
                        // this page instead of the key the fragment was created with.
                        Bundle currentArgs = getArguments();
                        if (currentArgs != null) {
                            currentArgs.putString(KEY_SELECTED_KEY, p.getKey());
                        }
                        updateBrightness(position);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Timber.e(e, "Swiping model has changed, index out of bounds");
                    } catch (Exception e) {
                        Timber.e(e, "Swiping model has changed, exception");
                    }
                }
            }
        });

        // Passes the same insets to every page, so one page consuming them does not hide them from
        // the pages next to it.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, (view, windowInsetsCompat) -> {
            WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
            if (defaultInsets.isConsumed()) {
                return defaultInsets;
            }

            // dispatch the insets to each page explicitly
            boolean anyConsume = false;
            int childCount = viewPager.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                View child = viewPager.getChildAt(index);
                WindowInsetsCompat childResult = ViewCompat.dispatchApplyWindowInsets(child, defaultInsets);

                if (childResult.isConsumed()) {
                    anyConsume = true;
                }
            }

            // If any page consumed them, the system window insets are reported to the parent as
            // consumed.
            return anyConsume ? defaultInsets.consumeSystemWindowInsets() : defaultInsets;
        });
    }

    /**
     * Holds the fragment weakly, so a model that outlives the fragment does not keep it reachable
     * through this reference.
     */
    public class DefaultSwipingModelListener implements SwipingModelListener {

        private final WeakReference<DetailFragment> fragmentRef;

        public DefaultSwipingModelListener(DetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onUpdate() {
            try {
                DetailFragment f = fragmentRef.get();
                // Skips the work when the fragment is no longer added, since its adapter and pager
                // may already have been cleared in onDestroyView.
                if (f != null && f.isAdded()) {
                    List<PodifiResourceDisplayable> displayables = f.swipingModel.getItems();
                    for (PodifiResourceDisplayable d : displayables) {
                        Timber.d("Displayable for update: %s", d.getName());
                    }
                    // The adapter is refilled first, then the key last stored in preferences is
                    // located in the new list and reselected without animation. The stored key
                    // follows the user's swipes, so the visible item stays selected across
                    // updates.
                    f.adapter.update(displayables);
                    String selectedDetailKey = f.getApp().getPreferences().getSelectedDetailView();
                    if (selectedDetailKey != null) {
                        if(f.swipingModel != null) {
                            Timber.d("Setting selection back to :%s", selectedDetailKey);
                            // The transaction id comes from the enclosing fragment's field, not
                            // from f.
                            int newPosition = f.swipingModel.positionForKey(selectedDetailKey, transactionId);
                            Timber.d("Position for key:%s", newPosition);
                            if (newPosition > -1) {
                                f.viewPager.setCurrentItem(newPosition, false);
                            } else {
                                Timber.w("No position was found, not setting new value for view pager item");
                            }
                        }
                    }
                } else {
                    Timber.w("not handling update as fragment reference is null!");
                }
            } catch (Exception e) {
                Timber.e("Exception when handling swiping model update");
            }
        }
    }


    public static class DetailFragmentPagingAdapter extends FragmentPagerAdapter {

        private final List<PodifiResourceDisplayable> displayables;
        private final WeakReference<DetailFragment> detailFragmentRef;
        private int generation;

        public DetailFragmentPagingAdapter(FragmentManager fragmentManager, DetailFragment detailFragment) {
            super(fragmentManager);
            displayables = new ArrayList<>();
            detailFragmentRef = new WeakReference<>(detailFragment);
        }

        @Override
        public int getCount() {
            return displayables.size();
        }

        /**
         * While there are items, every existing page is reported as gone, so each
         * notifyDataSetChanged rebuilds the visible pages from the new list. When the list is
         * empty, pages are reported as unchanged.
         */
        @Override
        public int getItemPosition(@NotNull Object object) {
            if (displayables.isEmpty()) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The position, in a new range each time update() changes the item at a position already
         * paged, so the fragments of the earlier items are not found again by their tags.
         */
        @Override
        public long getItemId(int position) {
            // The generation sits in the upper 32 bits and the position in the lower ones. For
            // example, generation 2 and position 3 give 2·2^32+3 = 8589934595.
            return ((long) generation << 32) + position;
        }

        @Override
        @NotNull
        public Fragment getItem(int position) {
            // Throws if the position is past the list, for example when the pager asks before
            // update() has caught up.
            PodifiResourceDisplayable d =displayables.get(position);
            Timber.d("Get item for position: " + position + " is: " + d.getName());
            DetailFragment detailFragment = detailFragmentRef.get();
            String transitionName = null;
            DisplayAttributes attributes = DisplayAttributes.newInstance();
            if (detailFragment != null) {
                // A page gets the shared-element transition name only when its key is a prefix of
                // that name. The name is then cleared, so the match happens once, and that page
                // also receives the display attributes passed in.
                if (detailFragment.transitionName != null && detailFragment.transitionName.startsWith(d.getKey())) {
                    transitionName = detailFragment.transitionName;
                    detailFragment.transitionName = null;
                    attributes = detailFragment.displayAttributes;
                }
            }
            return DetailFragments.newFragment(d, transitionName, attributes);
        }

        /**
         * Bumps the generation once when the new list is shorter than the old one or any existing
         * index now holds a different key. For example, old [a,b] with new [a,b,c] keeps it, new
         * [b,a] bumps it, and new [a] bumps it at index 1. An empty old list never bumps it.
         */
        public void update(List<PodifiResourceDisplayable> displayablesToUpdate) {
            for (int i = 0; i < displayables.size(); i++) {
                if (i >= displayablesToUpdate.size()
                        || !Objects.equals(displayables.get(i).getKey(), displayablesToUpdate.get(i).getKey())) {
                    generation++;
                    break;
                }
            }
            // The old list is replaced in place, because displayables is final and getCount reads
            // it directly.
            this.displayables.clear();
            this.displayables.addAll(displayablesToUpdate);
            notifyDataSetChanged();
        }
    }
}
