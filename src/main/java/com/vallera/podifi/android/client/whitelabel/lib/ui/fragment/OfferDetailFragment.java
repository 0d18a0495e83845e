/*
 * Shows one offer as a vertical list of section rows. populateSections decides which sections
 * appear and in what order, based on the offer's state, the app configuration and the signed-in
 * consumer. The nested adapter maps each section's number to a RecyclerView view type, inflates
 * its layout and binds it from the fragment's current displayable. That displayable field is
 * shared state: the wallet lookup in onResume, the cache observer (registered in onResume, removed
 * in onPause) and the issue and delete callbacks all replace it. User actions such as save, share,
 * verify and site taps go either to the host navigator or to the SDK.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.CountryCodeHelper;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigatorImpl;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SpacingListItemDecoration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteDisplayViewHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteResourceDisplayableViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewEnablingTextWatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/***
 * Displays the details of the offer - the offer and the nearest sites where it's valid.
 */
@SuppressWarnings("unchecked")
public class OfferDetailFragment extends BaseResourceDetailFragment<OfferDetailFragment.OfferDetailSectionItem> {

    /**
     * Callbacks the host behind getNavigator(OfferDetailFragmentNavigator.class) must implement;
     * the fragment and its adapter hand user actions to them instead of navigating themselves.
     */
    public interface OfferDetailFragmentNavigator {
        void onOfferDetailNavigateToSiteClicked(Offer offer, Site site);
        void onOfferDetailPodifiResourceDisplayableClicked(Offer offer, PodifiResourceDisplayable displayable);
        void onOfferDetailHeaderImageClicked();
        void onOfferDetailCallSiteClicked(Offer offer, Site site, DialogMultipleChoiceListener listener);
        void onOfferDetailSaveClicked(Offer offer);
        void onOfferDetailDeleteClicked(Offer offer);
        void onOfferDetailBarcodeClicked();
    }

    /**
     * Argument keys carry the class name as a prefix so they stay distinct from any other keys put
     * into the same arguments Bundle; newInstance writes them and onCreate and
     * getBackdropTransitionName read them back.
     */
    private static final String KEY_DISPLAYABLE = OfferDetailFragment.class.getName() + ".key.displayable";
    private static final String KEY_BROWSE_TAG = OfferDetailFragment.class.getName() + ".key.browseTag";
    private static final String KEY_TRANSITIONNAME = OfferDetailFragment.class.getName() + ".key.transitionName";
    private static final String KEY_DISPLAYATTRIBUTES = OfferDetailFragment.class.getName() + ".key.displayAttributes";

    /**
     * Set in onCreate from DisplayAttributes.getHasSites; when false, populateSections leaves out
     * the nearby-site header and rows even if sites were found.
     */
    private boolean showSite;
    /**
     * Reset to false on every onResume and set to true once by toggleTermsAndConditions; nothing
     * else changes it, so expansion is one-way until the fragment resumes again.
     */
    private boolean termsAndConditionsExpanded;
    /**
     * The offer currently shown. The adapter reads it at bind time, so after onResume, the cache
     * observer, onIssueSuccess or onDeleteSuccess swap it, the next rebind shows the new state.
     */
    private PodifiResourceDisplayable displayable;
    /**
     * Created in onCreate, cleared in onResume and refilled by populateSitesToDisplay; the adapter
     * reads its size to pick the header wording and to decide which site row hides its separator.
     */
    private List<PodifiResourceDisplayable> siteItems;
    /**
     * Guards the displayable replacement in onIssueSuccess and onDeleteSuccess.
     */
    private final Object LOCK_OFFER = new Object();
    /**
     * Registered in onResume and removed in onPause, so its callbacks only arrive while the
     * fragment is resumed.
     */
    private final DisplayableCache.DisplayableCacheObserver displayableCacheObserver
            = new DisplayableCache.DisplayableCacheObserverAdapter() {

        @Override
        public void onMyStuffUpdateFailed() {
            super.onMyStuffUpdateFailed();
            // A failed update still re-renders the barcode, so that row does not wait for a
            // successful wallet update.
            refreshBarcode();
        }

        @Override
        public void onMyStuffUpdated() {
            Timber.d("my stuff updated");
            // new list has arrived so refresh our view's idea of this offer
            WhiteLabelApplication application = getApp();
            // Without an application there is no cache to read, so the shown offer is left
            // unchanged.
            if (application == null) {
                return;
            }
            final List<PodifiResourceDisplayable> myStuffList
                    = application
                        .getDisplayableCache()
                        .getMyStuff();
            // The key is read from the field before the loop; inside the loop a local variable
            // shadows the field, which is why the assignment below goes through
            // OfferDetailFragment.this.
            final String offerKey = displayable.getObject(Offer.class).getOfferKey();
            for (final PodifiResourceDisplayable displayable : myStuffList) {
                if (!displayable.isOffer()) {
                    continue;
                }
                // Keys are compared ignoring case. The loop does not stop on a match, so if
                // several wallet entries match, refresh runs once for each and the last match ends
                // up as the shown offer.
                if (displayable.getKey().equalsIgnoreCase(offerKey)) {
                    // found this offer in list so refresh
                    OfferDetailFragment.this.displayable = displayable;
                    refresh();
                }
            }
        }

    };
    private final View.OnClickListener siteNaviClickListener = view -> {
            // Uses the displayable's display site when it has one, otherwise its plain site.
            getNavigator(OfferDetailFragmentNavigator.class)
                    .onOfferDetailNavigateToSiteClicked(
                            ((Offer) displayable.getObject()),
                            displayable.getDisplaySite() != null
                                    ? displayable.getDisplaySite() : displayable.getSite());
    };

