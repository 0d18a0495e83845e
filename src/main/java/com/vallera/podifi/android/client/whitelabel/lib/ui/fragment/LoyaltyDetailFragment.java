/*
 * Shows one loyalty scheme as a vertical list of sections: a header image, optional membership
 * cards, a barcode, stamps or a trail map, Save to Pay, a description with terms, and the nearest
 * sites. onCreate rebuilds the scheme from the argument bundle that newInstance wrote, and
 * populateSections chooses sections from the saved state, the collection type and the app
 * configuration. The static adapter creates and binds one view type per section, reaching the
 * fragment through fragmentRef. A single map holder is kept on the fragment, reused across adapter
 * rebuilds, and driven by the fragment's lifecycle callbacks. The displayable is replaced when the
 * cache reports an update, after a successful issue, and on resume; reward collection runs from a
 * stamp tap, through a navigator dialog, to the SDK, and then back to a message listener that
 * writes the reduced balance into the cache.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty.LoyaltyStampViewSimple;
import com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty.Stamp;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SpacingListItemDecoration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteDisplayViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteResourceDisplayableViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * The list items are LoyaltyDetailSectionItem values, so one generic adapter can carry both plain
 * sections and per-site rows. The fragment also acts as the stamp action handler, so stamp taps in
 * the STAMPS card reach handleRewardCollectionForTierWithPointValue.
 */
public class LoyaltyDetailFragment extends BaseResourceDetailFragment<LoyaltyDetailFragment.LoyaltyDetailSectionItem> implements LoyaltyStampViewSimple.LoyaltyStampViewSimpleActionHandler {

    /**
     * Argument keys are prefixed with the class name, which makes clashes with keys that other
     * classes put in the same arguments bundle unlikely.
     */
    private static final String KEY_DISPLAYABLE = LoyaltyDetailFragment.class.getName() + ".key.displayable";
    private static final String KEY_TRANSITIONNAME = LoyaltyDetailFragment.class.getName() + ".key.transitionName";
    private static final String KEY_DISPLAYATTRIBUTES = LoyaltyDetailFragment.class.getName() + ".key.displayAttributes";

    /**
     * Set only by toggleTermsAndConditions, and reset to false on each onResume. While it is true,
     * the terms stay fully expanded and tapping the more button does nothing.
     */
    private boolean termsAndConditionsExpanded;

    /**
     * Created once in the adapter's MAP case and reused on later view creations, so the trail map
     * is not rebuilt on each adapter refresh. onDestroy sets it back to null.
     */
    private MapViewHolder mapViewHolder;

    /**
     * Guards the replacement of displayable in onIssueSuccess.
     */
    private final Object LOCK_LOYALTY = new Object();

    /**
     * Handed to each newly created trail map view so that map interactions reach the host's
     * navigator.
     */
    private LoyaltyTrailMapView.LoyaltyTrailMapViewNavigator trailMapNavigator;
    /**
     * Nearest sites for the WHERE rows, refilled by populateSitesToDisplay on every
     * populateSections call. The WHERE header title and the last-row separator logic both read its
     * size.
     */
    private List<PodifiResourceDisplayable> siteItems;

    /**
     * The scheme currently shown. It is replaced when the cache observer finds a matching item, in
     * onIssueSuccess, and in onResume; most bindings read it again at bind time instead of keeping
     * a copy.
     */
    private PodifiResourceDisplayable displayable;
    /**
     * Taken from DisplayAttributes.getHasSites() in onCreate. When it is false, no WHERE header or
     * site rows are added, even if nearby sites exist.
     */
    private boolean showSite;

