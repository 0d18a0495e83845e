/*
 * Shows one Site's details as a vertical list of cards in a RecyclerView, and reports taps and
 * layout measurements to a host navigator. A factory method packs the site, the barcode string,
 * the display flags and the display attributes into the arguments bundle, and onCreate reads them
 * back into fields. populateSections then picks the cards and toggles the toolbar and backdrop.
 * The inner adapter maps each card to a view type, inflates it and binds it from the fragment's
 * fields. A cache observer is registered between onResume and onPause so that a failed cache
 * update triggers a barcode refresh.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SpacingListItemDecoration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * The type argument makes the base class's section list hold SiteDetailSectionItem entries, and
 * the adapter created by getAdapter binds those entries.
 */
public class SiteDetailFragment extends BaseResourceDetailFragment<SiteDetailFragment.SiteDetailSectionItem> {
    /**
     * Argument keys are prefixed with a fragment class name so they stay distinct from other keys
     * in the same Bundle.
     */
    private static final String BUNDLE_SITE_KEY = SiteDetailFragment.class.getName() + ".site";
    private static final String BUNDLE_SELECT_MODE = SiteDetailFragment.class.getName() + ".select";
    private static final String BUNDLE_BARCODEKEY_KEY = SiteDetailFragment.class.getName() + ".barcode";
    private static final String BUNDLE_SLIDINGFORMAT = SiteDetailFragment.class.getName() + ".slidingFormat";
    private static final String BUNDLE_TRANSITIONNAME = SiteDetailFragment.class.getName() + ".transitionName";
    private static final String KEY_DISPLAYATTRIBUTES = LoyaltyDetailFragment.class.getName() + ".key.displayAttributes";

    /**
     * Restored from the BUNDLE_SITE_KEY argument in onCreate; getBackdropImageUrl,
     * populateSections and onViewCreated dereference it, so it must be set by then.
     */
    private Site site;
    /**
     * A non-null value adds the barcode card as the first section and shifts the description card
     * to child index 1.
     */
    private String barcodeStr;
    /**
     * When true, the fragment sits inside a sliding panel: toolbar, backdrop, close button, header
     * image and action bar helper are suppressed and scrolling is disabled.
     */
    public boolean showSlidingFormat;
    /**
     * Read only when the description card is bound, so changing it affects the next bind, not
     * views already on screen.
     */
    private boolean isExpanded;
    /**
     * Assigned when the description card binds; getImageView returns null, and hideImage and
     * showImage throw, until that has happened.
     */
    public ImageView siteImage;

    /**
     * Callbacks the host supplies; the fragment looks them up with
     * getNavigator(SiteDetailFragmentNavigator.class) each time an event fires.
     */
    public interface SiteDetailFragmentNavigator {
        /**
         * Called when the Description view has been drawn, passing its height on
         *
         * @param height the height of the description view
         */
        void onSiteDetailDescriptionHeightObtained(float height);

        void onSiteDetailSitePicked(Site podifiResource);

        /**
         * Fired by button1's click listener, which onViewCreated installs.
         */
        void onSiteDetailNavigateToSiteClicked(Site site);

        /**
         * onViewCreated passes a ViewUtils.SiteCallAlertDialogResultListener built from the
         * activity and the site as resultListener, and installs this only when button2 is visible
         * at that time.
         */
        void onSiteDetailCallSiteClicked(Site site, DialogMultipleChoiceListener resultListener);

        /**
         * Fired on ACTION_UP of a touch on the backdrop image.
         */
        void onSiteDetailHeaderImageClicked();

        /**
         * Fired on ACTION_UP of a touch on the barcode card.
         */
        void onSiteDetailBarcodeClicked();
    }

    // as more sections are added, please adjust the enum value property
    public enum SiteDetailSection {
        BARCODE(0),
        DESCRIPTION(1),
        DETAILS(2);

        /**
         * Used directly as the RecyclerView view type, so each section needs a distinct value.
         */
        private final int value;