    @Override
    public String getActionBarTitle() {
        return null;
    }
    @Override
    public String getBackdropImageUrl() {
        return displayable.getObject(Offer.class).getImageUri();
    }
    @Override
    public String getBackdropTransitionName() {
        // Reads the transition name stored by newInstance; it is null if the fragment was created
        // without one.
        return getArguments().getString(KEY_TRANSITIONNAME);
    }

    public PodifiResourceDisplayable getDisplayable() {
        return displayable;
    }

    /**
     * One row of the detail list. Only WHERE rows carry a displayable, the nearby site; every
     * other row is built with get(section) and has a null displayable.
     */
    public static class OfferDetailSectionItem {

        public OfferDetailSection section;
        public PodifiResourceDisplayable displayable;

        private OfferDetailSectionItem(OfferDetailSection section,
                                       PodifiResourceDisplayable displayable) {
            this.section = section;
            this.displayable = displayable;
        }

        public static OfferDetailSectionItem get(OfferDetailSection section) {
            return get(section, null);
        }

        public static OfferDetailSectionItem get(OfferDetailSection section,
                                                 PodifiResourceDisplayable displayable) {
            return new OfferDetailSectionItem(section, displayable);
        }
    }

    /**
     * Each constant's number doubles as the RecyclerView view type, so the numbers must stay
     * unique: valueOf(int) returns the first match, and onCreateViewHolder inflates whatever
     * layout that match maps to.
     */
    public enum OfferDetailSection {
        DESCRIPTION(0),
        WHERE_SECTION_HEADER(1),
        WHERE(2),
        BARCODE(5),
        WHEN(6),
        SAVE_TO_PAY(8),
        MEMBERSHIP_NUMBER(9),
        MEMBERSHIP_PHOTO(10),
        HEADER_IMAGE(11);

        private final int value;

        OfferDetailSection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants. For example valueOf(5) returns BARCODE, while a number
         * no constant holds, such as 3, returns null, and onCreateViewHolder then falls back to an
         * empty view.
         */
        public static OfferDetailSection valueOf(int sectionInt) {

            for (OfferDetailSection category : OfferDetailSection.values()) {
                if (category.getValue() == sectionInt) {
                    return category;
                }
            }
            return null;
        }
    }

    public static class OfferDetailAdaper extends ResourceDetailRecyclerViewAdapter<OfferDetailSectionItem> {

        public OfferDetailAdaper(OfferDetailFragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemViewType(int position) {
            // Using the section number as the view type means RecyclerView only recycles holders
            // between rows of the same section, so each holder cast in onBindViewHolder matches
            // the layout made for it.
            return sections.get(position).section.getValue();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final OfferDetailSectionItem sectionItem = sections.get(position);
            final OfferDetailSection section = sectionItem.section;

            Timber.d("Binding view holder for position: " + position + " section: " + section);

            // The fragment is held through a reference that can be cleared; once it is gone there
            // is nothing to bind from, so the row is left as it is.
            final BaseResourceDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            final OfferDetailFragment parentFragment = (OfferDetailFragment) fragment;
            // The offer is taken from the fragment's current displayable on every bind, not
            // captured when the adapter is built.
            final Offer offer = parentFragment.displayable.getObject(Offer.class);

            View.OnClickListener onClickListener = null;

            switch (section) {
                case MEMBERSHIP_PHOTO:
                    ValueAnimator animatorMembershipPhoto = ViewUtils.populateCardMembershipPhoto(
                            holder.itemView,
                            application.getConsumer().getImageUrl());

                    // The animator is kept in the fragment's list only through a WeakReference, so
                    // the list does not keep it alive.
                    parentFragment.valueAnimators.add(new WeakReference<>(animatorMembershipPhoto));
                    break;
                case MEMBERSHIP_NUMBER:
                    ValueAnimator animator = ViewUtils.populateCardMembershipNumber(
                            holder.itemView,
                            application.getConsumer().getMembershipNumber());

                    parentFragment.valueAnimators.add(new WeakReference<>(animator));
                    break;
                case DESCRIPTION:
                    // This cast holds because onCreateViewHolder builds the DESCRIPTION view type
                    // with ViewHolders.detailDisplayable.
                    final RewardCardViewHolder rewardHolder = (RewardCardViewHolder) holder;

                    RewardCardViewPopulator populator = RewardCardViewPopulator
                                .populate(rewardHolder, parentFragment.displayable, fragment)
                                .hideHeaderImage();


                    // Terms start collapsed at two lines with a More action only when the offer
                    // has non-empty terms details; with no terms, or empty or null details, the
                    // terms area is hidden.
                    if (offer.getTermsAndConditions() != null
                            && !TextUtils.isEmptyOrNull(offer.getTermsAndConditions().getDetails())) {
                        populator.setTermsMaxLines(2);
                        populator.setSupportContent(offer.getTermsAndConditions().getDetails());
                        rewardHolder.cardView.setBackgroundColor(ThemeHolder.Companion.get(rewardHolder.cardView.getContext()).color(ThemeHolder.ThemeColor.transparent));
                        populator.setMoreOnClickListener(v -> {
                                   toggleTermsAndConditions(parentFragment, populator, offer);
                        });
                    } else {
                        populator.hideTerms();
                    }
                    // For offers that need verification, the verify bar is shown and the
                    // description container gets a BELOW rule so it sits under the bar rather than
                    // overlapping it.
                    if (offer.getVerificationRequired()) {
                        rewardHolder.verifyUserContainer.setVisibility(View.VISIBLE);
                        rewardHolder.verifyUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parentFragment.doVerification();
                            }
                        });

                        RelativeLayout.LayoutParams descContainerLP = (RelativeLayout.LayoutParams) rewardHolder.descriptionContainer.getLayoutParams();
                        descContainerLP.addRule(RelativeLayout.BELOW, R.id.verify_user_container);
                        rewardHolder.descriptionContainer.setLayoutParams(descContainerLP);
                    } else {
                        rewardHolder.verifyUserContainer.setVisibility(View.GONE);
                    }
                    break;
                case HEADER_IMAGE:
                    ImageViewHolder ivHolder = (ImageViewHolder) holder;
                    ImageViewPopulator populator1 =
                            ImageViewPopulator.populate(ivHolder,
                                    parentFragment.displayable.getImageUrl(),
                                    fragment, application.getDeviceUserAgent());

