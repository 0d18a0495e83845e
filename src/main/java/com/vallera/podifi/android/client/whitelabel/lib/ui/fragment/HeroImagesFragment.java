/*
 * Shows the app's hero images in a RecyclerView grid whose layout style and border width come from
 * the app configuration held in the displayable cache. onViewCreated builds the layout manager,
 * adapter and main-thread update handler, and onResume then registers a cache observer, loads
 * cached images and re-checks style and border. Images, style and border changes all reach the
 * screen by posting messages to that handler, which redraws the adapter or rebuilds the border
 * decoration. Pull-to-refresh runs an SDK search whose results are stored into the cache rather
 * than bound directly. Taps go through a click listener that asks for SMS or email verification
 * before handing the image to the host navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomGridLayoutManager;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroBorderItemDecoration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyle;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyle1FullSize;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyle1FullSizeSquare;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyle1Plus2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyleEmpty;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyleGrid;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroStyleList;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class HeroImagesFragment extends BaseFragment {

    /**
     * Message codes read by CustomUpdateHandler: 0 redraws every adapter item and 1 rebuilds the
     * border decoration; handleMessage ignores any other value.
     */
    private static final int MESSAGE_HANDLER_UPDATE = 0;
    private static final int MESSAGE_HANDLER_APPLY_BORDER = 1;
    private HeroImagesGridAdapter adapter;
    /**
     * The adapter and every HeroStyle it creates hold this same list instance, so update() changes
     * its contents in place rather than replacing it; onViewCreated swaps in a
     * CopyOnWriteArrayList before the adapter is built.
     */
    private List<HeroImage> heroImages = new ArrayList<>();
    private HeroImageClickListener heroClickListener;
    private RecyclerView gridLayout;
    private CustomGridLayoutManager layoutManager;
    private FragmentMessageListener<SearchResultMessage> searchHeroImagesListener;
    /**
     * Last border width taken from configuration, starting at 0.0; a differing configured value is
     * what triggers a border rebuild.
     */
    private double currentHomeScreenBorder;
    /**
     * Null until onViewCreated maps the configured layout string; compared by identity, which is
     * sufficient for enum constants.
     */
    private HeroImageStyle currentStyle;
    /**
     * Kept so the previous decoration can be removed before a new one is added; otherwise each
     * rebuild would add another border on top.
     */
    private RecyclerView.ItemDecoration borderItemDecoration;
    /**
     * Created in onViewCreated; redraw and border requests go through it so they run on the main
     * looper.
     */
    private CustomUpdateHandler updateHandler;

    public static HeroImagesFragment newInstance() {
        return new HeroImagesFragment();
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        return false;
    }

    /**
     * Updates the grid with new data
     */
    private void update(List<? extends HeroImage> heroImageList) {
        // Null or empty lists are ignored, so an empty cache never wipes images already on screen;
        // otherwise the shared list is refilled and a redraw is queued.
        if (heroImageList != null && !heroImageList.isEmpty()) {
            // we have some new hero images to display
            heroImages.clear();
            heroImages.addAll(heroImageList);
            Timber.d("New hero images size:%s", heroImages.size());

            // Runs before the redraw because, now that the list is non-empty, applyStyle replaces
            // the empty placeholder style with the configured one and resets the span lookup.
            adapter.updateStyle();
            updateHandler.sendMessage(updateHandler.obtainMessage(MESSAGE_HANDLER_UPDATE));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance and holds the fragment only weakly.
        heroClickListener = new HeroImageClickListener(this);

        searchHeroImagesListener = new FragmentMessageListener<SearchResultMessage>(this) {
            @Override
            public void handleOnMessage(SearchResultMessage searchResultMessage) {
                Timber.d("search hero images msg:%s", searchResultMessage.getType());
                // Every outcome ends the refresh spinner started in onSwipeRefresh.
                stopSwipeRefreshing();

                // disable the swipe refresh, it is re-enabled only when there is no connection
                setSwipeRefreshEnabled(false);
                switch (searchResultMessage.getType()) {
                    case FAILED:
                        Timber.d("Failed to fetch hero images");
                        break;
                    case FAILED_NO_CONNECTION:
                        Timber.d("Failed to fetch hero images!");
                        // Only the no-connection case tells the user, and it is the only case that
                        // leaves pull-to-refresh usable for a retry.
                        ViewUtils.shortToast(R.string.EE_HERO_IMAGES_REFRESH_FAILED, getContext());
                        // re-enable the swipe refresh
                        setSwipeRefreshEnabled(true);
                        break;
                    case SUCCESS:
                        // This local shadows the heroImages field; an empty or missing result
                        // leaves the cache and the grid unchanged.
                        List<HeroImage> heroImages = searchResultMessage.getResult().getHeroImages();
                        if (heroImages != null && !heroImages.isEmpty()) {
                            Timber.d("Successfully fetched hero images count:%s",
                                    heroImages.size());
                            // The grid is not touched here; it changes only when the cache reports
                            // new images to the observer.
                            getApp().getDisplayableCache().putHeroImages(heroImages);
                        } else {
                            Timber.d("Fetched hero images is empty");
                        }
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain fragment_heroimages_grid, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_heroimages, container, false);
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView()");
        super.onDestroyView();
        try {
            if (adapter != null) {
                // Lets the active style release whatever it holds before the adapter is dropped.
                adapter.onDestroy();
            }
            adapter = null;

            if (gridLayout != null) {
                if (borderItemDecoration != null) {
                    // Detaching the decoration and adapter keeps the RecyclerView from holding on
                    // to them; queued handler messages then find only weak references and skip
                    // their work once these are collected.
                    gridLayout.removeItemDecoration(borderItemDecoration);
                }
                gridLayout.setAdapter(null);
                gridLayout = null;
            }
            layoutManager = null;
        } catch (Exception e) {
            // Teardown errors are logged and swallowed so leaving the screen does not crash.
            Timber.e(e, "Exception when destroying / cleaning hero images fragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause()");
        // The observer is removed here and re-added in onResume, so cache changes made while
        // paused are not delivered; onResume re-reads the cache instead.
        getApp().getDisplayableCache().removeObserver(observer);
        if (heroImages != null) {
            // Clearing the shared list also empties the adapter's data; onResume refills it from
            // the cache, and if the cache is empty then the list stays empty.
            heroImages.clear();
        }

        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Re-attaches the adapter and rebuilds the configured style from currentStyle; since
            // onPause emptied the list, applyStyle first selects the empty placeholder style until
            // update() runs.
            gridLayout.setAdapter(adapter);
            adapter.setStyle(currentStyle);
            adapter.onResume();
        }
        Timber.d("onResume()");
        getApp().getDisplayableCache().addObserver(observer);

        if (getApp().isEnforcingLoginOnStartup()) {
            getAct().shouldDisplayHomeUp();
        }

        // Cached images are shown straight away, and pull-to-refresh is switched off once they
        // are.
        List<HeroImage> images = getApp().getDisplayableCache().getHeroImages();
        if (images != null && !images.isEmpty()) {
            update(images);
            setSwipeRefreshEnabled(false);
        }

        AppConfiguration appConfiguration =
                getApp().getDisplayableCache().getConfiguration();

        // Only a layout that differs from the one chosen earlier rebuilds the style and queues a
        // redraw.
        HeroImageStyle style = getHeroImageStyle(appConfiguration.getHomeScreenLayout());
        if (style != currentStyle) {
            currentStyle = style;
            adapter.setStyle(currentStyle);
            updateHandler.sendMessage(updateHandler.obtainMessage(MESSAGE_HANDLER_UPDATE));
        }

        double newBorder = appConfiguration.getHomeScreenBorder();
        // BigDecimal.valueOf compares the decimal forms, so for example 0.0 and -0.0 count as
        // equal here, whereas Double.compare would treat them as different.
        if (BigDecimal.valueOf(newBorder).compareTo(BigDecimal.valueOf(currentHomeScreenBorder)) != 0) {
            currentHomeScreenBorder = newBorder;

            // The decoration swap is queued on the main looper instead of being done inline.
            updateHandler.sendMessage(updateHandler.obtainMessage(MESSAGE_HANDLER_APPLY_BORDER));
        }
    }

    @Override
    public void onSwipeRefresh() {
        // The spinner started here is stopped by the search listener when any result arrives.
        startSwipeRefreshing();
        // Refresh the list
        executeSearch();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated()");
        // A new list is made each time the view is created and passed to the new adapter below;
        // iterating a CopyOnWriteArrayList works on a snapshot, so a concurrent clear or refill
        // does not break an ongoing iteration.
        heroImages = new CopyOnWriteArrayList<>();
        AppConfiguration appConfiguration =
                getApp().getDisplayableCache().getConfiguration();

        // Style and border are only recorded here, with no handler messages, because the adapter
        // and handler do not exist yet and will be built with these values.
        HeroImageStyle style = getHeroImageStyle(appConfiguration.getHomeScreenLayout());
        if (currentStyle != style) {
            currentStyle = style;
        }

        double newBorder = appConfiguration.getHomeScreenBorder();
        if (BigDecimal.valueOf(currentHomeScreenBorder).compareTo(BigDecimal.valueOf(newBorder)) != 0) {
            currentHomeScreenBorder = newBorder;
        }

        // The total number of grid columns; the active style's getSpanSizeForPosition decides how
        // many of these each position takes.
        int spanCount = getResources().getInteger(R.integer.hero_image_total_span);

        gridLayout = view.findViewById(R.id.fragment_heroimages_grid);
        // The layout manager must be stored before the adapter is built, because the adapter's
        // constructor calls setStyle, which reads this field to install the span lookup and skips
        // that step if it is null.
        layoutManager = new CustomGridLayoutManager(getAct(), spanCount, GridLayoutManager.VERTICAL, false);
        gridLayout.setLayoutManager(layoutManager);

        adapter =
                new HeroImagesGridAdapter(getAct(), heroImages, currentStyle, heroClickListener, HeroImagesFragment.this, getApp().getDisplayableCache());

        // The handler captures this adapter once, so each newly created view gets a fresh handler
        // for its own adapter.
        updateHandler = new CustomUpdateHandler(adapter, HeroImagesFragment.this);

        gridLayout.setAdapter(adapter);
        // Applies the initial border straight away, since this already runs on the main thread.
        applyBorderDecoration();
    }

    /**
     * Reads the width from the current configuration rather than from currentHomeScreenBorder, and
     * does nothing once the view has been destroyed.
     */
    private void applyBorderDecoration() {
        if (gridLayout != null) {
            if (borderItemDecoration != null) {
                gridLayout.removeItemDecoration(borderItemDecoration);
            }

            borderItemDecoration = new HeroBorderItemDecoration(getApp(), getApp().getDisplayableCache().getConfiguration().getHomeScreenBorder());

            gridLayout.addItemDecoration(borderItemDecoration);
        }
    }

    /**
     * Cache callbacks that keep the grid and bottom menu in line with configuration, hero image
     * and menu image changes; it is registered only between onResume and onPause.
     */
    final private DisplayableCache.DisplayableCacheObserverAdapter observer = new DisplayableCache.DisplayableCacheObserverAdapter() {

        @Override
        public void onConfigurationUpdated() {
            AppConfiguration appConfiguration =
                    getApp().getDisplayableCache().getConfiguration();

            // Despite the variable name, this is the layout in the configuration just received.
            String oldLayout = appConfiguration.getHomeScreenLayout();

            double oldBorder = appConfiguration.getHomeScreenBorder();

            Timber.d("Configuration updated, home screen layout: %s border: %s", oldLayout,
                    getApp().getDisplayableCache().getConfiguration().getHomeScreenBorder());

            HeroImageStyle style = getHeroImageStyle(oldLayout);
            if (currentStyle != style) {
                currentStyle = style;
                try {
                    // A failure while rebuilding the style is logged, and the redraw is still
                    // queued.
                    adapter.setStyle(currentStyle);
                } catch (Exception e) {
                    Timber.w(e, "Could not set style to adapter");
                }
                Timber.d("Hero style has changed to: %s", currentStyle);
                updateHandler.sendMessage(updateHandler.obtainMessage(MESSAGE_HANDLER_UPDATE));
            }

            // When the configured border differs from the stored value, a rebuild is queued;
            // applyBorderDecoration then takes the width from the configuration itself.
            if (BigDecimal.valueOf(currentHomeScreenBorder).compareTo(BigDecimal.valueOf(oldBorder)) != 0) {
                Timber.d("Hero style border has changed to: %s", currentHomeScreenBorder);
                updateHandler.sendMessage(updateHandler.obtainMessage(MESSAGE_HANDLER_APPLY_BORDER));
            }
        }

        @Override
        public void onHeroImagesUpdated() {
            Timber.d("OnHeroImagesUpdated()!");
            List<HeroImage> heroImages = getApp().getDisplayableCache().getHeroImages();
            // An empty or null image list from the cache is ignored by update().
            update(heroImages);
        }

        @Override
        public void onMenuImagesUpdated() {
            DisplayableCache cache = getApp().getDisplayableCache();
            WhiteLabelMainActivity act = getAct();
            // Skipped when the fragment is detached; otherwise the bottom menu is shown exactly
            // when the cache holds menu images.
            if (act != null && isAdded()) {
                if (cache.getMenuImages().isEmpty()) {
                    act.hideBottomMenu();
                } else {
                    act.showBottomMenu();
                }
            }
        }
    };

    private HeroImageStyle getHeroImageStyle(String oldLayout) {
        // Default for any unrecognised string: for example "grid" maps to the grid style, while
        // any other value falls through to the list style.
        HeroImageStyle imageStyle = HeroImageStyle.HERO_IMAGE_STYLE_LIST;
        try {
            // unknown layouts fall back to the list style
            switch (oldLayout) {
                case "1plus2":
                    imageStyle = HeroImageStyle.HERO_IMAGE_STYLE_1PLUS2;
                    break;
                case "1fullsize":
                    imageStyle = HeroImageStyle.HERO_IMAGE_STYLE_1FULLSIZE;
                    break;
                case "1fullsizesquare":
                    imageStyle = HeroImageStyle.HERO_IMAGE_STYLE_1FULLSIZE_SQUARE;
                    break;
                case "grid":
                    imageStyle = HeroImageStyle.HERO_IMAGE_STYLE_GRID;
                    break;
            }
        } catch (Exception e) {
            Timber.e(e, "Could not update home screen layout");
        }
        return imageStyle;
    }

    private void onVerifyUserMessage(VerifyConsumerMessage msg) {
        // runOnUiThread runs the toast immediately when already on the UI thread, and otherwise
        // posts it there.
        hideProgress();
        getAct().runOnUiThread(() -> showVerifyUserResult(msg));
    }

    /**
     * Public and final so the verification popup built in the click listener can report its result
     * back through this fragment.
     */
    public final MessageListener<VerifyConsumerMessage> mVerifyUserListener =
            (msg) -> {
                onVerifyUserMessage(msg);
            };

    /**
     * Handler posting grid updates and border changes on the main thread.
     */
    public static class CustomUpdateHandler extends Handler {

        public WeakReference<HeroImagesGridAdapter> adapterRef;
        public WeakReference<HeroImagesFragment> fragmentRef;

        public CustomUpdateHandler(HeroImagesGridAdapter adapter, HeroImagesFragment fragment) {
            // Binding to the main looper means messages are handled on the UI thread, whichever
            // thread sends them.
            super(Looper.getMainLooper());
            // Weak references let a queued message outlive the fragment and adapter without
            // keeping them in memory.
            adapterRef = new WeakReference<>(adapter);
            fragmentRef = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HANDLER_APPLY_BORDER:
                    if (fragmentRef != null) {
                        HeroImagesFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            fragment.applyBorderDecoration();
                        }
                    }
                    break;
                case MESSAGE_HANDLER_UPDATE:
                    // Only the adapter captured at construction is notified; a null referent means
                    // it has been collected and the redraw is skipped.
                    HeroImagesGridAdapter adapter = adapterRef.get();
                    if (adapter != null) {
                        Timber.d("Calling notify dataset changed!");
                        try {
                            // RecyclerView throws IllegalStateException if notified while it is
                            // computing a layout or scrolling; that redraw is then dropped and
                            // only logged.
                            adapter.notifyDataSetChanged();
                        } catch (IllegalStateException e) {
                            Timber.w(e, "Illegal state when trying to update hero grid");
                        }
                    } else {
                        Timber.d("Cannot notify adapter as it is null!");
                    }
                    break;
            }
        }
    }

    /**
     * Click listener which makes the fragment implement the navigation calls but helps to simplify / decouple it's structure
     */
    public static class HeroImageClickListener implements View.OnClickListener {

        /**
         * Weak so views holding this listener do not keep a destroyed fragment alive.
         */
        private final WeakReference<HeroImagesFragment> fragmentRef;

        public HeroImageClickListener(HeroImagesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            HeroImagesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Timber.d("Clicked!");
                // The view's tag is cast to HeroImage, so a tag of another type would throw
                // ClassCastException; a missing tag stops the click.
                HeroImage heroImage = (HeroImage) v.getTag();
                Timber.d("Hero image:%s", heroImage);
                if (heroImage != null) {
                    Timber.d("HeroImage screen:%s", heroImage.getScreen());
                    Consumer consumer = fragment.getApp().getConsumer();

                    // SMS is checked before email; a null consumer counts as unverified, so it
                    // gets the popup too. The popup's first argument is false here and true in the
                    // email branch, and only an image needing no check, or an already verified
                    // consumer, reaches onHeroClicked.
                    if (heroImage.getVerificationMethod() ==
                            HeroImage.HeroVerificationMethod.SMS && (consumer == null || !consumer.getSmsVerified())) {
                        // shows the verification popup
                        ViewUtils.createVerificationPopup(false, fragment.getNavigator(WhiteLabelFragmentNavigator.class),
                                fragment.getApp(), fragment, fragment.getSdk(),
                                fragment.mVerifyUserListener);
                    } else if (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL && (consumer == null || !consumer.getEmailVerified())) {
                        ViewUtils.createVerificationPopup(true, fragment.getNavigator(WhiteLabelFragmentNavigator.class),
                                fragment.getApp(), fragment, fragment.getSdk(),
                                fragment.mVerifyUserListener);
                    } else {
                        // user is verified or not required to be verified
                        fragment.getNavigator(HeroImagesFragmentNavigator.class).onHeroClicked(heroImage, v);
                    }
                } else {
                    Timber.d("Hero image is null, not propagating click event!");
                }
            }
        }
    }

    private void showVerifyUserResult(final VerifyConsumerMessage message) {
        // Any type other than SUCCESS is treated as a failure.
        if (message.getType() == VerifyConsumerMessage.Type.SUCCESS) {
            // toast success
            ViewUtils.shortToast(getThemeString(R.string.EE_MESSAGE_SENT), getContext());
        } else {
            // toast failure
            String errorMessage = message.errorMessage;
            // A message carried in the result is preferred over the generic failure text.
            if (errorMessage != null) {
                ViewUtils.shortToast(errorMessage, getContext());
            } else {
                ViewUtils.shortToast(getThemeString(R.string.EE_SENDING_FAILED), getContext());
            }
        }
    }

    /**
     * Adapter for grid related behavior
     */
    public static class HeroImagesGridAdapter extends RecyclerView.Adapter<HeroViewHolder> {

        /**
         * This is the same instance as the fragment's heroImages, so refills are seen without
         * copying.
         */
        private final List<HeroImage> heroImageList;
        private final LayoutInflater inflater;
        private final WeakReference<HeroImagesFragment> fragmentRef;
        /**
         * Held weakly, so onBindViewHolder may pass null to the style once the listener has been
         * collected.
         */
        private final WeakReference<View.OnClickListener> onClickListenerRef;
        private final Context ctx;
        private final DisplayableCache displayableCache;
        /**
         * activeStyle is what the grid draws: either configuredStyle or a fresh HeroStyleEmpty
         * when the list is empty. configuredStyle is built from the enum in setStyle.
         */
        private HeroStyle activeStyle;
        private HeroStyle configuredStyle;

        public HeroImagesGridAdapter(Context ctx, List<HeroImage> images, HeroImageStyle style,
                                     View.OnClickListener onClickListener, HeroImagesFragment fragment, DisplayableCache displayableCache) {
            this.ctx = ctx;
            this.onClickListenerRef = new WeakReference<>(onClickListener);
            this.heroImageList = images;
            this.inflater = LayoutInflater.from(ctx);
            this.fragmentRef = new WeakReference<>(fragment);
            this.displayableCache = displayableCache;
            // setStyle needs fragmentRef and the other fields already assigned, which is why it
            // comes last.
            setStyle(style);
            setHasStableIds(false);
        }

        private void applyStyle() {
            // if there are no images we need to display home background
            if (heroImageList.isEmpty() && fragmentRef.get() != null) {
                // Each call with an empty list creates a new HeroStyleEmpty to show the home
                // background.
                final String deviceUserAgent = fragmentRef.get().getApp().getDeviceUserAgent();
                activeStyle = new HeroStyleEmpty(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent);
            } else {
                activeStyle = configuredStyle;
            }
            // The span lookup is reset after every style choice so column widths follow the new
            // style.
            applyStyleSpan();
        }

        private void applyStyleSpan() {
            // Reads the fragment's layoutManager field directly; before onViewCreated assigns it,
            // or after onDestroyView clears it, no lookup is installed.
            CustomGridLayoutManager manager = fragmentRef.get().layoutManager;
            if (manager != null) {
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Reads activeStyle at call time, so the lookup always follows the style
                        // currently being drawn.
                        return activeStyle.getSpanSizeForPosition(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // with sub-types we need to measure / size up all of the available objects
            int count = activeStyle != null && heroImageList != null ? activeStyle.getCount(heroImageList) : 0;
            // The item count comes from the active style, not the raw list size, and is 0 when no
            // style exists.
            Timber.d("adapter item count: %s", count);
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the active style, matching the holders it creates in
            // onCreateViewHolder.
            return activeStyle.getItemViewType(position);
        }

        public void onDestroy() {
            if (activeStyle != null) {
                activeStyle.onDestroy();
            }
        }

        public void onPause() {
            Timber.d("onPause()");
            if (activeStyle != null) {
                activeStyle.onPause();
            }
        }

        public void onResume() {
            if (activeStyle != null) {
                activeStyle.onResume();
            }
        }

        public void setStyle(HeroImageStyle style) {
            // A null style or a collected fragment leaves both styles unchanged.
            if (style != null && fragmentRef.get() != null) {

                final String deviceUserAgent = fragmentRef.get().getApp().getDeviceUserAgent();

                switch (style) {
                    case HERO_IMAGE_STYLE_LIST:
                        configuredStyle =
                                new HeroStyleList(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent, heroImageList);
                        break;
                    case HERO_IMAGE_STYLE_1PLUS2:
                        configuredStyle =
                                new HeroStyle1Plus2(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent, heroImageList);
                        break;
                    case HERO_IMAGE_STYLE_1FULLSIZE:
                        configuredStyle =
                                new HeroStyle1FullSize(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent, heroImageList);
                        break;
                    case HERO_IMAGE_STYLE_GRID:
                        configuredStyle =
                                new HeroStyleGrid(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent, heroImageList);
                        break;
                    case HERO_IMAGE_STYLE_1FULLSIZE_SQUARE:
                        configuredStyle =
                                new HeroStyle1FullSizeSquare(fragmentRef.get(), inflater, this, displayableCache, ctx, deviceUserAgent, heroImageList);
                        break;
                }
                Timber.d("New configured style! %s", configuredStyle);
                // A new configured style only takes effect through applyStyle, which can still
                // pick the empty style if the list is empty.
                applyStyle();
            }
        }

        /**
         * It is the responsibility of the caller (Fragment) to make this call synchronized in the UI
         * thread as it involves the adapter which needs to be updated by synchronous UI calls only.
         */
        public void updateStyle() {
            // Used after the list is refilled, to switch between the empty and configured styles.
            Timber.d("Updating hero images updateStyle!");
            applyStyle();
        }

        @Override
        public void onBindViewHolder(@NonNull HeroViewHolder holder, int position) {
            // resolve the appropriate style object and it's carried out behavior
            activeStyle.bindView(holder, position, heroImageList, onClickListenerRef.get());
        }

        @Override
        @NonNull
        public HeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The active style must be the one that produced the view type, or the holder may not
            // match.
            return activeStyle.getViewHolder(parent, viewType, heroImageList);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are unused because stable ids are turned off in the constructor.
            return -1;
        }
    }

    private void executeSearch() {
        Timber.d("Executing search for hero images!");
        Search.Builder builder = new Search.Builder();
        builder.addType(SearchResourceTypes.heroImageType());
        Location location = getApp().getLastKnownLocation();

        // The search runs if either a location or a configuration exists; the location may still
        // be null here, and is passed to the builder as is.
        if(location != null || getApp().getDisplayableCache().hasConfiguration()) {
            // set search location
            builder.setLocation(location);
            // execute the search
            getSdk().search(searchHeroImagesListener, builder.build());
        } else {
            // Without location or configuration the search is skipped, and no result message comes
            // to stop a refresh spinner.
            Timber.d("Location is null and configuration null, app not intialised, cancelling search");
        }
    }

    /**
     * Chosen from the configured layout string by getHeroImageStyle, and turned into a HeroStyle
     * by the adapter's setStyle.
     */
    public enum HeroImageStyle {
        HERO_IMAGE_STYLE_LIST, HERO_IMAGE_STYLE_1PLUS2, HERO_IMAGE_STYLE_1FULLSIZE, HERO_IMAGE_STYLE_1FULLSIZE_SQUARE, HERO_IMAGE_STYLE_GRID
    }

    /**
     * Implemented by the host and looked up through getNavigator when a tap needs no verification.
     */
    public interface HeroImagesFragmentNavigator {
        void onHeroClicked(HeroImage clickedImage, View HeroView);
    }
}