        SiteDetailSection(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverses getValue by a linear scan over the constants; for example 2 gives DETAILS, and
         * any value no constant carries gives null, which onCreateViewHolder handles with an empty
         * placeholder view.
         */
        public static SiteDetailSection valueOf(int value) {
            SiteDetailSection[] values = SiteDetailSection.values();
            for (SiteDetailSection section : values) {
                if (section.getValue() == value)
                    return section;
            }
            return null;
        }
    }

    /**
     * One row in the detail list; populateSections creates every item with the one-argument get,
     * so displayable is null there and binding reads the fragment's site instead.
     */
    public static class SiteDetailSectionItem {
        public SiteDetailSection section;
        public PodifiResourceDisplayable displayable;

        private SiteDetailSectionItem(SiteDetailSection section, PodifiResourceDisplayable displayable) {
            this.section = section;
            this.displayable = displayable;
        }

        public static SiteDetailSectionItem get(SiteDetailSection section) {
            return get(section, null);
        }

        public static SiteDetailSectionItem get(SiteDetailSection section, PodifiResourceDisplayable sectionObject) {
            return new SiteDetailSectionItem(section, sectionObject);
        }
    }

    /**
     * Declared as an inner class, so binding reads barcodeStr, site, showSlidingFormat and
     * isExpanded straight from the enclosing fragment.
     */
    public class SiteDetailAdapter extends ResourceDetailRecyclerViewAdapter<SiteDetailSectionItem> {

        /**
         * The fragment the adapter belongs to, which the header image's back tap is sent to.
         */
        final SiteDetailFragment fragment;

