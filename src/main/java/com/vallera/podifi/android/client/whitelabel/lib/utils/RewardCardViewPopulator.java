/*
 * Fills a RewardCardViewHolder from a PodifiResourceDisplayable that wraps an offer, a loyalty
 * scheme or a site. The static populate entry point first checks that the fragment is a
 * BaseFragment attached to an activity and returns null otherwise. The instance populate then
 * resets the holder, sizes the header image from the screen width and the configured aspect ratio,
 * picks an image URL, subtitle and date or distance text for the resource kind, and starts loading
 * the image. The returned instance offers chained setters that callers use afterwards to adjust
 * content, terms and listeners.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.Date;

import timber.log.Timber;

/**
 * Populate a reward card (an offer, loyalty scheme, site, etc.)
 */
public class RewardCardViewPopulator {

    private final RewardCardViewHolder viewHolder;

    /**
     * Weak so the populator does not keep a fragment alive. Once the fragment has been collected,
     * non-GIF image loading is skipped.
     */
    private final WeakReference<Fragment> fragmentWeakRef;

    private final WhiteLabelApplication application;

    private RewardCardViewPopulator(RewardCardViewHolder viewHolder, Fragment fragment) {
        this.viewHolder = viewHolder;
        this.fragmentWeakRef = new WeakReference<>(fragment);
        // Dereferences getActivity without a check, so construction relies on get having passed
        // checkFragment first.
        this.application = (WhiteLabelApplication) fragment.getActivity().getApplication();
    }

    /**
     * Both conditions must hold: the fragment must be a BaseFragment or a subclass of it, and it
     * must be attached to an activity. A failure is logged as a warning with the class name and
     * returns false.
     */
    private static boolean checkFragment(final Fragment fragment) {
        final boolean isBaseFragment = BaseFragment.class.isAssignableFrom(fragment.getClass());
        final boolean isFragmentActivityNull = fragment.getActivity() == null;

        boolean shouldCreateRewardCardViewPopulator = isBaseFragment && !isFragmentActivityNull;

        if (!shouldCreateRewardCardViewPopulator) {
            Timber.w("Cannot initialize reward card view populator, isBaseFragment: " + isBaseFragment
                + " fragmentClass: " + fragment.getClass().getName() + " isFragmentActivityNull:" + isFragmentActivityNull);
        }

        return shouldCreateRewardCardViewPopulator;
    }

    /**
     * Appends a space and the unit from LocationUtils to the distance text; a null distance stays
     * null.
     */
    private String distanceStr(WhiteLabelApplication application, Location sitelocation) {
        final String distanceStr = LocationUtils.distanceToLocation(application, sitelocation);
        return distanceStr != null ? distanceStr + " " + LocationUtils.distanceUnit(application) : null;
    }

    /**
     * Only route to the constructor, so each instance has passed checkFragment.
     */
    private static RewardCardViewPopulator get(final RewardCardViewHolder viewHolder, final Fragment fragment) {
        if (checkFragment(fragment)) {
            return new RewardCardViewPopulator(viewHolder, fragment);
        } else {
            return null;
        }
    }

    /**
     * Returns null for a date already past, a localized today text for less than 24 hours left,
     * the day count plus the singular or plural day text for one to seven whole days, and a short
     * date beyond that. For example, 3.5 days left is 302,400,000 ms, which divided by the
     * 86,400,000 ms day gives 3, so the result is 3 followed by the plural days text. Ten days
     * left gives the short date.
     */
    private static String getExpiryDateString(Context context, Date expiryDate) {
        // First, get the date difference in milliseconds
        Date todaysDate = new Date();

        long differenceMs = expiryDate.getTime() - todaysDate.getTime();
        if (differenceMs >= 0) { // Expiring today or in the future
            if (differenceMs >= 24 * 1000 * 60 * 60) { // Expiring in 1 day or more
                // Integer division truncates, so anything from exactly 24 hours up to just under
                // 48 hours counts as one day.
                int days = (int) (differenceMs / (24 * 1000 * 60 * 60));
                if (days <= 7) { // Expiring in 1 week
                    String dayString = TextUtils.getThemeString(context, R.string.EE_VALIDITY_DAY_LEFT);
                    String daysString = TextUtils.getThemeString(context, R.string.EE_VALIDITY_DAYS_LEFT);
                    // Special case days == 1 (Day and not Days)
                    if (days == 1)
                        return days + " " + dayString;
                    else
                        return days + " " + daysString;
                } else {
                    return TextUtils.getShortDateString(expiryDate);
                }
            } else { // Expiring today
                return TextUtils.getThemeString(context, R.string.EE_VALIDITY_TODAY);
            }
        }

        // Reached only when the expiry time is earlier than now.
        return null;
    }