                    // The back action is only wired when the populator was created; a tap on the
                    // header image then leaves the detail screen.
                    if (populator1 != null) {
                        ivHolder.imageView.setOnClickListener(v -> {
                            parentFragment.onBackPressed();
                        });
                    }

                    Context context = parentFragment.getContext();

                    // Gift cards show their balance over the image through getFullCurrencyString,
                    // with a scrim that fades from the primary theme colour to transparent so the
                    // text stays readable.
                    if (offer.isGiftCard() && context != null) {
                        ivHolder.textView.setText(parentFragment.getFullCurrencyString(offer.getBalance().doubleValue(), offer.getCurrencyCode()));
                        GradientDrawable scrim = (GradientDrawable) ContextCompat.getDrawable(parentFragment.getAct(), R.drawable.offer_image_scrim);
                        if (scrim != null) {
                            ThemeHolder themeHolder = ThemeHolder.Companion.get(context);
                            scrim.setColors(
                                    new int[]{
                                            themeHolder.color(ThemeHolder.ThemeColor.primary),
                                            themeHolder.color(ThemeHolder.ThemeColor.transparent),
                                            themeHolder.color(ThemeHolder.ThemeColor.transparent)
                                    });
                            ivHolder.container.setForeground(scrim);
                        }
                    }
                    break;
                case WHERE_SECTION_HEADER:
                    String headerText;
                    // Exactly one site uses the singular header; zero or more than one uses the
                    // plural.
                    if (parentFragment.siteItems.size() == 1) {
                        headerText = TextUtils.getThemeString(application,
                                R.string.EE_OFFER_DETAIL_SECTION_HEADER_NEAREST_STORE);
                    } else {
                        headerText = TextUtils.getThemeString(application,
                                R.string.EE_OFFER_DETAIL_SECTION_HEADER_NEAREST_STORES);
                    }
                    View headerContainer = holder.itemView.findViewById(R.id.header_container);
                    // An alpha of 26 out of 255 gives about a ten percent tint of the secondary
                    // text colour; populateSitesToDisplay applies the same tint to the footer when
                    // sites exist.
                    headerContainer.setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(headerContainer.getContext()).color(ThemeHolder.ThemeColor.textSecondary), 26));
                    TextView textView = holder.itemView.findViewById(R.id.default_section_header_tv);
                    textView.setText(headerText);
                    break;

                case WHERE:
                    SiteDisplayViewHolder siteHolder = (SiteDisplayViewHolder) holder;
                    Site site = sectionItem.displayable.getSite();
                    PodifiResourceDisplayable disp
                            = PodifiResourceDisplayable.newInstance(site);

                    // Site rows only become clickable when the configuration allows navigation
                    // from detail views to site detail; otherwise onClickListener stays null and
                    // no listener is set.
                    boolean hasRelations = parentFragment
                            .getApp()
                            .getDisplayableCache()
                            .getConfiguration()
                            .shouldDdetailViewsAllowNavigationToSiteDetail();
                    if (hasRelations) {
                        onClickListener = view -> {
                                Timber.d("OnClick!");
                                parentFragment.getNavigator(OfferDetailFragmentNavigator.class)
                                .onOfferDetailPodifiResourceDisplayableClicked(
                                    offer, disp);
                        };
                    }
                    // Looks back (site count - 1) rows. Example: with rows HEADER_IMAGE,
                    // DESCRIPTION, WHERE_SECTION_HEADER and three WHERE rows at positions 3 to 5,
                    // position 5 looks at 3, a WHERE row, and hides its separator; positions 4 and
                    // 3 look at the header and DESCRIPTION and keep theirs. With one site the row
                    // looks at itself, so its separator is hidden.
                    if (	!parentFragment.siteItems.isEmpty()
                            && position - (parentFragment.siteItems.size() - 1) >= 0
                            && sections.get(position - (parentFragment.siteItems.size() - 1)).section == OfferDetailSection.WHERE) {
                        siteHolder.separator.setVisibility(View.INVISIBLE);
                    }

                    SiteResourceDisplayableViewPopulator sitePopulator = SiteResourceDisplayableViewPopulator
                        .populate(siteHolder, PodifiResourceDisplayable.newInstance(site), fragment, 0);
                    if (sitePopulator != null && onClickListener != null) {
                        sitePopulator.setOnClickListener(onClickListener);
                    }
                    break;

                case WHEN:
                    String timeType = TextUtils.getThemeString(application,
                            R.string.EE_OFFER_DETAIL_SECTION_HEADER_WHEN_TITLE);
                    String copy = TextUtils.getThemeString(application,
                            R.string.EE_BLACKOUT_TIMES_MESSAGE);
                    ViewUtils.populateCardWhen(holder.itemView, timeType, copy,
                    offer.getAvailability());
                    break;

                case SAVE_TO_PAY:
                    // The save-to-pay button is hidden for offers that need verification;
                    // otherwise it is shown and populated from the current displayable.
                    if (offer.getVerificationRequired()) {
                        holder.itemView.findViewById(R.id.btn_save_to_pay).setVisibility(View.GONE);
                    } else {
                        holder.itemView.findViewById(R.id.btn_save_to_pay).setVisibility(View.VISIBLE);
                        ViewUtils.populateCardSaveToPay(holder.itemView, fragment,
                                parentFragment.displayable);
                    }
                    break;

                case BARCODE:
                    String code;
                    String barcodeType = null;
                    int textColour;

                    // Inside the offer's available hours the real code is shown with the
                    // configured barcode type. Outside them a themed message takes the place of
                    // the code, barcodeType stays null and a different text colour is used.
                    if (OfferUtils.isAvailableAtCurrentHour(offer)) {
                        code = offer.getCode();
                        barcodeType = fragment.getApp().getDisplayableCache()
                                .getConfiguration().getBarcodeType();
                        textColour = ContextCompat.getColor(fragment.getAct(),
                                R.color.barcode_text_color);
                    } else {
                        code = TextUtils.getThemeString(application,
                                R.string.EE_BARCODE_THERE_WRONG_TIME);
                        textColour = ContextCompat.getColor(fragment.getAct(),
                                R.color.card_barcode_only_available_at_times_shown_text_color);
                    }

                    // ACTION_DOWN is consumed so that ACTION_UP is delivered to this listener; on
                    // UP the view's click runs and the screen goes back. Any other action is not
                    // consumed.
                    final View.OnTouchListener onBarcodeTouchListener = (v, motionEvent) -> {
                            int action = motionEvent.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    v.performClick();
                                    parentFragment.onBackPressed();
                                    return true;
                                default:
                                    return false;
                            }
                    };

                    ViewUtils.populateCardBarcode(
                            holder.itemView,
                            code,
                            textColour,
                            barcodeType,
                            onBarcodeTouchListener,
                            fragment.getApp().getDisplayableCache().getConfiguration().getFormatBarcode(),
                            false,
                            fragment.getNavigator(WhiteLabelFragmentNavigator.class));
                    break;
            }
        }

        /**
         * Expands the terms to unlimited lines. It runs only while the terms are still collapsed,
         * and because it removes the More button and the click handling, a second tap does
         * nothing.
         */
        private void toggleTermsAndConditions(final OfferDetailFragment parentFragment, final RewardCardViewPopulator populator, final Offer offer) {
            if (!parentFragment.termsAndConditionsExpanded) {
                populator.setTermsMaxLines(Integer.MAX_VALUE);
                populator.setSupportContent(offer.getTermsAndConditions().getDetails());
                parentFragment.termsAndConditionsExpanded = true;
                // findViewById on the recycler view returns the first view with this id, which is
                // the More button of the single DESCRIPTION row.
                parentFragment.getRecyclerView().findViewById(R.id.card_resource_more_button).setVisibility(View.GONE);
                // Expanding the text changes the content height, so the footer height and the
                // terms width are recalculated without the space the More button used.
                parentFragment.setFooterHeight();
                parentFragment.setTermsWidthWithoutMore();
                //disable further click listeners
                populator.getViewHolder().setOnClickListener(null);
            }

        }

        @Override
        @NotNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // An unknown view type gives a null section, and a section with no case here leaves
            // holder null; both fall back to an empty View holder so RecyclerView never receives
            // null.
            OfferDetailSection section = OfferDetailSection.valueOf(viewType);

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (section != null) {
                switch (section) {
                    case DESCRIPTION:
                        holder = ViewHolders.detailDisplayable(parent);
                        break;
                    case WHERE:
                        holder = ViewHolders.site(inflater, parent);
                        break;
                    case WHERE_SECTION_HEADER:
                        holder = ViewHolders.generic
                                (inflater.inflate(R.layout.default_section_header, parent, false));
                        break;
                    case BARCODE:
                        holder = ViewHolders.barcode
                                (inflater.inflate(R.layout.card_barcode, parent, false));
                        break;
                    case SAVE_TO_PAY:
                        holder = ViewHolders.generic
                                (inflater.inflate(R.layout.card_save_to_pay, parent, false));
                        break;
                    case WHEN:
                        holder = ViewHolders.generic
                                (inflater.inflate(R.layout.card_when, parent, false));
                        break;
                    case HEADER_IMAGE:
                        holder = ViewHolders.imageViewHolder(inflater, parent);
                        break;
                    case MEMBERSHIP_NUMBER:
                        holder = ViewHolders.generic
                                (inflater.inflate(R.layout.card_membershipnumber, parent, false));
                        break;
                    case MEMBERSHIP_PHOTO:
                        holder = ViewHolders.generic
                            (inflater.inflate(R.layout.card_membershipphoto, parent, false));
                        break;
                }
            }

            if (holder == null) {
                holder = ViewHolders.generic(new View(parent.getContext()));
            }
            return holder;
        }

        @Override
        public void onBarcodeRefresh() {
            // Rebinds every row, but only if the list contains a BARCODE row; the break means one
            // notification even if several rows were BARCODE.
            for (OfferDetailSectionItem section : sections) {
                if (section.section == OfferDetailSection.BARCODE) {
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    /**
     * Handles the SDK's reply to verifyConsumer. hideProgress runs on the thread that delivers the
     * message, while the toasts are posted to the UI thread. On success it reports the SMS as
     * sent; on failure it shows the server's error text or, if there is none, a default themed
     * message.
     */
    private final MessageListener<VerifyConsumerMessage> mVerifyUserListener = new MessageListener<VerifyConsumerMessage>() {

        @Override
        public void onMessage(final VerifyConsumerMessage message) {
            hideProgress();
            getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                        ViewUtils.shortToast(getThemeString(R.string.EE_VERIFY_OFFER_SMS_SENT_MESSAGE), getContext());
                    } else {
                        String errorMessage = message.errorMessage;
                        if (errorMessage != null) {
                            ViewUtils.shortToast(errorMessage, getContext());
                        } else {
                            ViewUtils.shortToast(getThemeString(R.string.EE_VERIFY_OFFER_ERROR_STAGE_1), getContext());
                        }
                    }
                }
            });
        }
    };

    /**
     * Builds the verification dialog: the phone number is prefilled from the consumer, the country
     * flag comes from the SIM's country, and the confirm button stays disabled until the field has
     * text. Confirming shows progress and sends the request, whose reply goes to
     * mVerifyUserListener.
     */
    private void doVerification() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final View dialogView = getLayoutInflater().inflate(R.layout.alert_verify_user, null);
        builder.setView(dialogView);

        builder.setTitle(getThemeString(R.string.EE_VERIFY_OFFER_BUTTON_TITLE));
        builder.setMessage(getThemeString(R.string.EE_VERIFY_OFFER_ALERT_TEXT));

        CountryCodeHelper helper = new CountryCodeHelper(getContext());
        final EditText txt = (EditText) dialogView.findViewById(R.id.editor);
        txt.setHint(getThemeString(R.string.EE_REGISTER_PHONE));


        final String phoneNumber = getSdk().getConsumer().getPhoneNumber();

        final String countryCode = helper.getCountryCodeFromSim();
        final String flag = helper.getCountryFlagByCode(countryCode);

        // Set the country flag
        if (!TextUtils.isEmptyOrNull(countryCode) && !TextUtils.isEmptyOrNull(flag)) {
            TextView flagText = (TextView) dialogView.findViewById(R.id.flagContainer);
            flagText.setVisibility(View.VISIBLE);
            flagText.setText(flag);
        }

        if (phoneNumber != null && phoneNumber.length() != 0) {
            txt.setText(phoneNumber);
            txt.setSelection(phoneNumber.length());
        }
        // When connected to the QA server, the field accepts email-style text, and the confirm
        // handler below verifies by email instead of phone.
        if (AppUtils.getApp(getAct()).isConnectingToQaServer()) {
            txt.setInputType(
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            txt.setInputType(
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            | InputType.TYPE_CLASS_PHONE);
        }

        builder.setNegativeButton(getThemeString(R.string.EE_SET_PASSWORD_CANCEL_BUTTON), null);
        builder.setPositiveButton(getThemeString(R.string.EE_VERIFY_OFFER_CONFIRM_BUTTON_TEXT), (dialog, which) -> {

                showProgress();

                String fixedPhoneNumber = txt.getText().toString();
                // Phone verification is built first and then replaced on the QA server, so the
                // countryCode from the SIM is only used outside QA.
                ConsumerVerification consumerVerification = ConsumerVerification.usingPhoneNumber(fixedPhoneNumber, countryCode);
                if (getApp().isConnectingToQaServer()) {
                    consumerVerification = ConsumerVerification.usingEmail(fixedPhoneNumber);
                }
                getSdk()
                    .verifyConsumer(mVerifyUserListener, consumerVerification);

        });

        // Dialog buttons only exist after show(), so the watcher that enables the confirm button
        // is attached afterwards.
        final AlertDialog alert = builder.show();
        txt.addTextChangedListener(
            new ViewEnablingTextWatcher(alert.getButton(AlertDialog.BUTTON_POSITIVE)) {

            @Override
            public boolean shouldEnable(CharSequence input) {
                return !TextUtils.isEmptyOrNull(input);
            }
        });

        // Focus is requested only when spoken feedback is off, so a screen reader's own focus
        // handling is not overridden.
        if (!getApp().getAccessibilityHelper().isSpokenFeedbackEnabled()) {
            // focus the input field
            txt.requestFocus();
        }

        // The watcher only reacts to later edits, so a prefilled number has to enable the confirm
        // button here.
        if (phoneNumber != null && phoneNumber.length() != 0) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }

        ViewUtils.setupButtonColors(alert);
    }

    private Intent getShareIntent() {
        // A plain-text ACTION_SEND intent; both share paths wrap it in a chooser.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.getShareMessage());
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    private String getShareMessage() {
        String sharedText = getApp().getAppConfig().getShareText();
        // Substitutes the offer name into the configured share text. For example, "Try ${name}"
        // with an offer named Coffee becomes "Try Coffee"; without a displayable the text is
        // returned unchanged.
        if (sharedText.toLowerCase().contains("${name}".toLowerCase()) && displayable != null) {
            sharedText = sharedText.replace("${name}", displayable.getName());
        }
        return sharedText;
    }

    /**
     * Stores the displayable as a nested Bundle together with the browse tag, transition name and
     * display attributes; onCreate rebuilds the displayable from it.
     */
    public static OfferDetailFragment newInstance(PodifiResourceDisplayable resourceDisplayable,
                                                  String browseTag,
                                                  String transitionName,
                                                  DisplayAttributes displayAttributes) {

        Timber.d("newInstance() for displayable: " + resourceDisplayable.getName());

        final OfferDetailFragment fragment = new OfferDetailFragment();
        final Bundle displayableBundle = ModelUtils.asBundle(resourceDisplayable);
        final Bundle bundle = new Bundle();

        bundle.putBundle(KEY_DISPLAYABLE, displayableBundle);
        bundle.putString(KEY_BROWSE_TAG, browseTag);
        bundle.putString(KEY_TRANSITIONNAME, transitionName);
        bundle.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills siteItems with at most the configured number of nearby sites, nearest first from the
     * last known location. The footer takes the tinted colour when sites will follow and the card
     * colour when there are none.
     */
    private void populateSitesToDisplay() {

        final int maxItems = getApp().getDisplayableCache().getConfiguration().getNumberOfNearbySites();
        final List<Site> sites = getApp().getDisplayableCache().getSites();
        final List<PodifiResourceDisplayable> sitesToDisplay = displayable.getNearestSites(
            maxItems, sites, getApp().getLastKnownLocation());
        siteItems.clear();
        siteItems.addAll(sitesToDisplay);
        if (!siteItems.isEmpty()) {
            getFooter().setBackgroundColor(ColorUtils.setAlphaComponent(ThemeHolder.Companion.get(getFooter().getContext()).color(ThemeHolder.ThemeColor.textSecondary), 26));
        } else {
            getFooter().setBackgroundColor(ThemeHolder.Companion.get(getFooter().getContext()).color(ThemeHolder.ThemeColor.cardBase));
        }
    }

    /**
     * Tells the navigator first, then starts the issue request through the base class, and rebinds
     * the list; onIssueSuccess later swaps in the issued offer.
     */
    private void saveOfferToWallet(Offer offer) {
        getNavigator(OfferDetailFragmentNavigator.class)
            .onOfferDetailSaveClicked(offer);
        executeIssue(PodifiResourceDisplayable.newInstance(offer));
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The balance is in minor units and "#.##" drops trailing zeros. For example, 1250 with USD
     * becomes 12.5 and is shown as "$12.5" in a locale that uses $ for USD. Currency.getInstance
     * throws IllegalArgumentException for an unknown code.
     */
    public String getFullCurrencyString(double balance, String currencyCode) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String symbol = Currency.getInstance(currencyCode).getSymbol();
        // balance is held in minor units
        return symbol + decimalFormat.format(balance / 100.0);
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        // A spacing of zero, so rows sit flush against each other.
        return Collections.singletonList(new SpacingListItemDecoration(0));
    }


        /*
         * Lifecycle events
         */

    @Override
    public void onBeforeDelete(PodifiResourceDisplayable displayable) {
        super.onBeforeDelete(displayable);
        // Passes the offer held in the field to the navigator, not the displayable argument.
        getNavigator(OfferDetailFragmentNavigator.class)
            .onOfferDetailDeleteClicked(this.displayable.getObject(Offer.class));
    }

    @Override
    public void onBeforeIssueNotLoggedIn(PodifiResourceDisplayable displayable) {
        super.onBeforeIssueNotLoggedIn(displayable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");


        // Get parameters out of the arguments bundle
        final Bundle args = BundleUtils.nullSafe(getArguments());
        // Rebuilds the displayable from the arguments only when it is not already set, so an
        // instance that already holds an offer keeps it.
        if (displayable == null) {

            final Bundle bundle = args.getBundle(KEY_DISPLAYABLE);
            displayable = ModelUtils.asPodifiResourceDisplayable(bundle);

        }
        if (displayable != null) {
            final Offer offer = displayable.getObject(Offer.class);
            Timber.d("Offer key:" + offer.getOfferKey() + " name:" + offer.getName());
        }

        // A fresh list is created on each onCreate; onResume and populateSitesToDisplay clear and
        // refill this same instance.
        siteItems = new ArrayList<PodifiResourceDisplayable>();

        boolean shouldDisplayShareOption =
                !TextUtils.isEmptyOrNull(getApp().getAppConfig().getShareText());
        // The options menu, which holds the share item, is only requested when the app has share
        // text configured.
        setHasOptionsMenu(shouldDisplayShareOption);

        displayAttributes = BundleUtils.withDefault(
                args.getParcelable(KEY_DISPLAYATTRIBUTES),
                DisplayAttributes.newInstance());

        showSite = displayAttributes.getHasSites();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        final Menu toolbarMenu;
        // Inflates into the fragment's own toolbar menu when there is one, otherwise into the menu
        // passed in. Clearing first keeps repeated calls from adding the items twice.
        if (toolbar != null && toolbar.getMenu() != null) {
            toolbarMenu = toolbar.getMenu();
        } else {
            toolbarMenu = menu;
        }

        toolbarMenu.clear();

        Timber.d("Inflating menu");
        inflater.inflate(R.menu.menu_offer_detail, toolbarMenu);

        Timber.d("onCreateOptionsMenu for : " + displayable.getName());
        Timber.d("Support action bar:" + getAct().getSupportActionBar());
    }

    @Override
    public void onDeleteSuccess(PodifiResourceDisplayable displayable) {
        // After a delete, the offer is wrapped in an adapter whose transaction id is null. In
        // onResume a null id lets any non-deleted wallet entry with the same key be adopted again.
        synchronized (LOCK_OFFER) {
            this.displayable = PodifiResourceDisplayable.newInstance
            (new OfferAdapter((Offer) displayable.getObject()) {
                @Override
                public String getTransactionId() {
                    return null;
                }
            });
        }
        super.onDeleteSuccess(displayable);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        Timber.d("onDestroyOptionsMenu for : " + displayable.getName());
    }

    @Override
    public void onIssueSuccess(PodifiResourceDisplayable displayable) {
        // Swaps in the issued offer before the base class handles success, so any rebind it
        // triggers already sees the saved state.
        synchronized (LOCK_OFFER) {
            this.displayable = PodifiResourceDisplayable
                .newInstance((Offer) displayable.getObject());
        }
        super.onIssueSuccess(displayable);
        setUpSaveButton(this.displayable);
        // The save container stops reacting to taps once the offer is issued.
        getSaveContainer().setOnClickListener(null);
        final View recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // The footer height depends on the new layout, so it is set on the next layout pass,
            // and the listener removes itself so this runs only once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setFooterHeight();
                    final View recyclerView = getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView
                            .getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        ViewUtils.checkShowRequestReview(getAct(), getApp());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        Offer offer = displayable.getObject(Offer.class);
        Timber.d("Menu item clicked:" + menuItem.getItemId());
        // Only the share item is handled here; every other item goes to the base class.
        if (menuItem.getItemId() == R.id.menu_item_share) {

            this.startActivity(Intent.createChooser(this.getShareIntent(),
                    this.getThemeString(R.string.EE_SHARE)));
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the cache observer added in onResume and restores the screen brightness.
        this.getApp().getDisplayableCache().removeObserver(this.displayableCacheObserver);
        getAct().screenBrightnessRestore();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume()");
        this.getApp().getDisplayableCache().addObserver(this.displayableCacheObserver);


        // Starts each resume with no sites and collapsed terms; sites are filled again when
        // sections are rebuilt.
        siteItems.clear();
        termsAndConditionsExpanded = false;

        // disable swipe refresh on the offer detail
        setSwipeRefreshEnabled(false);

        final String offerKey = displayable.getKey();
        Timber.d("Offer key:" + offerKey);
        final Offer offer = displayable.getObject(Offer.class);
        String offerTransId = offer.getTransactionId();
        Timber.d("Offer trans id:" + offerTransId);
        try {
            Timber.d("Offer in wallet search...");
            // Looks for this offer in the wallet by exact key and stops at the first match. The
            // wallet copy replaces the shown one if it is not deleted and either the shown offer
            // has no transaction id or the ids match; otherwise a non-deleted entry is still
            // adopted when both offers allow multiple saves.
            for (PodifiResourceDisplayable disp : getApp().getDisplayableCache().getMyStuff()) {
                if (!disp.isOffer()) {
                    continue;
                }
                Timber.d("disp: " + disp.getName() + " key:" + disp.getKey());
                if (disp.getKey().equals(offerKey)) {
                    Offer walletOffer = disp.getObject(Offer.class);
                    final OfferStatus status = walletOffer.getStatus();
                    Timber.d("Found in wallet! status:" + status);

                    if (status != OfferStatus.DELETED
                            && (offerTransId == null
                            ||  WhiteLabelFragmentNavigatorImpl.transactionIdEquals(
                                    walletOffer.getTransactionId(), offerTransId))) {
                        this.displayable = disp;
                        this.getAct().supportInvalidateOptionsMenu();
                    } else if (OfferStatus.DELETED != status
                            && walletOffer.isMultiple()
                            && offer.isMultiple()
                            && disp.getKey().equals(this.displayable.getKey())) {
                        this.displayable = disp;
                        this.getAct().supportInvalidateOptionsMenu();
                    }

                    // now sync wallet if needed
                    if (status != OfferStatus.AVAILABLE) {
                        getApp().executeSyncWallet();
                    }
                    break;
                }
            }
            setUpSaveButton(this.displayable);
            //refresh stuff
            refresh();

        } catch (Exception ex) {
            Timber.e(ex, "failed to search in wallet");
        }

        Timber.d("Offer is reward:" + displayable.getObject(Offer.class).isRewardOffer());

        getAct().getAppIndexingHelper().reportView(this.displayable);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The save tap handler is only attached to offers not yet saved; onIssueSuccess removes it
        // again after a save.
        if (!displayable.isSaved()) {
            getSaveContainer().setOnClickListener(v -> {
                saveOfferToWallet(displayable.getObject(Offer.class));
            });
        }

        getShareButton().setOnClickListener( v -> {
            startActivity(
                    Intent.createChooser(getShareIntent(), getThemeString(R.string.EE_SHARE)));
        });
    }

    @Override
    public ResourceDetailRecyclerViewAdapter<OfferDetailSectionItem> getAdapter() {
        // Returns a new adapter on each call, bound to this fragment.
        return new OfferDetailAdaper(this);
    }

    @Override
    public List<OfferDetailSectionItem> populateSections() {

        // Rows are added in a fixed order: header image, membership photo, membership number,
        // barcode, save to pay, description, when, then the site header and one row per site.
        final Offer offer = displayable.getObject(Offer.class);
        Timber.d("Populate sections for offer: " + displayable.getName());
        final ArrayList<OfferDetailSectionItem> sections = new ArrayList<OfferDetailSectionItem>();
        sections.clear();
        // Refreshes siteItems before the site rows below are built from it.
        populateSitesToDisplay();

        final boolean podsEnabled = getApp()
                .getDisplayableCache()
                .getConfiguration()
                .getPodsEnabled();

        final boolean offerSavedAndAvailable = OfferUtils.isSavedAndAvailable(offer);
        final boolean verificationRequired = offer.getVerificationRequired();
        final boolean emptyCode = TextUtils.isEmptyOrNull(offer.getCode());

        // For example, a saved and available offer with code "X" shows a barcode only when pods
        // are disabled; an empty or null code always hides it.
        final boolean shouldShowBarcode = offerSavedAndAvailable
                && !podsEnabled
                && !emptyCode;

        Timber.d("podsEnabled:" + podsEnabled);
        Timber.d("offerSavedAndAvailable:" + offerSavedAndAvailable);
        Timber.d("shouldShowBarcode:" + shouldShowBarcode);
        Timber.d("verificationRequired:" + verificationRequired);

        sections.add(OfferDetailSectionItem.get(OfferDetailSection.HEADER_IMAGE));

        // The membership rows need a consumer and the matching configuration switch, and are left
        // out for adverts and offers that need verification.
        if (getApp().getConsumer() != null
            && getApp().getDisplayableCache().getConfiguration().showMembershipPhoto()
                && !verificationRequired
                && !offer.getAdvert()) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.MEMBERSHIP_PHOTO));
        }
        boolean shouldShowMembershipNo =
            getApp().getDisplayableCache().getConfiguration().showMembershipNo()
            && getApp().getConsumer() != null
            && !TextUtils.isEmptyOrNull(getApp().getConsumer().getMembershipNumber())
                && !verificationRequired
                && !offer.getAdvert();

        if (shouldShowMembershipNo) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.MEMBERSHIP_NUMBER));
        }

        if (shouldShowBarcode && !verificationRequired) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.BARCODE));
        } else {
            Timber.d("Offer saved and available:" + offerSavedAndAvailable + " pods enabled:" + podsEnabled + " offer code:" + offer.getCode());
        }

        // Save to pay requires everything the barcode needs, plus a passbook URL, passbook support
        // in the app config and the user preference allowing it.
        final boolean shouldShowPassbook = shouldShowBarcode
                && !TextUtils.isEmptyOrNull(offer.getPassbookUrl())
                && getApp().getAppConfig().isPassbookEnabled()
                && getApp().getPreferences().isFeatureSaveToPayAllowed()
                && !verificationRequired;

        if (shouldShowPassbook) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.SAVE_TO_PAY));
        }
        sections.add(OfferDetailSectionItem.get(OfferDetailSection.DESCRIPTION));


        // The WHEN row only appears when the offer's availability has blackout periods.
        boolean shouldShowWhen = OfferUtils.hasAvailabilityBlackoutPeriods(offer.getAvailability());
        Timber.d("Should show when: " + shouldShowWhen);
        if (shouldShowWhen) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.WHEN));
        }

        // Site rows are always appended last, after their header; the separator check in
        // onBindViewHolder depends on this.
        if ( ! siteItems.isEmpty() && showSite) {
            sections.add(OfferDetailSectionItem.get(OfferDetailSection.WHERE_SECTION_HEADER));
            for (int i = 0; i < siteItems.size(); i++){
                PodifiResourceDisplayable site = siteItems.get(i);
                sections.add(OfferDetailSectionItem.get(OfferDetailSection.WHERE, site));
            }
        }

        // Builds a readable list of section names only for the debug log.
        final ArrayList<String> sectionNames = new ArrayList<String>();
        for (OfferDetailSectionItem section : sections) {
            sectionNames.add(section.section.name());
        }
        Timber.d("Sections:" + Arrays.toString(sectionNames.toArray()));

        return sections;

    }

}