        public SiteDetailAdapter(SiteDetailFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the section's enum value, which onCreateViewHolder converts back
            // with SiteDetailSection.valueOf.
            int itemViewType = sections.get(position).section.getValue();

            Timber.d("Item view type:" + itemViewType);
            return itemViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderz, int position) {
            SiteDetailSectionItem sectionItem = sections.get(position);
            final SiteDetailSection section = sectionItem.section;
            Timber.d("Binding view holder for position: %s, section: %s", position, section);

            // The fragment may have been released or detached by the time a bind happens; in that
            // case the holder is left unbound rather than touching context-dependent resources.
            SiteDetailFragment fragment = (SiteDetailFragment) fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                Timber.w("Cannot bind as fragment null or not attached");
            } else {
                View view = holderz.itemView;

                switch (section) {
                    case BARCODE: { // barcode
                        // ACTION_DOWN has to be consumed, or Android stops delivering the rest of
                        // the gesture and ACTION_UP, where the navigator is called, would never
                        // arrive; other actions are not consumed.
                        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                        fragment.getNavigator(SiteDetailFragmentNavigator.class).onSiteDetailBarcodeClicked();
                                        return true;
                                }
                                return false;
                            }
                        };
                        // Barcode type and format come from the displayable cache configuration,
                        // and the text colour from the barcode_text_color resource.
                        ViewUtils.populateCardBarcode(view,
                                barcodeStr,
                                ContextCompat.getColor(fragment.getAct(), R.color.barcode_text_color),
                                displayableCache.getConfiguration().getBarcodeType(), onTouchListener,
                                fragment.getApp().getDisplayableCache().getConfiguration().getFormatBarcode(), false, fragment.getNavigator(WhiteLabelFragmentNavigator.class));
                        break;
                    }
                    case DESCRIPTION: { // detail
                        // The cast depends on onCreateViewHolder creating the DESCRIPTION holder
                        // through ViewHolders.detailDisplayable.
                        RewardCardViewHolder rewardCardViewHolder = (RewardCardViewHolder) holderz;
                        RewardCardViewPopulator populator = RewardCardViewPopulator.populate(
                                rewardCardViewHolder,
                                PodifiResourceDisplayable.newInstance(site),
                                fragment);
                        // In the sliding panel the header image is hidden; otherwise, while the
                        // panel is not expanded, tapping the image goes to
                        // SiteDetailAdapterBackClickListener.
                        if (showSlidingFormat) {
                            populator.hideHeaderImage();
                        } else {
                            if (!isExpanded) {
                                rewardCardViewHolder.imageView.setOnClickListener(new SiteDetailAdapterBackClickListener(this));
                            }
                        }
                        // Kept so the host can later hide, show or fetch the header image through
                        // getImageView, hideImage and showImage.
                        siteImage = rewardCardViewHolder.imageView;
                        break;
                    }
                    case DETAILS: { // details
                        // The card title comes from the themed opening-hours string; the opening
                        // details text and the hours themselves come from the site.
                        String whenTitle = getThemeString(R.string.EE_SITE_DETAIL_GROUP_OPENING_HOURS);
                        String openingDetails = fragment.site.getOpeningDetails();
                        ViewUtils.populateCardWhen(view,
                                whenTitle,
                                openingDetails,
                                fragment.site.getOpeningHours());

                        break;
                    }
                }
            }
            Timber.d("Binding done for position: %s section: %s", position, section);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // An unknown view type makes detailSection null; the else branch then logs and returns
            // a plain empty View holder so that creation still returns a holder.
            SiteDetailSection detailSection = SiteDetailSection.valueOf(viewType);
            Timber.d("Creating view holder for:" + detailSection);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;

            if (detailSection != null) {
                switch (detailSection) {
                    case BARCODE: { // barcode
                        view = inflater.inflate(R.layout.card_barcode, parent, false);
                        holder = ViewHolders.barcode(view);
                        break;
                    }
                    case DESCRIPTION: { // site info
                        holder = ViewHolders.detailDisplayable(parent);
                        break;
                    }
                    case DETAILS: { // when (opening hours)
                        view = inflater.inflate(R.layout.card_when, parent, false);
                        holder = ViewHolders.generic(view);
                        break;
                    }
                }
            } else {
                Timber.wtf("Trying to look up section with view type value %s that does not exist", viewType);
                holder = ViewHolders.generic(new View(inflater.getContext()));
            }

            Timber.d("View holder:" + holder);
            return holder;

        }

        /**
         * Called after a barcode refresh has occurred. This induces a refresh of the view which may use the barcode.
         */
        @Override
        public void onBarcodeRefresh() {
            // Rebinds the whole list, but only when a barcode card is present; the loop stops at
            // the first match, so at most one notifyDataSetChanged happens.
            for (SiteDetailSectionItem siteDetailSectionItem : sections) {
                if (siteDetailSectionItem.section == SiteDetailSection.BARCODE) {
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public ResourceDetailRecyclerViewAdapter<SiteDetailSectionItem> getAdapter() {
        // A fresh adapter, bound to this fragment, is built on every call.
        return new SiteDetailAdapter(this);
    }

    @Override
    public String getBackdropImageUrl() {
        return site.getImageUrl();
    }

    @Override
    public String getBackdropTransitionName() {
        // Returns null when the fragment was built without a transition name, including every
        // factory that takes a displayable.
        return getArguments().getString(BUNDLE_TRANSITIONNAME);
    }

    /**
     * Leaves out the barcode, sliding flag and display attributes, so the fragment shows no
     * barcode card and uses the non-sliding layout.
     */
    public static SiteDetailFragment newInstance(Site site) {
        return newInstance(site, null);
    }

    public static SiteDetailFragment newInstance(Site site, String transitionName) {
        SiteDetailFragment rewardDetailFragment = new SiteDetailFragment();
        Bundle args = new Bundle();
        PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(site);
        args.putBundle(BUNDLE_SITE_KEY, ModelUtils.asBundle(displayable));
        args.putString(BUNDLE_TRANSITIONNAME, transitionName);
        rewardDetailFragment.setArguments(args);
        return rewardDetailFragment;
    }

    public static SiteDetailFragment newInstance(PodifiResourceDisplayable displayable, String barcodeStr) {
        return newInstance(displayable, barcodeStr, false, false, DisplayAttributes.newInstance());
    }

    public static SiteDetailFragment newInstance(PodifiResourceDisplayable displayable, final String barcodeStr, final boolean slidingFormat, final boolean inSelectMode) {
        return newInstance(displayable, barcodeStr, slidingFormat, inSelectMode, DisplayAttributes.newInstance());
    }

    /**
     * Create a new instance of the SiteDetailFragment.
     *
     * @param displayable    the site to be displayed
     * @param barcodeStr     the barcode string (may be null for some barcode types)
     * @param slidingFormat  whether formatted for display in SlidingUpPanel
     * @param inSelectMode   whether in select mode
     * @param displayAttributes display attributes from the activity level
     * @return fragment or null if invalid argument type
     */
    public static SiteDetailFragment newInstance(PodifiResourceDisplayable displayable, final String barcodeStr, final boolean slidingFormat, final boolean inSelectMode, final DisplayAttributes displayAttributes) {
        // Returns null when the displayable is not a site, so callers must check the result before
        // adding the fragment.
        SiteDetailFragment siteDetailFragment = null;
        if (displayable.isSite()) {
            siteDetailFragment = new SiteDetailFragment();

            final Bundle args = new Bundle();
            final Bundle site = ModelUtils.asBundle(displayable);
            args.putBundle(BUNDLE_SITE_KEY, site);
            args.putString(BUNDLE_BARCODEKEY_KEY, barcodeStr);
            args.putBoolean(BUNDLE_SLIDINGFORMAT, slidingFormat);
            args.putBoolean(BUNDLE_SELECT_MODE, inSelectMode);
            // Display attributes are stored as a Parcelable so they can be read back in onCreate
            // and survive fragment recreation with the arguments.
            args.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);
            siteDetailFragment.setArguments(args);
        }
        return siteDetailFragment;
    }

    @Override
    public String getActionBarTitle() {
        // Falls back to the themed store-details title when there is no site yet or its name is
        // empty.
        if (site == null || TextUtils.isEmptyOrNull(site.getName())) {
            return getThemeString(R.string.EE_STORE_DETAILS_TITLE);
        } else {
            return site.getName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");

        Bundle arguments = BundleUtils.nullSafe(getArguments());
        // A site already held by the field is kept; only a missing one is rebuilt from the bundled
        // displayable, and it stays null if the bundle cannot be turned back into a displayable.
        if (site == null) {
            PodifiResourceDisplayable displayable = ModelUtils.asPodifiResourceDisplayable(arguments.getBundle(BUNDLE_SITE_KEY));
            if (displayable != null) {
                site = displayable.getObject(Site.class);
            }
        }
        barcodeStr = arguments.getString(BUNDLE_BARCODEKEY_KEY);
        showSlidingFormat = arguments.getBoolean(BUNDLE_SLIDINGFORMAT, false);
        // When no display attributes were passed, a new DisplayAttributes.newInstance() is used as
        // the default, so later calls to isFullScreen have an object to work on.
        displayAttributes = BundleUtils.withDefault(arguments.getParcelable(KEY_DISPLAYATTRIBUTES), DisplayAttributes.newInstance());
    }

    @Override
    public void setUpCloseButton(View inflate) {
        // The base close button is set up in the normal layout, and in the sliding panel only when
        // the display attributes ask for full screen.
        if (!showSlidingFormat || displayAttributes.isFullScreen()) {
            super.setUpCloseButton(inflate);
        }
    }

    @Override
    public ActionBarHelper populateActionBarhelper() {
        // The flag is read again from the arguments rather than taken from the field, so the
        // result depends only on the arguments whenever this runs. A null return means no action
        // bar helper is used in the sliding panel.
        showSlidingFormat = BundleUtils.nullSafe(getArguments()).getBoolean(BUNDLE_SLIDINGFORMAT, false);
        Timber.d("Populating action bar helper, show sliding format: " + showSlidingFormat);
        return showSlidingFormat ? null : super.populateActionBarhelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy()");
    }

    /**
     * Registered in onResume and removed in onPause, so it only reacts while the fragment is
     * resumed; a failed update still refreshes the barcode.
     */
    private final DisplayableCache.DisplayableCacheObserver displayableCacheObserver = new DisplayableCache.DisplayableCacheObserverAdapter() {
        /**
         * Called when refreshing has failed
         */
        @Override
        public void onMyStuffUpdateFailed() {
            super.onMyStuffUpdateFailed();
            refreshBarcode();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause()");
        // Removal mirrors the addObserver in onResume, so each resume adds the observer once and
        // the following pause removes it.
        getApp().getDisplayableCache().removeObserver(displayableCacheObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getApp().getDisplayableCache().addObserver(displayableCacheObserver);
        Timber.d("onResume()");
        getAct().getAppIndexingHelper().reportView(PodifiResourceDisplayable.newInstance(site));
        getAct().screenBrightnessRestore();
        // Full-window mode is turned on only for the non-sliding layout with full-screen display
        // attributes.
        if(!showSlidingFormat && displayAttributes.isFullScreen() ) {
            ViewUtils.enableFullWindow(getAct());
        }
    }

    /**
     * Populates the list of sections to be shown in the recycler view
     *
     * @return Subclasses should provide an array list populated with the sections
     */
    @Override
    public List<SiteDetailSectionItem> populateSections() {
        // create and populate this class' section list
        ArrayList<SiteDetailSectionItem> sections = new ArrayList<>();

        sections.clear();

        Timber.d("Showing sliding format: " + showSlidingFormat);
        // In the sliding panel the toolbar and backdrop are hidden and scrolling is disabled;
        // otherwise toolbar, app bar and backdrop are shown again and scrolling enabled. Each view
        // is null-checked because this can run before it exists.
        if (showSlidingFormat) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            if (backdropImage != null) {
                backdropImage.setVisibility(View.GONE);
            }
            disableScroll();
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
            if (appbar != null) {
                appbar.setVisibility(View.VISIBLE);
            }
            if (backdropImage != null) {
                backdropImage.setVisibility(View.VISIBLE);
            }
            enableScroll();
        }


        // The order barcode, description, details is relied on by onViewCreated; for example, with
        // a barcode, name and description the list is [BARCODE, DESCRIPTION, DETAILS] and the
        // description card is child 1.
        if (barcodeStr != null) {
            sections.add(SiteDetailSectionItem.get(SiteDetailSection.BARCODE));
        }

        // site is dereferenced here without a null check, so the site argument must have been
        // restored by onCreate.
        Timber.d("Site:" + site + " key:" + site.getSiteKey());
        Timber.d("Site desc:" + site.getDescription());

        // The description card is added when either the description or the name has text; without
        // both, the DETAILS card moves into the slot onViewCreated measures.
        if (!TextUtils.isEmptyOrNull(site.getDescription()) || !TextUtils.isEmptyOrNull(site.getName())) {
            sections.add(SiteDetailSectionItem.get(SiteDetailSection.DESCRIPTION));    // title/desc
        }

        // Opening hours are always shown, so the list has at least one card.
        sections.add(SiteDetailSectionItem.get(SiteDetailSection.DETAILS));    // details

        return sections;
    }

    /**
     * Get the item decorations for the site detail recycler view.
     *
     * @return the item decorations
     */
    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        // Only the first card gets the top margin and no card gets a bottom margin; for three
        // cards, position 0 is offset by card_margin_top and positions 1 and 2 sit directly below
        // the card above.
        return Collections.<RecyclerView.ItemDecoration>singletonList(new SpacingListItemDecoration(
                getResources().getInteger(R.integer.card_margin_left),
                getResources().getInteger(R.integer.card_margin_right),
                getResources().getInteger(R.integer.card_margin_top),
                getResources().getInteger(R.integer.card_margin_bottom)
        ) {
            @Override
            public int getTop(int position, int itemCount) {
                if (position == 0) {
                    return super.getTop(position, itemCount);
                }
                return 0;
            }

            @Override
            public int getBottom(int position, int itemCount) {
                return 0;
            }
        });
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned,
     * but before any saved state has been restored in to the view. This gives subclasses a chance
     * to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * Sub-classes can use this method to initialize themselves on the (now completed) view
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
     *                           as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Timber.d("onViewCreated()");
        // Posted so it runs after layout, when the child has a real height; it skips child 0,
        // the barcode card, when a barcode section is present.
        getRecyclerView().post(() -> {
            Timber.d("View is laid out!!!");
            // communicate the height of the description view to the navigator
            try {
                Timber.d("Recyclerview views: " + getRecyclerView().getChildCount());
                // The child index is 1 when a barcode card exists and 0 otherwise; if the
                // description card was not added, this measures whatever card holds that slot.
                View descriptionView = getRecyclerView().getChildAt(barcodeStr != null ? 1 : 0);
                if (descriptionView != null) {
                    // Any exception from looking up the navigator or measuring is caught and
                    // logged, so a host lacking the navigator does not crash the fragment.
                    getNavigator(SiteDetailFragmentNavigator.class).onSiteDetailDescriptionHeightObtained(descriptionView.getHeight());
                } else {
                    Timber.d("not communicating height as view is null!");
                }
            } catch (Exception exception) {
                Timber.e(exception, "Exception when communicating description height");
            }
        });

        if (backdropImage != null) {
            // Consumes ACTION_DOWN so the gesture continues, reports the tap on ACTION_UP, and
            // leaves every other action unconsumed.
            backdropImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            getNavigator(SiteDetailFragmentNavigator.class).onSiteDetailHeaderImageClicked();
                            break;
                        }
                        default:
                            return false;
                    }
                    return true;    // yes we consumed the event
                }
            });
        }

        PodifiResourceDisplayable podifiResourceDisplayable = PodifiResourceDisplayable.newInstance(site);
        if (podifiResourceDisplayable != null) {
            // The save button is set up before the other buttons, so button2's visibility is read
            // after that setup.
            setUpSaveButton(podifiResourceDisplayable);

            getButton1().setOnClickListener(v -> getNavigator(SiteDetailFragmentNavigator.class).onSiteDetailNavigateToSiteClicked(site));

            // The call listener is attached only if button2 is already visible here; making it
            // visible later leaves it without this listener.
            if (getButton2().getVisibility() == View.VISIBLE) {
                getButton2().setOnClickListener(v -> getNavigator(SiteDetailFragmentNavigator.class).onSiteDetailCallSiteClicked(site, new ViewUtils.SiteCallAlertDialogResultListener(getAct(), site)));
            }
        }

        // The close button is hidden in the sliding panel regardless of the display attributes
        // checked in setUpCloseButton.
        if (showSlidingFormat) {
            getCloseImageButton().setVisibility(View.GONE);
        }
        // The footer takes the theme's cardBase colour, looked up through the footer's own
        // context.
        getFooter().setBackgroundColor(ThemeHolder.Companion
                .get(getFooter().getContext())
                .color(ThemeHolder.ThemeColor.cardBase)
        );
    }

    @Override
    public boolean shouldAdjustAppBarTopMargins() {
        // The sliding panel skips the app bar top-margin adjustment.
        return !showSlidingFormat;
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        // The sliding panel shows no home-as-up toggle.
        return !showSlidingFormat;
    }

    /**
     * Takes effect only on the next bind of the description card, which decides whether the header
     * image gets the back-click listener.
     */
    public void setSlidingFormatExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public ImageView getImageView() {
        return siteImage;
    }

    public void hideImage() {
        siteImage.setVisibility(View.GONE);
    }

    public void showImage() { siteImage.setVisibility(View.VISIBLE); }

}