    /**
     * Reads the display size in pixels through the application's window service; setImageHeight
     * uses only x.
     */
    private Point getScreenSize() {
        final WindowManager windowManager = (WindowManager) this.application.getSystemService(Context.WINDOW_SERVICE);
        final Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }

    /**
     * Inflates the card layout with attachToRoot false, as RecyclerView adapters expect, and wraps
     * it in a new holder.
     */
    public static RewardCardViewHolder holder(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return RewardCardViewHolder.get(layoutInflater.inflate(R.layout.detail_card_resource, viewGroup, false));
    }

    /**
     * Adds an ALIGN_START rule so the title-validity view lines up with the title's start edge.
     * Used for sites, where that view carries the distance.
     */
    private void layoutSiteDistance() {
        final RelativeLayout.LayoutParams textViewValidityParams =
            (RelativeLayout.LayoutParams) this.viewHolder.textViewTitleValidity.getLayoutParams();

        // Align this view's date with title.
        textViewValidityParams.addRule(RelativeLayout.ALIGN_START, R.id.card_resource_tv_title);

        this.viewHolder.textViewTitleValidity.setLayoutParams(textViewValidityParams);
    }

    /**
     * Returns null when checkFragment rejects the fragment, so callers must null-check before
     * chaining further setters.
     */
    public static RewardCardViewPopulator populate(final RewardCardViewHolder viewHolder, final PodifiResourceDisplayable displayable,
        final Fragment fragment) {
        final RewardCardViewPopulator rewardCardViewPopulator = get(viewHolder, fragment);
        final RewardCardViewPopulator result;

        if (rewardCardViewPopulator != null) {
            result = rewardCardViewPopulator.populate(displayable);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Sets the image height to the screen width divided by the configured aspect ratio, cast down
     * to int. For example, 1080 px / 1.5 gives 720 px. The layout params are changed in place, and
     * nothing changes if the image has no params yet.
     */
    private void setImageHeight() {
        final Point screenSize = getScreenSize();
        final double aspectHeight =
            (double) screenSize.x / this.application.getDisplayableCache().getConfiguration().getAspectRatio();

        Timber.d("AspectPixelsHeight: " + aspectHeight);

        final ViewGroup.LayoutParams layoutParams = this.viewHolder.imageView.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.height = (int) aspectHeight;
        }
    }

    public RewardCardViewHolder getViewHolder() {
        return this.viewHolder;
    }

    /**
     * Chainable; hides only the image view.
     */
    public RewardCardViewPopulator hideHeaderImage() {
        this.viewHolder.imageView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Hides the support title, the support text, the more button and the separator together.
     * Returns void, so it ends a chain.
     */
    public void hideTerms() {
        this.viewHolder.textViewContentSupportTitle.setVisibility(View.GONE);
        this.viewHolder.textViewContentSupport.setVisibility(View.GONE);
        this.viewHolder.moreButton.setVisibility(View.GONE);
        this.viewHolder.separator.setVisibility(View.GONE);
    }

    /**
     * A null content hides both the container and the text view; any non-null value, including
     * empty text, shows them.
     */
    public RewardCardViewPopulator setContent(final String content) {
        final int contentVisibility = (content != null) ? View.VISIBLE : View.GONE;
        this.viewHolder.textViewContentContainer.setVisibility(contentVisibility);
        this.viewHolder.textViewContent.setVisibility(contentVisibility);
        this.viewHolder.textViewContent.setText(content);
        return this;
    }

    /**
     * A null listener leaves any existing listener on the more button unchanged rather than
     * clearing it.
     */
    public RewardCardViewPopulator setMoreOnClickListener(final View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.viewHolder.moreButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Attaches to the header image only, not the whole card, and ignores null.
     */
    public RewardCardViewPopulator setOnClickListener(final View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.viewHolder.imageView.setOnClickListener(onClickListener);
        }
        return this;
    }

    public RewardCardViewPopulator setSubtitle(final String subtitle) {
        this.viewHolder.textViewSubtitle.setVisibility((subtitle != null) ? View.VISIBLE : View.GONE);
        this.viewHolder.textViewSubtitle.setText(subtitle);
        return this;
    }

    /**
     * When content is given, shows and expands the support text, then decides after layout whether
     * the more button is needed. The posted block is queued whether or not content is null.
     */
    public void setSupportContent(final String content) {
        if (content != null) {
            this.viewHolder.textViewContentContainer.setVisibility(View.VISIBLE);
            this.viewHolder.textViewContentSupport.setText(content);
            this.viewHolder.moreButton.setTextColor(ThemeHolder.Companion.get(this.viewHolder.moreButton.getContext()).color(ThemeHolder.ThemeColor.primaryDark));
            AnimationUtils.expand(this.viewHolder.textViewContentSupport, null);
        }

        // This needs to run after all views are inflated.
        this.viewHolder.textViewContentSupport.post(
            () -> {
                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) this.viewHolder.textViewContentSupport.getLayoutParams();

                // Hide the more button when the text fits in two lines.
                int numberOfLines = TextUtils.getLineCount(
                    content,
                    this.viewHolder.textViewContentSupport.getTextSize(),
                    this.viewHolder.textViewContentSupport);

                // Two lines or fewer hides the more button and lets the text span the full width.
                // Otherwise, while the button is showing, the text is narrowed to leave room
                // beside it; for example, a 1000 px text view and a 200 px button give 800 px.
                if (numberOfLines <= 2) {
                    this.viewHolder.moreButton.setVisibility(View.GONE);
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (this.viewHolder.moreButton.getVisibility() != View.GONE) {
                    params.width =
                        this.viewHolder.textViewContentSupport.getWidth()
                            - this.viewHolder.moreButton.getWidth();
                }

                this.viewHolder.textViewContentSupport.setLayoutParams(params);
            }
        );
    }

    /**
     * Caps how many lines the support text view displays.
     */
    public void setTermsMaxLines(int maxLines) {
        this.viewHolder.textViewContentSupport.setMaxLines(maxLines);
    }

    /**
     * Resets first so fields from an earlier binding of a recycled holder are cleared. It then
     * forces the image and the content container visible, because reset hid the container.
     * Subtitle starts as empty text so site address parts can be appended, and date stays null
     * unless the resource kind supplies one.
     */
    private RewardCardViewPopulator populate(final PodifiResourceDisplayable podifiResourceDisplayable) {
        this.viewHolder.reset();
        this.viewHolder.imageView.setVisibility(View.VISIBLE);
        this.viewHolder.textViewContentContainer.setVisibility(View.VISIBLE);

        final Fragment fragment = this.fragmentWeakRef.get();

        String imageUrl = null;
        String subtitle = "";
        String date = null;

        setImageHeight();

        final String name = podifiResourceDisplayable.getName();

        if (podifiResourceDisplayable.isOffer()) {
            final Offer offer = (Offer) podifiResourceDisplayable.getObject();
            imageUrl = offer.getImageUri();
            subtitle = offer.getDescription();
            // Offers without an end date keep date null.
            if (offer.getEnd() != null) {
                // Display validity in days.
                Date expiryDate = offer.getEnd();
                date = getExpiryDateString(this.application, expiryDate);
            }
        } else if (podifiResourceDisplayable.isLoyaltyScheme()) {

            final LoyaltyScheme loyaltyScheme = (LoyaltyScheme) podifiResourceDisplayable.getObject();
            imageUrl = loyaltyScheme.getCardImageUrl();
            subtitle = loyaltyScheme.getDescription();
            Date schemeEndDate = loyaltyScheme.getEnd();
            Date schemeExpiryDate = loyaltyScheme.getExpiryDate();
            // The scheme end date takes precedence over its expiry date. With neither, the
            // subtitle is placed directly below the title.
            if (schemeEndDate != null) {
                date = getExpiryDateString(application, schemeEndDate);
            } else if (schemeExpiryDate != null) {
                date = getExpiryDateString(application, schemeExpiryDate);
            } else {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) this.viewHolder.textViewSubtitle.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.card_resource_tv_title);
            }
        } else if (podifiResourceDisplayable.isSite()) {
            final Site site = (Site) podifiResourceDisplayable.getObject();
            imageUrl = site.getImageUrl();
            // Builds the subtitle from the non-empty address parts joined by a comma and space;
            // for example, line one A and post code P give "A, P".
            if (!TextUtils.isEmptyOrNull(site.getAddress().getAddressLineOne())) {
                subtitle += site.getAddress().getAddressLineOne();
            }
            if (!TextUtils.isEmptyOrNull(site.getAddress().getAddressLineTwo())) {
                subtitle += ", " + site.getAddress().getAddressLineTwo();
            }
            if (!TextUtils.isEmptyOrNull(site.getAddress().getCity())) {
                subtitle += ", " + site.getAddress().getCity();
            }
            if (!TextUtils.isEmptyOrNull(site.getAddress().getPostCode())) {
                subtitle += ", " + site.getAddress().getPostCode();
            }
            // For sites the date slot carries the distance text, and the extra content is hidden.
            date = distanceStr(application, site.getLocation());
            this.viewHolder.extraContentContainer.setVisibility(View.GONE);
        }

        // Any exception during image loading is logged and swallowed, so the text fields below are
        // still filled.
        try {
            if (imageUrl != null &&
                !"".equals(imageUrl)) {
                // Load the image with the device user agent header.
                if (TextUtils.urlContainsGif(imageUrl)) {
                    // Load GIF into the view.
                    ImageUtils.loadAsGif(
                        this.viewHolder.imageView.getContext().getApplicationContext(),
                        ImageUtils.urlWithHeader(
                            application.getDeviceUserAgent(),
                            ImageUrl.scaleFullWidth(imageUrl)
                        ),
                        this.viewHolder.imageView
                    );
                } else {
                    // Non-GIF images load through the fragment, so they are skipped once the weak
                    // reference has been cleared. GIFs use the application context and load either
                    // way.
                    if (fragment != null) {
                        ImageUtils.loadImage(
                            fragment,
                            ImageUtils.urlWithHeader(
                                application.getDeviceUserAgent(),
                                ImageUrl.scaleFullWidth(imageUrl)
                            ),
                            this.viewHolder.imageView
                        );
                    }
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Exception thrown while trying to load displayable image");
        }

        ViewUtils.setTextContentAndVisibility(this.viewHolder.textViewTitle, name);

        ViewUtils.setTextContentAndVisibility(this.viewHolder.textViewSubtitle, subtitle);

        // Offers and schemes put the date in the validity view, plus an expiry title when a date
        // exists. Sites put only the distance into the title-validity view, realigned to the
        // title's start.
        if (!podifiResourceDisplayable.isSite()) {
            ViewUtils.setTextContentAndVisibility(this.viewHolder.textViewValidity, date);
            ViewUtils.setTextContentAndVisibility(
                this.viewHolder.textViewTitleValidity,
                (date != null) ? TextUtils.getThemeString(this.viewHolder.textViewTitleValidity.getContext(), R.string.EE_EXPIRY_TITLE) : null);
        } else {
            layoutSiteDistance();
            ViewUtils.setTextContentAndVisibility(this.viewHolder.textViewTitleValidity, date);
        }

        return this;
    }
}