    /**
     * Registered in onResume and removed in onPause, so these callbacks only fire while the
     * fragment is resumed.
     */
    private final DisplayableCache.DisplayableCacheObserver displayableCacheObserver = new DisplayableCache.DisplayableCacheObserverAdapter() {
        @Override
        public void onMyStuffUpdateFailed() {
            super.onMyStuffUpdateFailed();
            // A failed update leaves displayable as it was; only the barcode is redrawn.
            refreshBarcode();
        }

        @Override
        public void onMyStuffUpdated() {
            Timber.d("my stuff updated");
            WhiteLabelApplication app = getApp();
            if (app != null) {

                // The match uses equalsIgnoreCase and skips items that are not loyalty schemes.
                // The loop does not break, so if two items match, refresh runs twice and the later
                // item wins.
                final List<PodifiResourceDisplayable> myStuff = app.getDisplayableCache().getMyStuff();
                final String loyaltySchemeKey = displayable.getObject(LoyaltyScheme.class).getLoyaltySchemeKey();
                for (PodifiResourceDisplayable na : myStuff) {
                    if (!na.isLoyaltyScheme()) continue;
                    if (na.getKey().equalsIgnoreCase(loyaltySchemeKey)) {
                        displayable = na;
                        refresh();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("LoyaltyDetailFragment onCreate()");

        // nullSafe lets the reads below run even when the fragment was built without arguments.
        final Bundle args = BundleUtils.nullSafe(getArguments());
        // An existing value is kept, so the argument bundle is read only when the field is still
        // unset.
        if (displayable == null) {
            displayable = ModelUtils.asPodifiResourceDisplayable(args.getBundle(KEY_DISPLAYABLE));
        }

        Timber.d("displayable:" + displayable + " displaySite:" + displayable.getDisplaySite());

        trailMapNavigator = getNavigator(LoyaltyTrailMapView.LoyaltyTrailMapViewNavigator.class);

        siteItems = new ArrayList<>();

        // The options menu, with its share item, is shown only when the app configuration supplies
        // a non-empty share text.
        setHasOptionsMenu(TextUtils.isEmptyOrNull(getApp().getAppConfig().getShareText()) ? false : true);

        // Filled in onBindViewHolder with weak references to the membership number and photo
        // animators.
        valueAnimators = new ArrayList<>();

        // withDefault falls back to a fresh DisplayAttributes when the argument is missing or
        // cannot be read as a parcelable.
        displayAttributes = BundleUtils.withDefault(
            (DisplayAttributes)args.getParcelable(KEY_DISPLAYATTRIBUTES),
            DisplayAttributes.newInstance()
        );

        showSite = displayAttributes.getHasSites();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the fragment has its own toolbar, the items go into that toolbar's menu instead of
        // the activity menu that was passed in.
        if(toolbar != null && toolbar.getMenu() != null){
            menu = toolbar.getMenu();
        }
        // Clearing first prevents a repeated inflation from adding a second copy of each item.
        menu.clear();
        Timber.d("Inflating menu");
        inflater.inflate(R.menu.menu_offer_detail, menu);
        Timber.d("onCreateOptionsMenu for LOYALTY : " + displayable.getName());
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Timber.d("onDestroyOptionsMenu for LOYALTY : " + displayable.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getBackdropImageUrl() {
        return displayable.getObject(LoyaltyScheme.class).getCardImageUrl();
    }

    /**
     * This is null when the fragment was made with the one-argument newInstance. It also assumes
     * getArguments() is non-null, which holds for instances built by newInstance.
     */
    @Override
    public String getBackdropTransitionName() {
        final Bundle args = getArguments();
        return args.getString(KEY_TRANSITIONNAME);
    }

    public PodifiResourceDisplayable getDisplayable() {
        return displayable;
    }

    @NonNull
    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        // A single spacing decoration with zero spacing, so sections sit flush against each other.
        return Collections.singletonList((RecyclerView.ItemDecoration) new SpacingListItemDecoration(0));
    }

    /**
     * Provide the fragment with a way to retrieve the appropriate navigator
     */
    public interface LoyaltyDetailFragmentNavigator {

        /**
         * Called from saveSchemeToWallet right after the issue request starts.
         */
        void onLoyaltyDetailSaveClicked(LoyaltyScheme loyaltyScheme);

        void onLoyaltyDetailNavigateToSiteClicked(PodifiResourceDisplayable displayable, Site site);

        void onLoyaltyDetailCallSiteClicked(PodifiResourceDisplayable siteDisplayable, Site site, DialogMultipleChoiceListener listener);

        void onLoyaltyDetailHeaderImageClicked();

        /**
         * Called from handleRewardCollectionForTierWithPointValue. The listener it receives starts
         * the SDK collection when the right button is pressed.
         */
        void onLoyaltyDetailCollectLoyaltyRewardClicked(LoyaltyScheme loyaltySchemeWallet, RewardTier rewardTier, DialogMultipleChoiceListener listener);

        void onLoyaltyDetailBarcodeClicked();

        /**
         * Called when a WHERE row's card is tapped, with a displayable built from that row's site.
         */
        void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(PodifiResourceDisplayable displayable);
    }

    public static LoyaltyDetailFragment newInstance(PodifiResourceDisplayable displayable) {
        // No shared-element transition name, and default display attributes, so showSite ends up
        // as whatever DisplayAttributes.newInstance() reports.
        return newInstance(displayable, null, DisplayAttributes.newInstance());
    }

    public static LoyaltyDetailFragment newInstance(PodifiResourceDisplayable displayable, String transitionName, DisplayAttributes displayAttributes) {
        final LoyaltyDetailFragment frag = new LoyaltyDetailFragment();
        // The displayable travels as a nested Bundle, and onCreate turns it back into an object
        // with ModelUtils.asPodifiResourceDisplayable.
        final Bundle disp = ModelUtils.asBundle(displayable);
        final Bundle args = new Bundle();
        args.putBundle(KEY_DISPLAYABLE, disp);
        args.putString(KEY_TRANSITIONNAME, transitionName);
        // A null attributes argument is replaced here, so the stored parcelable is always
        // non-null.
        args.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes == null ? DisplayAttributes.newInstance() : displayAttributes);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getActionBarTitle() {
        return null;
    }

    @Override
    public void onBeforeIssueNotLoggedIn(PodifiResourceDisplayable displayable) {
        super.onBeforeIssueNotLoggedIn(displayable);
    }

    @Override
    public void onIssueSuccess(PodifiResourceDisplayable displayable) {
        // The issued displayable is wrapped again with the previous display site, so the site
        // context of the screen survives the swap.
        synchronized (LOCK_LOYALTY) {
            this.displayable = PodifiResourceDisplayable.newInstance(displayable, this.displayable.getDisplaySite());
        }

        // The returned list is not used here. The call still refreshes siteItems and the footer
        // colour through populateSitesToDisplay.
        populateSections();
        setUpSaveButton(this.displayable);
        // Removing the click listener stops a second save tap after the scheme has been issued.
        getSaveContainer().setOnClickListener(null);

        // Make sure footer height is recalculated after being re-added to layout.
        final View recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // The listener runs once, after the next layout pass, to recompute the footer height,
            // and then removes itself. The recycler view is fetched again inside it because the
            // view may have changed by then.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setFooterHeight();
                    final View recyclerView = getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        ViewUtils.checkShowRequestReview(this.getAct(), getApp());

    }

    @Override
    public void onDeleteSuccess(PodifiResourceDisplayable displayable) {
    }

    private Intent getShareIntent() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    /**
     * A "${name}" placeholder is replaced with the scheme name. For example, "Join ${name}" with
     * the name "Coffee Club" becomes "Join Coffee Club". Without a displayable the text is
     * returned unchanged.
     */
    private String getShareMessage() {
        String shareText = getApp().getAppConfig().getShareText();
        if (shareText.toLowerCase().contains("${name}".toLowerCase()) && displayable != null) {
            shareText = shareText.replace("${name}", displayable.getName());
        }
        return shareText;
    }

    @Override
    public List<LoyaltyDetailSectionItem> populateSections() {
        ArrayList<LoyaltyDetailSectionItem> sections = new ArrayList<>();
        sections.clear();

        // This must run before the WHERE block below, which reads the siteItems it fills.
        populateSitesToDisplay();

        final boolean saved = displayable.isSaved();
        final LoyaltyScheme loyaltyScheme = displayable.getObject(LoyaltyScheme.class);

        final boolean podsEnabled = getApp().getDisplayableCache().getConfiguration().getPodsEnabled();

        // The trail map is shown only for saved schemes whose collection type is UNIQUE or
        // ORDERED.
        final boolean showMap = saved && (
            displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.UNIQUE ||
            displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.ORDERED
        );
        // The barcode needs a saved scheme with a non-empty transaction id, and a collection type
        // of either SURPRISE, or ANY while pods are disabled. For example, a saved ANY scheme
        // shows no barcode when pods are enabled.
        final boolean showBarcode = saved &&
                (!TextUtils.isEmptyOrNull(displayable.getObject(LoyaltyScheme.class).getLoyaltyPoints().getTransactionId())) &&
                (displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE ||
                (!podsEnabled && displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.ANY)
        );

        // Stamps are shown for saved ANY schemes that have a stamp image URL, whatever the pods
        // setting.
        final boolean showStamps = saved &&
                displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.ANY &&
                displayable.getObject(LoyaltyScheme.class).getStampImageUrl() != null;

        // The nearest-site block does not depend on the saved state. It is shown for ANY or
        // SURPRISE schemes whenever the map is hidden, which always holds for those two types.
        final boolean showWhere = !showMap && (loyaltyScheme.getCollectionType() == LoyaltySchemeCollectionType.ANY || loyaltyScheme.getCollectionType() == LoyaltySchemeCollectionType.SURPRISE);

        // Save to Pay needs four things together: a saved scheme, a passbook URL, passbook support
        // enabled in the app configuration, and the feature allowed in the preferences.
        final boolean showSaveToPay = saved && !TextUtils.isEmptyOrNull(loyaltyScheme.getLoyaltyPoints().getPassbookUrl()) && getApp().getAppConfig().isPassbookEnabled() && getApp().getPreferences().isFeatureSaveToPayAllowed();

        sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.HEADER_IMAGE));

        if(getApp().getDisplayableCache().getConfiguration().showMembershipPhoto() && saved){
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.MEMBERSHIP_PHOTO));
        }
        // The consumer is null-checked before its membership number is read, so a logged-out state
        // simply drops this section.
        final boolean showMembershipNumber = saved &&
            getApp().getDisplayableCache().getConfiguration().showMembershipNo() &&
            getApp().getConsumer() != null &&
            !TextUtils.isEmptyOrNull(getApp().getConsumer().getMembershipNumber());
        if(showMembershipNumber){
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.MEMBERSHIP_NUMBER));
        }
        if (showBarcode) {
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.BARCODE));
        }
        if (showStamps) {
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.STAMPS));
        }
        if (showMap) {
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.MAP));
        }
        if (showSaveToPay) {
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.SAVE_TO_PAY));
        }
        sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.DESCRIPTION));
        // Worked case: a saved ANY scheme with pods enabled, a stamp URL and two nearby sites,
        // with showSite true, gives header image, stamps, description, the WHERE header and two
        // WHERE rows.
        if (showWhere && showSite && !siteItems.isEmpty()) {
            sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.WHERE_SECTION_HEADER));
            for (int a = 0; a < siteItems.size(); a++) {
                final PodifiResourceDisplayable currentDisplayable = siteItems.get(a);
                sections.add(LoyaltyDetailSectionItem.get(LoyaltyDetailSection.WHERE, currentDisplayable));
            }
        }
        return sections;
    }

    private void populateSitesToDisplay() {
        final int numberOfNearbySites = getApp().getDisplayableCache().getConfiguration().getNumberOfNearbySites();

        // This asks for up to the configured number of sites from the cache, ranked against the
        // last known location.
        final List<PodifiResourceDisplayable> nearestSites = displayable.getNearestSites(numberOfNearbySites, getApp().getDisplayableCache().getSites(), getApp().getLastKnownLocation());
        siteItems.clear();
        siteItems.addAll(nearestSites);

        // With sites present, the footer takes the secondary text colour at alpha 26 of 255 (about
        // 10%), matching the WHERE header background. Otherwise it uses the card base colour.
        if(!siteItems.isEmpty()){
            getFooter().setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(getFooter().getContext()).color(ThemeHolder.ThemeColor.textSecondary), 26));
        } else {
            getFooter().setBackgroundColor(ThemeHolder.Companion.get(getFooter().getContext()).color(ThemeHolder.ThemeColor.cardBase));
        }

    }

    @Override
    public BaseResourceDetailFragment.ResourceDetailRecyclerViewAdapter<LoyaltyDetailSectionItem> getAdapter() {
        // Each call builds a new adapter bound to this fragment.
        return new LoyaltyDetailAdapter(this);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The save action is wired only while the scheme is unsaved. onIssueSuccess removes it
        // again once issuing succeeds.
        if (!displayable.isSaved()) {
            getSaveContainer().setOnClickListener(view -> saveSchemeToWallet());
        }

        // The share button opens the same chooser as the share menu item, whether or not the
        // options menu was enabled.
        getShareButton().setOnClickListener(v -> {
            Intent intent = Intent.createChooser(getShareIntent(), getThemeString(R.string.EE_SHARE));
            startActivity(intent);
        });
    }

    private void saveSchemeToWallet() {
        // The issue request is started before the navigator is notified. The result later arrives
        // in onIssueSuccess.
        executeIssue(displayable);
        final LoyaltyDetailFragmentNavigator navigator = getNavigator(LoyaltyDetailFragmentNavigator.class);

        navigator.onLoyaltyDetailSaveClicked(displayable.getObject(LoyaltyScheme.class));
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void handleRewardCollectionForTierWithPointValue(@NonNull Stamp stamp, int animatedStampIssuedPointValue) {
        Timber.d("Reward collection for tier with point value: " + stamp.getPointValue());

        final LoyaltyScheme loyaltyScheme = displayable.getObject(LoyaltyScheme.class);
        for (RewardTier rewardTierCurrent : loyaltyScheme.getRewardTiers()) {
            if (rewardTierCurrent.getPointValue() == stamp.getPointValue() || (stamp.isAnimated() && rewardTierCurrent.getPointValue() == animatedStampIssuedPointValue)) {
                Timber.d("Actioning reward tier collection ...");
                LoyaltyDetailFragmentNavigator navigator = getNavigator(LoyaltyDetailFragmentNavigator.class);

                navigator.onLoyaltyDetailCollectLoyaltyRewardClicked(loyaltyScheme, rewardTierCurrent, new LoyaltyRewardTierCollectionAlertResultListener(loyaltyScheme, rewardTierCurrent));
                // Only the first matching tier opens a collection dialog.
                break;
            }
        }
    }

    /**
     * The adapter is static and reaches the fragment through fragmentRef. Both callbacks check for
     * a null fragment and skip fragment-dependent work if it is gone.
     */
    public static class LoyaltyDetailAdapter extends ResourceDetailRecyclerViewAdapter<LoyaltyDetailSectionItem> {

        public LoyaltyDetailAdapter(LoyaltyDetailFragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemViewType(int position) {
            // Each section's numeric value is used as its view type, so every section kind gets
            // its own holder type. onCreateViewHolder maps it back with
            // LoyaltyDetailSection.valueOf(int).
            return sections.get(position).section.getValue();
        }

        @Override
        public void onBarcodeRefresh() {
            // The whole list is redrawn only when a BARCODE section is present. Otherwise a
            // barcode refresh is ignored.
            for(LoyaltyDetailSectionItem section : sections){
                if(section.section == LoyaltyDetailSection.BARCODE){
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh = null;

            // valueOf returns null for an unknown type. In that case, or when the fragment is
            // gone, the switch is skipped and an empty placeholder holder is returned.
            final LoyaltyDetailSection section = LoyaltyDetailSection.valueOf(viewType);
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            final LoyaltyDetailFragment fragment = (LoyaltyDetailFragment) fragmentRef.get();
            if(fragment != null && section != null) {
                switch (section) {
                    case BARCODE: {
                        final View v = inflater.inflate(R.layout.card_barcode, parent, false);
                        vh = ViewHolders.barcode(v);
                        break;
                    }
                    case DESCRIPTION: {
                        vh = ViewHolders.detailDisplayable(inflater, parent);

                        // Apply extra spacing under description with *either*, or, depending on what sections have been added.
                        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();

                        if(this.sectionAvailable(LoyaltyDetailSection.MAP)) {
                            layoutParams.bottomMargin = 150;
                        }
                        if(!this.sectionAvailable(LoyaltyDetailSection.WHERE)) {
                            layoutParams.bottomMargin += 150;
                        }

                        vh.itemView.setLayoutParams(layoutParams);

                        break;
                    }
                    case WHERE_SECTION_HEADER: {
                        final View supportView = inflater.inflate(R.layout.default_section_header, parent, false);
                        vh = ViewHolders.generic(supportView);
                        break;
                    }
                    case WHERE: {
                        vh = ViewHolders.site(inflater, parent);
                        break;
                    }
                    case HEADER_IMAGE: {
                        vh = ViewHolders.imageViewHolder(inflater, parent);
                        break;
                    }
                    case SAVE_TO_PAY: {
                        final View saveToPayView = inflater.inflate(R.layout.card_save_to_pay, parent, false);
                        vh = ViewHolders.generic(saveToPayView);
                        break;
                    }
                    case MAP: {
                        // On first creation the map gets onCreate(null), onResume and init before
                        // its navigator is set, and the holder is kept on the fragment for reuse.
                        if (fragment.mapViewHolder == null) {
                            final View trailMapView = inflater.inflate(R.layout.card_trailmap, parent, false);
                            MapViewHolder holder = new MapViewHolder(trailMapView);
                            holder.mapView.onCreate(null);
                            holder.mapView.onResume();
                            holder.mapView.init(application);
                            holder.mapView.setNavigator(fragment.trailMapNavigator);
                            vh = holder;
                            fragment.mapViewHolder = holder;
                        } else {
                            Timber.d("Mapview exists");
                            Timber.d("Mapview parent:" + fragment.mapViewHolder.itemView.getParent());
                            // An Android view that still has a parent cannot be added to another
                            // one, so the reused card is detached from the RecyclerView that held
                            // it before.
                            if (fragment.mapViewHolder.itemView.getParent() != null) {
                                Timber.d("Map view removing view ...");
                                ((ViewGroup) fragment.mapViewHolder.itemView.getParent()).removeView(fragment.mapViewHolder.itemView);
                            }

                            final ViewGroup viewGroup = (ViewGroup) fragment.mapViewHolder.itemView;
                            Timber.d("Removing view map view holder");
                            // The map is removed and then added back to its own card container,
                            // which leaves it as the card's last child.
                            viewGroup.removeView(fragment.mapViewHolder.mapView);
                            Timber.d("Adding mapholder mapview");
                            viewGroup.addView(fragment.mapViewHolder.mapView);

                            final LoyaltyTrailMapView.LoyaltyTrailMapViewState state = fragment.mapViewHolder.mapView.getState();

                            Timber.d("Existing mapview state:" + state);

                            // A map already in the RESUMED state is not resumed a second time. Any
                            // other recorded state, such as PAUSED, is resumed here.
                            switch (state) {
                                case RESUMED:
                                    //Do not resume
                                    break;
                                default:
                                    fragment.mapViewHolder.mapView.onResume();
                                    break;
                            }
                            vh = fragment.mapViewHolder;
                        }

                        // Both paths end with the map loaded from the current scheme.
                        // onBindViewHolder repeats this step for later binds.
                        fragment.mapViewHolder.mapView.update(fragment.displayable.getObject(LoyaltyScheme.class));
                        break;
                    }
                    case STAMPS: {
                        final View v = inflater.inflate(R.layout.card_stamps, parent, false);
                        vh = ViewHolders.generic(v);
                        break;
                    }
                    case MEMBERSHIP_PHOTO: {
                        final View v = inflater.inflate(R.layout.card_membershipphoto, parent, false);
                        vh = ViewHolders.generic(v);
                        break;
                    }
                    case MEMBERSHIP_NUMBER: {
                        final View v = inflater.inflate(R.layout.card_membershipnumber, parent, false);
                        vh = ViewHolders.generic(v);
                        break;
                    }
                }
            }

            if (vh == null) {
                vh = ViewHolders.generic(new View(parent.getContext()));
            }

            return vh;
        }

        private void toggleTermsAndConditions(LoyaltyDetailFragment fragment, RewardCardViewPopulator populator) {
            // Expansion only goes one way: the terms get unlimited lines, the more button is
            // hidden, the footer height and the terms width are recomputed, and the click listener
            // is removed. It stays expanded until onResume clears the flag.
            if(!fragment.termsAndConditionsExpanded){
                populator.setTermsMaxLines(Integer.MAX_VALUE);
                populator.setSupportContent(fragment.displayable.getObject(LoyaltyScheme.class).getTermsAndConditions().getDetails());
                fragment.termsAndConditionsExpanded = true;
                // findViewById on the recycler view returns the first view with this id, which
                // here is the description card's more button.
                fragment.getRecyclerView().findViewById(R.id.card_resource_more_button).setVisibility(View.GONE);
                fragment.setFooterHeight();
                fragment.setTermsWidthWithoutMore();
                populator.getViewHolder().setOnClickListener(null);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LoyaltyDetailSectionItem type = sections.get(position);
            Timber.d("On bind view holder: %s type: %s", position, type);

            final LoyaltyDetailSection section = type.section;

            // If the fragment is gone, the holder is left with whatever it showed before.
            final LoyaltyDetailFragment fragment = (LoyaltyDetailFragment) fragmentRef.get();
            if(fragment != null) {
                switch (section) {
                    case BARCODE: {
                        final String barcode = fragment.displayable.getObject(LoyaltyScheme.class).getLoyaltyPoints().getTransactionId();
                        final String barcodeType = fragment.getApp().getDisplayableCache().getConfiguration().getBarcodeType();
                        // Consuming ACTION_DOWN is needed for this view to receive the matching
                        // ACTION_UP. On release, the tap is reported as a click and the screen
                        // then navigates back. Other actions are not consumed.
                        final View.OnTouchListener onBarcodeTouchListener = (v, event) -> {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    v.performClick();
                                    fragment.onBackPressed();
                                    return true;
                                default:
                                    return false;
                            }
                        };
                        ViewUtils.populateCardBarcode(holder.itemView, barcode, ContextCompat.getColor(fragment.getAct(), R.color.barcode_text_color), barcodeType, onBarcodeTouchListener,
                                fragment.getApp().getDisplayableCache().getConfiguration().getFormatBarcode(), true,
                                fragment.getNavigator(WhiteLabelFragmentNavigator.class)
                        );
                        break;
                    }
                    case DESCRIPTION: {
                        final RewardCardViewPopulator populator = RewardCardViewPopulator.populate((RewardCardViewHolder) holder, fragment.displayable, fragment).hideHeaderImage();
                        final LoyaltyScheme loyaltyScheme = fragment.displayable.getObject(LoyaltyScheme.class);
                        // Terms that are null or empty are hidden. Otherwise they start clamped to
                        // two lines, and the more button expands them through
                        // toggleTermsAndConditions.
                        if(loyaltyScheme.getTermsAndConditions() == null || TextUtils.isEmptyOrNull(loyaltyScheme.getTermsAndConditions().getDetails())){
                            populator.hideTerms();
                        } else {
                            populator.setTermsMaxLines(2);
                            populator.setSupportContent(fragment.displayable.getObject(LoyaltyScheme.class).getTermsAndConditions().getDetails());
                            populator.setMoreOnClickListener(v -> toggleTermsAndConditions(fragment, populator));
                        }

                        break;
                    }
                    case WHERE_SECTION_HEADER: {

                        String title;
                        // The title uses the singular form for exactly one site and the plural
                        // form for any other count.
                        if(fragment.siteItems.size() == 1) {
                            title = TextUtils.getThemeString(application, R.string.EE_OFFER_DETAIL_SECTION_HEADER_NEAREST_STORE);
                        } else {
                            title = TextUtils.getThemeString(application, R.string.EE_OFFER_DETAIL_SECTION_HEADER_NEAREST_STORES);
                        }

                        final TextView defaultSectionHeaderTv = (TextView) holder.itemView.findViewById(R.id.default_section_header_tv);

                        View headerContainer = (View)holder.itemView.findViewById(R.id.header_container);
                        // The alpha value of 26 is the same as the footer's, so the header blends
                        // with the footer that sits below the site rows.
                        headerContainer.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(headerContainer.getContext()).color(ThemeHolder.ThemeColor.textSecondary), 26));

                        defaultSectionHeaderTv.setText(title);
                        defaultSectionHeaderTv.setTextColor(ThemeHolder.Companion.get(defaultSectionHeaderTv.getContext()).color(ThemeHolder.ThemeColor.textPrimary));
                        break;
                    }
                    case WHERE: {
                        final SiteDisplayViewHolder siteViewHolder = (SiteDisplayViewHolder) holder;

                        final Site site = type.displayable.getSite();
                        // The click handler gets its own displayable built from the row's site,
                        // separate from the one passed to the populator below.
                        final PodifiResourceDisplayable siteDisplayable = PodifiResourceDisplayable.newInstance(site);
                        siteViewHolder.cardView.setOnClickListener(view -> {
                            LoyaltyDetailFragment.LoyaltyDetailFragmentNavigator navigator = fragment.getNavigator(LoyaltyDetailFragment.LoyaltyDetailFragmentNavigator.class);
                            if (navigator != null && siteDisplayable != null) {
                                navigator.onLoyaltyDetailPodifiResourceSiteDisplayableClicked(siteDisplayable);
                            }
                        });
                        // The WHERE rows are the last entries in sections, so sections[position -
                        // (n - 1)] is a WHERE row only for the last row. With n = 2 sites and rows
                        // at positions 3 and 4 after a header at 2, position 3 looks at 2 (the
                        // header) and keeps its separator, while position 4 looks at 3 (WHERE) and
                        // hides it.
                        if (!fragment.siteItems.isEmpty()) {
                            final int lastSiteIndex = fragment.siteItems.size() - 1;
                            final int plusSiteIndex = position - lastSiteIndex;

                            if (plusSiteIndex >= 0 && sections.get(plusSiteIndex).section == LoyaltyDetailSection.WHERE) {
                                //Hide last site separator
                                siteViewHolder.separator.setVisibility(View.INVISIBLE);
                            }
                        }

                        SiteResourceDisplayableViewPopulator.populate(
                            siteViewHolder,
                            PodifiResourceDisplayable.newInstance(site),
                                fragment,
                                0
                        );

                        break;
                    }
                    case HEADER_IMAGE: {
                        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        // A click listener is attached only when the populator reports a non-null
                        // result. A tap on the image navigates back.
                        if(ImageViewPopulator.populate(imageViewHolder, fragment.displayable.getImageUrl(), fragment, application.getDeviceUserAgent()) != null) {
                            imageViewHolder.imageView.setOnClickListener(v -> onHeaderImageClicked(fragment, v));
                        }
                        break;
                    }
                    case SAVE_TO_PAY: {
                        final LoyaltyScheme loyaltyScheme = fragment.displayable.getObject(LoyaltyScheme.class);

                        // The Save to Pay card is filled entirely from the displayable, with the
                        // fragment passed along.
                        ViewUtils.populateCardSaveToPay(holder.itemView, fragment, fragment.displayable);

                        break;
                    }
                    case MEMBERSHIP_NUMBER: {
                        // These animators are held only weakly on the fragment, so the list does
                        // not keep them alive.
                        ValueAnimator va = ViewUtils.populateCardMembershipNumber(holder.itemView, application.getConsumer().getMembershipNumber());
                        fragment.valueAnimators.add(new WeakReference<>(va));
                        break;
                    }
                    case MEMBERSHIP_PHOTO: {
                        ValueAnimator va = ViewUtils.populateCardMembershipPhoto(holder.itemView, application.getConsumer().getImageUrl());
                        fragment.valueAnimators.add(new WeakReference<>(va));
                        break;
                    }
                    case MAP: {
                        Timber.d("Binding map view now...");
                        // This relies on onCreateViewHolder having set mapViewHolder, which its
                        // MAP case always does before any bind can happen.
                        fragment.mapViewHolder.mapView.update(fragment.displayable.getObject(LoyaltyScheme.class));
                        break;
                    }
                    case STAMPS: {
                        Timber.d("Binding stamps ..");
                        Timber.d("Stamp url: " + fragment.displayable.getObject(LoyaltyScheme.class).getStampImageUrl());
                        final LoyaltyScheme loyaltyScheme = fragment.displayable.getObject(LoyaltyScheme.class);
                        // The card is forced visible before it is filled. The fragment, which
                        // implements the stamp action handler, is passed so that stamp taps can
                        // reach it.
                        holder.itemView.setVisibility(View.VISIBLE);

                        ViewUtils.populateCardStamps(fragment, holder.itemView, loyaltyScheme, LayoutInflater.from(fragment.getAct()), fragment);
                        break;
                    }
                }
            }
        }

        private boolean sectionAvailable(LoyaltyDetailSection section) {
            // This is a linear scan over the current sections. It runs when the description holder
            // is created, so the margins follow the section list as it was at that moment.
            for (LoyaltyDetailSectionItem sec : sections) {
                if (sec.section == section) return true;
            }
            return false;
        }

        public static void onHeaderImageClicked(LoyaltyDetailFragment fragment, View v) {
            fragment.onBackPressed();
        }
    }


    public static class MapViewHolder extends RecyclerView.ViewHolder {
        public LoyaltyTrailMapView mapView;

        public MapViewHolder(View itemView) {
            super(itemView);
            // The map view is looked up inside the inflated trail map card. The holder keeps it so
            // it can be detached and re-added on reuse.
            this.mapView = (LoyaltyTrailMapView) itemView.findViewById(R.id.card_trailmap_mv);
        }
    }

    /**
     * One entry of the adapter's list. Only WHERE rows carry a displayable, which holds that row's
     * site; every other section stores null.
     */
    public static class LoyaltyDetailSectionItem {

        public LoyaltyDetailSection section;
        public PodifiResourceDisplayable displayable;

        private LoyaltyDetailSectionItem(LoyaltyDetailSection section, PodifiResourceDisplayable displayable) {
            this.section = section;
            this.displayable = displayable;
        }

        public static LoyaltyDetailSectionItem get(LoyaltyDetailSection section) {
            return get(section, null);
        }

        @Override
        public String toString() {
            return "LoyaltyDetailSectionItem section: " + section + " disp: " + displayable;
        }

        public static LoyaltyDetailSectionItem get(LoyaltyDetailSection section, PodifiResourceDisplayable displayable) {
            return new LoyaltyDetailSectionItem(section, displayable);
        }
    }

    /**
     * Each value doubles as a RecyclerView view type. The numbers 6 and 7 are not assigned to any
     * section.
     */
    public enum LoyaltyDetailSection {

        BARCODE(0),
        STAMPS(1),
        MAP(2),
        DESCRIPTION(3),
        WHERE_SECTION_HEADER(4),
        WHERE(5),
        SAVE_TO_PAY(8),
        MEMBERSHIP_NUMBER(9),
        MEMBERSHIP_PHOTO(10),
        HEADER_IMAGE(11);

        public int value;

        LoyaltyDetailSection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * This looks up a section by its numeric view type and returns null when none matches. It
         * is separate from the generated valueOf(String).
         */
        public static LoyaltyDetailSection valueOf(int value) {
            for (LoyaltyDetailSection s : values()) {
                if (s.getValue() == value) {
                    return s;
                }
            }
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("LoyaltyDetailFragment onPause()");
        // Removing the observer here balances the addObserver call in onResume.
        getApp().getDisplayableCache().removeObserver(displayableCacheObserver);

        if (mapViewHolder != null) {
            Timber.d("Mapview on pause");
            mapViewHolder.mapView.onPause();
            // The PAUSED state is recorded so that the next view creation knows the reused map
            // must be resumed.
            mapViewHolder.mapView.setState(LoyaltyTrailMapView.LoyaltyTrailMapViewState.PAUSED);
        }
        // Restores screen brightness, which may have been raised while the barcode was showing.
        getAct().screenBrightnessRestore();
    }

    @Override
    public void onResume() {
        // The site list and the terms expansion are reset before the sections are rebuilt.
        siteItems.clear();
        termsAndConditionsExpanded = false;
        getApp().getDisplayableCache().addObserver(displayableCacheObserver);

        Timber.d("LoyaltyDetailFragment onResume() type:" + displayable.getObject(LoyaltyScheme.class).getCollectionType());

        stopSwipeRefreshingDisable();

        final String displayableOfferId = displayable.getObject(LoyaltyScheme.class).getLoyaltySchemeKey();

        try {
            final List<PodifiResourceDisplayable> myStuff = getApp().getDisplayableCache().getMyStuff();
            for (PodifiResourceDisplayable nearestPodifiResourceSiteStuff : myStuff) {
                if (!nearestPodifiResourceSiteStuff.isLoyaltyScheme()) continue;
                if (!nearestPodifiResourceSiteStuff.isSaved()) continue;

                final LoyaltyScheme loyaltyScheme = (LoyaltyScheme) nearestPodifiResourceSiteStuff.getObject();
                // The key comparison here is an exact equals. Only saved loyalty items are
                // checked, and the first match replaces displayable, keeping the current display
                // site.
                if (loyaltyScheme.getLoyaltySchemeKey().equals(displayableOfferId)) {
                    displayable = PodifiResourceDisplayable.newInstance(
                        PodifiResourceDisplayable.newInstance(loyaltyScheme),
                        displayable.getDisplaySite()
                    );
                    break;
                }
            }
            // If the search throws, the exception is only logged and the save button is not set up
            // on this resume.
            setUpSaveButton(displayable);
        } catch (Exception e) {
            Timber.e(e, "failed to search in wallet");
        }

        if (mapViewHolder != null) {
            Timber.d("Mapview on resume");
            mapViewHolder.mapView.onResume();
            // The RESUMED state lets onCreateViewHolder skip a second resume when it reuses the
            // map.
            mapViewHolder.mapView.setState(LoyaltyTrailMapView.LoyaltyTrailMapViewState.RESUMED);
        }

        getAct().getAppIndexingHelper().reportView(displayable);

        // super.onResume runs last, so the base class sees the displayable already refreshed from
        // the wallet.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Timber.d("LoyaltyDetailFragment onDestroy()");
        super.onDestroy();

        if (mapViewHolder != null) {
            Timber.d("Mapview on destroy");
            // The map's child views are removed and it is destroyed, then the holder is dropped so
            // nothing reuses a destroyed map.
            mapViewHolder.mapView.removeAllViews();
            mapViewHolder.mapView.onDestroy();
            mapViewHolder.mapView.setState(LoyaltyTrailMapView.LoyaltyTrailMapViewState.DESTROYED);
            mapViewHolder = null;
        }
    }

    @Override
    public void onLowMemory() {
        Timber.d("LoyaltyDetailFragment onLowMemory()");
        super.onLowMemory();
        if (mapViewHolder != null) {
            Timber.d("Mapview on low memory");
            mapViewHolder.mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d("LoyaltyDetailFragment onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        if (mapViewHolder != null) {
            Timber.d("Mapview on save instance state");
            // The map writes its own state into the fragment's bundle, after the superclass has
            // written the fragment's state.
            mapViewHolder.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("Menu item clicked");
        // Only the share item is handled here. Any other item goes to the superclass.
        if(item.getItemId() == R.id.menu_item_share) {
            Intent share = Intent.createChooser(getShareIntent(), getThemeString(R.string.EE_SHARE));
            startActivity(share);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, because it needs the fragment's getSdk() to start the reward collection for
     * the tier captured when the dialog was opened.
     */
    public class LoyaltyRewardTierCollectionAlertResultListener implements DialogMultipleChoiceListener {

        private final LoyaltyScheme scheme;
        private final RewardTier rewardTier;

        public LoyaltyRewardTierCollectionAlertResultListener(LoyaltyScheme scheme, RewardTier rewardTier) {
            this.scheme = scheme;
            this.rewardTier = rewardTier;
        }

        @Override
        public void onRightButtonClicked() {
            // The right button confirms the dialog and asks the SDK to collect this tier's reward,
            // and the result arrives in collectLoyaltyRewardMessageListener.
            getSdk().collectLoyaltyReward(collectLoyaltyRewardMessageListener, scheme, rewardTier);
        }

        @Override
        public void onLeftButtonClicked() {
            // do nothing
        }
    }

    private final MessageListener<CollectLoyaltyRewardMessage> collectLoyaltyRewardMessageListener = new FragmentMessageListener<CollectLoyaltyRewardMessage>(this) {

        @Override
        public void handleOnMessage(CollectLoyaltyRewardMessage message) {
            final CollectLoyaltyRewardMessage.Type resultCode = message.getType();

            Timber.d("Reward collection result: " + resultCode);

            if (resultCode == CollectLoyaltyRewardMessage.Type.SUCCESS) {
                final LoyaltyScheme currentLoyaltyScheme = LoyaltyDetailFragment.this.getDisplayable().getObject(LoyaltyScheme.class);
                Bundle schemeBundle = new ModelUtils.LoyaltySchemeBundler(currentLoyaltyScheme).getBundle();

                final LoyaltySchemeBalance loyaltyPoints = currentLoyaltyScheme.getLoyaltyPoints();
                final Bundle loyaltySchemeBalanceBundle = new ModelUtils.LoyaltySchemeBalanceBundler(loyaltyPoints).getBundleWithPointsTotal(loyaltyPoints.getPointsTotal() - message.getRewardTier().getPointValue());
                final LoyaltyScheme updatedLoyaltyScheme = new ModelUtils.LoyaltySchemeBundler(schemeBundle, loyaltySchemeBalanceBundle).getScheme();

                final PodifiResourceDisplayable modifiedDisplayable = PodifiResourceDisplayable.newInstance(updatedLoyaltyScheme);
                LoyaltyDetailFragment.this.getApp().getDisplayableCache().putMystuffItem(modifiedDisplayable);
            } else {
                ViewUtils.shortToast(R.string.EE_GENERAL_FAILURE_MESSAGE, LoyaltyDetailFragment.this.getContext());
            }
        }
    };
}
