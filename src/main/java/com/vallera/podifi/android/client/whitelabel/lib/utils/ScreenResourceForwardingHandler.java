/*
 * Routes a request for an app screen, and an optional resource key, to the matching callback on a
 * navigator interface. Requests arrive as push holders, app-link URIs, app-indexing names or hero
 * images. Each public entry funnels into one private dispatcher that switches on the screen name,
 * ignoring case. Keys held in the local DisplayableCache are resolved at once. Other keys start an
 * SDK search whose callback later reports success or failure to the navigator. The activity and
 * navigator are held weakly, so every step, including each async callback, re-reads them and drops
 * the work if either is gone.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.scanner.BarcodeScannerHelper;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A handler for providing handling of screen and resource forwarding, ie:
 * <ul>
 * <li>If you launch from an app index push, this will forward through to appropriate resources therein</li>
 * <li>If you inter-link through to another page - ie home screen to offer, this will route and
 * message the delegate</li>
 * </ul>
 */
public class ScreenResourceForwardingHandler {
    /**
     * Search radius used for the hero, menu and site key lookups. The offer, loyalty and tag
     * searches don't set a distance, and the nearby-site search takes its radius from the cache
     * configuration instead.
     */
    private static final int SEARCH_MAX_DISTANCE = 10000;

    /**
     * Weak so that this handler does not keep the navigator alive. Each callback calls get() again
     * and skips navigation when it returns null.
     */
    private final WeakReference<ScreenResourceForwardingHandlerNavigator> navigatorRef;
    private final DisplayableCache dispCache;
    private final PodifiSdk sdk;
    /**
     * Read only for push recording, the barcode scanner, the Galvibex flows, the membership card
     * and the last known location. Each use checks it for null first.
     */
    private final WeakReference<Activity> activity;

    /**
     * The SDK and cache are held strongly and shared by every lookup. Only the activity and
     * navigator are wrapped weakly.
     */
    public ScreenResourceForwardingHandler(final Activity activity,
                                           final ScreenResourceForwardingHandlerNavigator navigator,
                                           final PodifiSdk sdk, final DisplayableCache dispCache) {
        this.activity = new WeakReference<>(activity);
        this.navigatorRef = new WeakReference<>(navigator);
        this.sdk = sdk;
        this.dispCache = dispCache;
    }

    /**
     * Entry point for push and link data. It may first swap the target for a matching menu image,
     * then hands the (possibly rewritten) holder to the private dispatcher. Example: screen
     * "offer" with resource "abc", where the cache has a menu image keyed "m1" for that pair,
     * becomes screen "MENUBAR" with resource "m1". That value is dispatched to browseMenu("m1")
     * with menu display attributes.
     */
    public boolean forwardResource(@NonNull PushHolder holder) {
        String requestedScreenName = holder.getScreen();
        String requestedResource = holder.getResource();
        // Default attributes, replaced only when a menu image matches.
        DisplayAttributes attributes = DisplayAttributes.newInstance();
        // If we have a menu here launch that INSTEAD of the link
        if (requestedScreenName != null) {
            // For menu links we just check if we have a menu for the link that we can pop directly to the menu
            HeroImageScreen requestedScreen = null;
            // Matches the requested name against every HeroImageScreen constant, ignoring case. An
            // unknown name leaves requestedScreen null, so no menu check happens and the raw name
            // is still passed on for dispatch.
            for (final HeroImageScreen candidate : HeroImageScreen.values()) {
                if (candidate.name().equalsIgnoreCase(requestedScreenName)) {
                    requestedScreen = candidate;
                    break;
                }
            }
            // The menu lookup passes the resource as given, which may be null.
            if (requestedScreen != null) {
                HeroImage image = HeroImageUtils.getMatchingMenuImage(dispCache, requestedScreen, requestedResource);
                if (image != null) {
                    attributes = DisplayAttributes.menu(image);
                    // Redirects dispatch to the MENUBAR branch, which resolves the menu by this
                    // image key.
                    requestedScreenName = HeroImageScreen.MENUBAR.name();
                    requestedResource = image.getHeroImageKey();
                    // The holder is rebuilt too, because the dialog branch re-enters this method
                    // with the holder rather than with the local variables. Without it, the second
                    // pass would redo the menu match from the original values.
                    holder = holder.withScreen(requestedScreenName).withResource(requestedResource);
                }
            }
        }
        // We want to use screen title if we have it
        final String screenTitleOrLinkName = holder.getScreenTitle() != null ? holder.getScreenTitle() : holder.getTitle();
        // The screen-title fallback to the link title was chosen just above. The dispatcher falls
        // back further to the screen name when both are null.
        return forwardResource(holder,
                               attributes,
                               holder.getRequireDialog(),
                               requestedScreenName,
                               holder.getAction(),
                               requestedResource,
                               screenTitleOrLinkName,
                               holder.isPost());
    }

    /**
     * Receives the outcome of every forwarding attempt. Each successful route calls exactly one of
     * the navigation methods; a failure calls onScreenResourceForwardingFailed, either at once or
     * from a search callback.
     */
    public interface ScreenResourceForwardingHandlerNavigator {
        public void onScreenResourceForwardingStarted();

        public void onScreenResourceForwardingFailed();

        public void onScreenResourceForwardingToHome();

        public void onScreenResourceForwardingToBrowse();

        /**
         * Called with a displayable built from a cached offer or from the first nearby search
         * result.
         */
        public void onScreenResourceForwardingToOfferView(final PodifiResourceDisplayable podifiDisplayable,
                                                          final DisplayAttributes attributes);

        /**
         * The dispatcher passes the title, or the screen name when the title is null, as the first
         * argument, not a resource key.
         */
        public void onScreenResourceForwardingToPromotion(final String promoId, DisplayAttributes attributes);

        public void onScreenResourceForwardingToLoyalty(final PodifiResourceDisplayable loyalty,
                                                        final DisplayAttributes attributes);

        public void onScreenResourceForwardingToWallet(final DisplayAttributes attributes);

        public void onScreenResourceForwardingToSiteLocator(final DisplayAttributes attributes);

        public void onScreenResourceForwardingToSite(PodifiResourceDisplayable podifiDisplayable,
                                                     DisplayAttributes attributes);

        /**
         * The tag search listener calls this with null when the search succeeds but no returned
         * tag key equals the search text.
         */
        public void onScreenResourceForwardingToBrowseTag(final Tag tag);

        /**
         * Used for any valid URL whose host is not one of the three social hosts checked by the
         * dispatcher. isPost comes from the holder or hero image.
         */
        public void onScreenResourceForwardingToWebView(final String title, final String fullPath,
                                                        boolean isPost,
                                                        final DisplayAttributes attributes);

        public void onScreenResourceForwardingToFacebook(final String title, final String fullPath,
                                                         final DisplayAttributes attributes);

        public void onScreenResourceForwardingToTwitter(final String title, final String fullPath,
                                                        final DisplayAttributes attributes);

        public void onScreenResourceForwardingToInstagram(final String title, final String fullPath,
                                                          final DisplayAttributes attributes);

        /**
         * The ACCOUNT screen always calls this with true.
         */
        public void onScreenResourceForwardingToWelcome(final Boolean showAlternate);

        /**
         * Its return value gates the BARTAB and PAYATTABLE flows. Those start only when it returns
         * true and the activity is still reachable.
         */
        public boolean onScreenResourceForwardingToGalvibexIfLoggedIn();

        public void onScreenResourceForwardingToCharge();

        public void onScreenResourceForwardingToSetPassword(final String resId);

        public void onScreenResourceForwardingToUserVerification(final String resId);

        /**
         * Receives menu images found by link, cache or search. These bypass the normal screen
         * dispatch.
         */
        public void onScreenResourceForwardingAsMenuClick(@NonNull final HeroImage menu);

        public void onScreenResourceForwardingDialogCancelled();

        /**
         * The listener's positive click records the push when needed and re-dispatches the holder.
         * The dispatcher counts the request as handled as soon as the dialog is requested.
         */
        public void onScreenResourceForwardingShowDialog(final DialogSingleChoiceListener listener,
                                                         final PushHolder holder);

        /**
         * Not called by the dispatcher; the ACCOUNT screen goes to
         * onScreenResourceForwardingToWelcome instead.
         */
        public void onScreenResourceForwardingToAccount(final Boolean showAccount);

        public void showMembershipCard();
    }

    /**
     * Central dispatcher. holder is read only in the dialog branch, so callers that pass
     * requireDialog false may pass null. The returned flag means a route was started or the
     * request was deliberately absorbed. For async lookups, true is returned before the search
     * completes, and a later failure arrives through the navigator. When false,
     * onScreenResourceForwardingFailed has already been called, unless the navigator was null.
     */
    @SuppressWarnings("SameParameterValue")
    private boolean forwardResource(final PushHolder holder, final DisplayAttributes attributes,
                                    final boolean requireDialog,
                                    final String screen, final String action,
                                    final String resource, final String title,
                                    final boolean isPost) {
        boolean forwardingHandled = false;
        // Read once for the synchronous dispatch. Async callbacks read the reference again on
        // their own.
        final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
        Timber.d("Forwarding with dialog:" + requireDialog + " screen:" + screen +
                                 " action:" +
                                 action + " resource:" + resource + " navigator:" + navigator);
        // Guarantees non-null attributes for every navigator call below, since the HeroImage entry
        // point may pass null.
        final DisplayAttributes actualAttributes = attributes != null ?
                                                   attributes : DisplayAttributes.newInstance();
        if (navigator != null) {
            // The dialog check comes before any screen matching, so nothing is routed until the
            // user accepts.
            if (requireDialog) {
                forwardingHandled = true;
                // Nothing here handles a negative choice.
                // onScreenResourceForwardingDialogCancelled is not called from this class.
                navigator.onScreenResourceForwardingShowDialog(new DialogSingleChoiceListener() {
                    @Override
                    public void onSingleButtonClicked() {
                        // Runs later, on the user's click, so the activity and navigator are
                        // fetched again rather than captured.
                        Timber.d("pos click for resource forwarding show dialog");
                        // Record the push
                        if (PushHolder.PushOriginator.PUSH_MESSAGE == holder.getOriginator()) {
                            // Only pushes that came from a push message are recorded. The cast
                            // assumes the hosting activity is a WhiteLabelMainActivity.
                            final Activity activityForPush = activity.get();
                            if (activityForPush != null) {
                                ((WhiteLabelMainActivity) activityForPush).recordPush(
                                        holder
                                );
                            }
                        }
                        // A fresh lookup, because the navigator from the outer scope may have been
                        // collected since the dialog was shown.
                        final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                        if (navigator != null) {
                            navigator.onScreenResourceForwardingStarted();
                        }
                        // Re-enters the public path, so the menu substitution runs again. The
                        // dialog branch is skipped on that pass only if the holder from
                        // PushHolder.noDialog reports getRequireDialog as false.
                        forwardResource(PushHolder.noDialog(holder));
                    }
                }, holder);
            } else if (screen == null && action == null) {
                // With neither a screen nor an action there is nothing to route. Failure is
                // reported here and the flag is set to true, so the final check does not report it
                // a second time.
                Timber.w("Cannot handle forwarding for null screen and no action");
                forwardingHandled = true;
                navigator.onScreenResourceForwardingFailed();
            } else if (screen != null) {
                // Branches compare against enum names ignoring case, so "offer", "Offer" and
                // "OFFER" all match OFFER. A screen that matches no branch leaves the flag false,
                // which triggers the failure callback below.
                Timber.d("The screen is:" + screen + " and resource:" + resource);
                // With an empty or null resource the flag stays false, and the offer request is
                // reported as failed.
                if (screen.equalsIgnoreCase(HeroImageScreen.OFFER.name())) {
                    // TextUtils here is the one resolved from this package, not
                    // android.text.TextUtils, which is not imported.
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        browseOffer(resource, actualAttributes);
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.WEB.name()) ||
                        screen.equalsIgnoreCase(HeroImageScreen.FACEBOOK.name()) ||
                        screen.equalsIgnoreCase(HeroImageScreen.TWITTER.name())) {
                    // WEB, FACEBOOK and TWITTER all share this branch. The actual callback depends
                    // on the URL host, not on which of the three screen names arrived.
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        Timber.d("Forwarding to web url: %s", resource);
                        try {
                            // Throws for a string that is not a well-formed URL. The catch below
                            // then clears the flag so failure is reported.
                            final URL url = new URL(resource);
                            final String host = url.getHost();
                            // Suffix checks on the host pick the social-specific callbacks; any
                            // other host goes to the in-app web view. The title falls back to the
                            // screen name when null.
                            if (host.endsWith("twitter.com")) {
                                navigator.onScreenResourceForwardingToTwitter(title != null ? title : screen, resource, actualAttributes);
                            } else if (host.endsWith("instagram.com")) {
                                navigator.onScreenResourceForwardingToInstagram(title != null ? title : screen, resource, actualAttributes);
                            } else if (host.endsWith("facebook.com")) {
                                navigator.onScreenResourceForwardingToFacebook(title != null ? title : screen, resource, actualAttributes);
                            } else {
                                // Only the web-view route receives isPost. The social callbacks
                                // take no such flag.
                                navigator.onScreenResourceForwardingToWebView(title !=
                                                                                      null ?
                                                                              title : screen,
                                                                              resource,
                                                                              isPost,
                                                                              actualAttributes);
                            }
                        } catch (Exception e) {
                            // Any exception from this block, including one thrown by a navigator
                            // callback, lands here and turns the result into a failure.
                            Timber.e(e, "Invalid url");
                            forwardingHandled = false;
                        }
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.WALLET.name())) {
                    // Needs no resource; always handled.
                    navigator.onScreenResourceForwardingToWallet(actualAttributes);
                    forwardingHandled = true;
                } else if (screen.equalsIgnoreCase(HeroImageScreen.LOYALTY.name()) ||
                               screen.equalsIgnoreCase(HeroImageScreen.POINT.name())) {
                    // Marked handled before the key check. An empty key therefore produces neither
                    // a navigation nor a failure callback.
                    forwardingHandled = true;
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        browseLoyalty(resource, actualAttributes);
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.HOME.name())) {
                    navigator.onScreenResourceForwardingToHome();
                    forwardingHandled = true;
                } else if (screen.equalsIgnoreCase(HeroImageScreen.BROWSE.name())) {
                    navigator.onScreenResourceForwardingToBrowse();
                    forwardingHandled = true;
                } else if (screen.equalsIgnoreCase(HeroImageScreen.TAG.name())) {
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        browseTag(resource);
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.LOCATION.name())) {
                    // With a key, the site is resolved through browseLocation. Without one, the
                    // first cached site is used, or a nearby search runs.
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        browseLocation(resource, actualAttributes);
                    } else {
                        // Example: a cache holding sites [A, B] browses A's key. A null or empty
                        // list falls through to the location search.
                        final List<Site> sites = dispCache.getSites();
                        if (sites == null || sites.size() == 0) {
                            // searchForSites returns false only when the activity is gone. In that
                            // case, failure is reported by the check at the end.
                            forwardingHandled = searchForSites(actualAttributes);
                        } else {
                            forwardingHandled = true;
                            // Now browse
                            Site actual = sites.get(0);
                            // The site key goes back through browseLocation, which finds it in the
                            // same cache.
                            browseLocation(actual.getSiteKey(), actualAttributes);
                        }
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.MAP.name())) {
                    // The site locator needs no resource.
                    forwardingHandled = true;
                    navigator.onScreenResourceForwardingToSiteLocator(actualAttributes);
                } else if (screen.equalsIgnoreCase(HeroImageScreen.ACCOUNT.name())) {
                    forwardingHandled = true;
                    // ACCOUNT opens the welcome flow with its flag set to true, not the account
                    // callback.
                    navigator.onScreenResourceForwardingToWelcome(true);
                } else if (screen.equalsIgnoreCase(HeroImageScreen.BARCODE.name())) {
                    forwardingHandled = true;
                    // Handled even when the activity is gone, in which case nothing opens and no
                    // failure is reported.
                    final Activity activityForPush = activity.get();
                    if (activityForPush != null) {
                        BarcodeScannerHelper.checkPermissionAndShowForResult(
                                activityForPush,
                                AppUtils.getApp(activityForPush).getPermissionUtils()
                        );
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.BARTAB.name())) {
                    forwardingHandled = true;
                    // The Galvibex flows start only if the navigator confirms the user is logged in,
                    // and only while the activity is still reachable.
                    if (navigator.onScreenResourceForwardingToGalvibexIfLoggedIn()) {
                        final Activity activityForPush = activity.get();
                        if (activityForPush != null) {
                            // The cast assumes the application object is a WhiteLabelApplication.
                            final WhiteLabelApplication app = (WhiteLabelApplication) activityForPush.getApplication();
                            app.getGalvibexHelper().startBarTab(activityForPush);
                        }
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.PAYATTABLE.name())) {
                    forwardingHandled = true;
                    // Same gate as BARTAB: the login check, then the activity check, then the
                    // pay-at-table flow.
                    if (navigator.onScreenResourceForwardingToGalvibexIfLoggedIn()) {
                        final Activity activityForPush = activity.get();
                        if (activityForPush != null) {
                            final WhiteLabelApplication app = (WhiteLabelApplication) activityForPush.getApplication();
                            app.getGalvibexHelper().startPayAtTable(activityForPush);
                        }
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.HERO.name())) {
                    // A hero key is resolved from the cached hero images, then from a search. The
                    // found hero is routed as a menu click or by its own screen.
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        browseHero(resource, actualAttributes);
                    }
                } else if (screen.equalsIgnoreCase(HeroImageScreen.PROMOTION.name())) {
                    forwardingHandled = true;
                    // As with the web routes, the title is used, or the screen name when the title
                    // is null. The resource is not passed.
                    navigator.onScreenResourceForwardingToPromotion(title !=
                                                                            null ?
                                                                    title : screen,
                                                                    actualAttributes);
                } else if (screen.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                    forwardingHandled = true;
                    // The resource is passed through unchecked and may be null or empty.
                    navigator.onScreenResourceForwardingToSetPassword(resource);
                } else if (screen.equalsIgnoreCase(HeroImageScreen.VERIFICATION.name())) {
                    forwardingHandled = true;
                    navigator.onScreenResourceForwardingToUserVerification(resource);
                } else if (screen.equalsIgnoreCase(HeroImageScreen.RECHARGE.name())) {
                    forwardingHandled = true;
                    navigator.onScreenResourceForwardingToCharge();
                } else if (screen.equalsIgnoreCase(HeroImageScreen.MEMBERSHIP.name())) {
                    forwardingHandled = true;
                    // Shadows the field. The card is shown only while the activity is reachable,
                    // but the request counts as handled either way.
                    final Activity activity = this.activity.get();
                    if (activity != null) {
                        navigator.showMembershipCard();
                    }
                }
                else if (screen.equalsIgnoreCase(HeroImageScreen.MENUBAR.name())) {
                    // Reached directly from links or menu substitution. Empty keys are reported as
                    // failures.
                    if (!TextUtils.isEmptyOrNull(resource)) {
                        forwardingHandled = true;
                        browseMenu(resource);
                    }
                }
            } else {
                // Screen is null but an action is present. Such actions are logged and treated as
                // handled, so no failure callback fires.
                Timber.d("unknown/unhandled action (or missing data) action:" + action +
                                 " resource:" + resource);
                forwardingHandled = true;
            }
            // A single place for the failure callback on synchronous misses: unknown screens,
            // empty required resources and invalid URLs.
            if (!forwardingHandled) {
                navigator.onScreenResourceForwardingFailed();
            }
        } else {
            // With no navigator nothing is routed and false is returned, but no callback can be
            // made.
            Timber.d("Cannot forward as navigator is null!");
        }
        // True can mean that an async search is still pending. Callers can't tell that apart from
        // a completed route.
        return forwardingHandled;
    }

    /**
     * Handles app-link URIs whose second and third path segments name the screen and resource. The
     * first segment is ignored. Example: path segments [x, offer, abc] give screen "offer" and
     * resource "abc". A single segment gives no screen and returns false.
     */
    public boolean forwardResourceAppLinkUri(Uri uri) {
        if (uri != null && uri.getPathSegments() != null) {
            final List<String> segments = uri.getPathSegments();
            final int size = segments.size();
            Timber.d("Path segments: %s count: %s", segments, size);
            // Size guards keep short paths from throwing. A missing resource segment stays null.
            final String screenName = size > 1 ? segments.get(1) : null;
            final String resourceKey = size > 2 ? segments.get(2) : null;
            Timber.d("Got screen: %s resource: %s", screenName, resourceKey);
            // An unrecognised screen name ends with false and no navigator callback.
            final HeroImageScreen screen = HeroImageUtils.screenOrNull(screenName);
            if (screen != null) {
                // Special cases handling
                final WhiteLabelApplication app = AppUtils.getApp(activity.get());
                // When the application can't be resolved, the menu shortcut is skipped but normal
                // forwarding still runs.
                if (app != null) {
                    final HeroImage menuImage;
                    // For MENUBAR the resource segment is itself a menu key. For other screens the
                    // menu is matched by screen and resource, as in the push path.
                    if (screen == HeroImageScreen.MENUBAR) {
                        menuImage = (resourceKey != null) ? HeroImageUtils.getMatchingMenuImage(app.getDisplayableCache(), resourceKey) : null;
                    } else {
                        menuImage = HeroImageUtils.getMatchingMenuImage(app.getDisplayableCache(), screen, resourceKey);
                    }
                    // The menu click returns true only when a navigator exists. Otherwise control
                    // falls through to normal forwarding.
                    if (menuImage != null) {
                        final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                        if (navigator != null) {
                            navigator.onScreenResourceForwardingAsMenuClick(menuImage);
                            return true;
                        }
                    }
                }
                // Normal forwarding then goes through the public push path, including its own menu
                // check.
                return forwardResource(PushHolder.from(screen, resourceKey));
            }
        }
        // Reached for a null URI or null path segments, or when screenOrNull gives null.
        return false;
    }

    /**
     * Same conversion as the app-link path but without the menu shortcut. The public push path
     * still runs its own menu substitution. An unknown or null name returns false without a
     * callback.
     */
    public boolean forwardResourceFromAppIndexingHelper(@Nullable final String screenName,
                                                        @Nullable final String resourceKey) {
        final HeroImageScreen screen = HeroImageUtils.screenOrNull(screenName);
        if (screen != null) {
            return forwardResource(PushHolder.from(screen, resourceKey));
        }
        return false;
    }

    /**
     * Dispatches a hero image directly: no dialog, no action. The screen title and post flag come
     * from the image. getScreen() must be non-null, since name() is called on it.
     */
    public boolean forwardResource(final HeroImage heroImage, final DisplayAttributes attributes) {
        return forwardResource(null,
                               attributes,
                               false,
                               heroImage.getScreen().name(),
                               null,
                               heroImage.getResource(),
                               heroImage.getScreenTitle(),
                               heroImage.isPost());
    }

    /**
     * A cached tag is shown at once. Otherwise a tag search is started whose result arrives in
     * browseTagListener.
     */
    private void browseTag(final String tagKey) {
        // First check if we have already loaded this tag
        final Tag tag = dispCache.getTagForKey(tagKey);
        if (tag != null) {
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            if (navigator != null) {
                navigator.onScreenResourceForwardingToBrowseTag(tag);
            }
        } else {
            // No distance is set for tag searches, unlike the hero, menu and site key searches.
            final Search.Builder builder = new Search.Builder();
            builder.addType(SearchResourceTypes.tagType());
            builder.setSearchText(tagKey);
            sdk.search(browseTagListener, builder.build());
        }
    }

    /**
     * Looks for the hero key in the cached hero images, then in a search. A found hero that
     * matches a menu opens the menu; otherwise it is dispatched by its own screen and resource.
     */
    private void browseHero(final String heroId, final DisplayAttributes attributes) {
        Timber.d("Browsing for hero: " + heroId);
        // First check if we have already loaded this hero
        HeroImage heroImage = null;
        // A null image list skips straight to the server search.
        final List<HeroImage> images = dispCache.getHeroImages();
        if (images != null) {
            for (final HeroImage image : images) {
                // We try and match just by key, this supports the scheme of specifying resource w/ push
                if (image.getHeroImageKey().equals(heroId)) {
                    heroImage = image;
                    break;
                }
            }
        }
        // Matching is exact and case-sensitive on the hero key. The first match wins.
        if (heroImage != null) {
            Timber.d("Found hero, now forwarding");
            // Check for menu
            final HeroImage menuImage = HeroImageUtils.getMatchingMenuImage(dispCache,
                                                                            heroImage.getScreen(),
                                                                            heroImage.getResource());
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            // Without a navigator, forwardResource(HeroImage) is still called. It then logs the
            // missing navigator and returns false.
            if (menuImage != null && navigator != null) {
                navigator.onScreenResourceForwardingAsMenuClick(menuImage);
            } else {
                forwardResource(heroImage, attributes);
            }
        } else {
            Timber.d("Hero NOT found, now going to search");
            // Browse against server
            final Search.Builder builder = new Search.Builder();
            // The search text is the hero key and the type is restricted to hero images.
            builder.addType(SearchResourceTypes.heroImageType());
            builder.setSearchText(heroId);
            builder.setDistance(SEARCH_MAX_DISTANCE);
            // Only onSuccess is overridden here. Any other outcome is left to
            // DisplayableSearchHelper, which receives the navigator present when the search
            // starts.
            sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {
                @Override
                public void onSuccess(@NonNull final SearchResultMessage message) {
                    // Only the first returned hero is used, whatever else the search returns.
                    final List<HeroImage> images = message.getResult().getHeroImages();
                    final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                    if (images != null && !images.isEmpty()) {
                        // Take the first match
                        final HeroImage image = images.get(0);
                        // Repeats the cache branch's menu check for the searched hero, so both
                        // paths route the same way.
                        final HeroImage menuImage = HeroImageUtils.getMatchingMenuImage(dispCache,
                                                                                        image.getScreen(),
                                                                                        image.getResource());
                        if (menuImage != null && navigator != null) {
                            navigator.onScreenResourceForwardingAsMenuClick(menuImage);
                        } else {
                            forwardResource(image, attributes);
                        }
                    } else {
                        Timber.d("Hero not found after search");
                        if (navigator != null) {
                            navigator.onScreenResourceForwardingFailed();
                        }
                    }
                }
            }, builder.build());
        }
    }

    /**
     * Resolves a menu by its key, first in the cache, then by a menu-image search. The first hit
     * opens as a menu click; an empty search result reports failure.
     */
    private void browseMenu(final String request) {
        Timber.d("Browsing for menu: %s", request);
        // This overload matches by menu key alone, not by screen and resource.
        final HeroImage menuImage = HeroImageUtils.getMatchingMenuImage(dispCache, request);
        if (menuImage != null) {
            Timber.d("Found menu, now forwarding");
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            if (navigator != null) {
                navigator.onScreenResourceForwardingAsMenuClick(menuImage);
            }
        } else {
            Timber.d("Menu NOT found, now going to search");
            // Browse against server
            final Search.Builder builder = new Search.Builder();
            builder.addType(SearchResourceTypes.menuImageType());
            builder.setSearchText(request);
            builder.setDistance(SEARCH_MAX_DISTANCE);
            // The success callback does nothing at all when the navigator has been collected.
            sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {
                @Override
                public void onSuccess(@NonNull final SearchResultMessage message) {
                    final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                    if (navigator != null) {
                        final List<HeroImage> images = message.getResult().getMenuImages();
                        if (images != null && !images.isEmpty()) {
                            Timber.d("Found menu! now forwarding");
                            // The first returned menu image is used as is, without adding it to
                            // the cache.
                            navigator.onScreenResourceForwardingAsMenuClick(images.get(0));
                        } else {
                            Timber.d("Menu not found after search");
                            navigator.onScreenResourceForwardingFailed();
                        }
                    }
                }
            }, builder.build());
        }
    }

    /**
     * Shows a cached offer directly. Otherwise it searches nearby resources by key and expects the
     * first hit to be an Offer. Any other type, or an empty result, reports failure.
     */
    private void browseOffer(final String offerKey, final DisplayAttributes attributes) {
        if (offerKey == null) {
            Timber.d("Cannot browse offer with null key");
        } else {
            Timber.d("Browsing to offer with offerKey: %s", offerKey);
            // The cache method is called as spelled here, with a double t.
            final Offer offer = dispCache.gettOfferForKey(offerKey);
            if (offer == null) {
                Timber.d("Could not find offer in posh cache, will browse against server");
                Timber.d("Browsing offer with key: %s", offerKey);
                // Browse against server
                final Search.Builder builder = new Search.Builder();
                // Offers are searched as nearby resources with the key as search text and no
                // distance set.
                builder.addType(SearchResourceTypes.nearbyType());
                builder.setSearchText(offerKey);
                // Only the success path is overridden. Other outcomes go to
                // DisplayableSearchHelper.
                sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {

                    @Override
                    public void onSuccess(@NonNull final SearchResultMessage message) {
                        final List<Object> nearbyObjects = message.getResult().getNearby();
                        final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                        if (navigator == null) {
                            return;
                        }
                        if (nearbyObjects != null && !nearbyObjects.isEmpty()) {
                            // Only the first nearby object is considered; a non-offer in first
                            // place fails even if an offer follows.
                            final Object nearby = nearbyObjects.get(0);
                            // The type check guards the cast, since the nearby list holds mixed
                            // Object results.
                            if (nearby instanceof Offer) {
                                final Offer offer = (Offer) nearby;
                                final PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(offer);
                                // Cache the offer under each of its tags
                                final List<Tag> tags = ResourceUtils.emptyOrList(offer.getTags(), Tag.class);
                                // emptyOrList lets an offer with no tags skip caching without a
                                // null check. Each tag name gets its own displayable wrapping the
                                // same offer. Example: tags [food, drink] add two entries, one
                                // under "food" and one under "drink".
                                for (final Tag tag : tags) {
                                    final PodifiResourceDisplayable nearbyDisplayable = PodifiResourceDisplayable.newInstance(nearbyObjects.get(0));
                                    dispCache.addSearchDisplayable(tag.getName(), nearbyDisplayable);
                                }
                                // Navigates with a separate displayable from the ones just cached.
                                navigator.onScreenResourceForwardingToOfferView(displayable, attributes);
                            } else {
                                Timber.e("Problem with server data, got: " + nearby + " instead of offer");
                                navigator.onScreenResourceForwardingFailed();
                            }
                        } else {
                            Timber.d("No offer found!");
                            navigator.onScreenResourceForwardingFailed();
                        }
                    }


                }, builder.build());
            } else {
                Timber.d("now going to show offer that was found");
                final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                if (navigator != null) {
                    navigator.onScreenResourceForwardingToOfferView(PodifiResourceDisplayable.newInstance(offer), attributes);
                } else {
                    Timber.d("Cannot show offer as navigator reference null!");
                }
            }
        }

    }

    /**
     * A cached site is shown directly. Otherwise a site search by key runs within
     * SEARCH_MAX_DISTANCE.
     */
    private void browseLocation(final String locationKey, final DisplayAttributes attributes) {
        // First check if we already have a site that matches this key
        final Site site = dispCache.getSiteForKey(locationKey);
        if (site != null) {
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            if (navigator != null) {
                navigator.onScreenResourceForwardingToSite(PodifiResourceDisplayable.newInstance(site), attributes);
            }
        } else {
            // Asynch server search!
            // Browse against server
            final Search.Builder builder = new Search.Builder();
            // Restricted to sites, so the first result can be used without a type check.
            builder.addType(SearchResourceTypes.siteType());
            builder.setSearchText(locationKey);
            builder.setDistance(SEARCH_MAX_DISTANCE);
            sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {

                @Override
                public void onSuccess(@NonNull final SearchResultMessage message) {
                    final List<Site> sites = message.getResult().getSites();

                    final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                    if (navigator == null) {
                        return;
                    }
                    // Example: a search returning [S1, S2] caches and shows S1. An empty or null
                    // list reports failure.
                    if (sites != null && !sites.isEmpty()) {
                        final Site site = sites.get(0);
                        // Cache for later
                        dispCache.addSite(site);
                        // Caching first means a later request for the same key can be served by
                        // the cache branch.
                        navigator.onScreenResourceForwardingToSite(PodifiResourceDisplayable.newInstance(site), attributes);
                    } else {
                        navigator.onScreenResourceForwardingFailed();
                    }
                }


            }, builder.build());
        }
    }

    /**
     * Resolves a loyalty scheme by key in three tiers: the user's own items, then items cached
     * under each tag's search results, then a nearby server search. Only the first two tiers
     * navigate at the end of this method. The server tier navigates from its callback. loyaltyKey
     * is non-empty here because the dispatcher checks it before calling.
     */
    private void browseLoyalty(final String loyaltyKey, final DisplayAttributes attributes) {
        // Loop through the list of tagSearches caches looking for this loyalty identified by key
        PodifiResourceDisplayable podifiDisplayable = null;
        // First the user is interested in what we already have
        final List<PodifiResourceDisplayable> myStuff = new ArrayList<>(dispCache.getMyStuff());
        // The list is copied into a new ArrayList, so the loop walks a snapshot of the cache
        // contents.
        for (final PodifiResourceDisplayable displayable : myStuff) {
            // Items that are not loyalty schemes give a null key and are skipped. The cast is done
            // only after isLoyaltyScheme returns true.
            final String key = displayable.isLoyaltyScheme() ? ((LoyaltyScheme) displayable.getObject()).getLoyaltySchemeKey() : null;
            if (key != null && loyaltyKey.equals(key)) {
                podifiDisplayable = displayable;
                break;
            }
        }
        // If it's not of current interest then we move to just searching any of the loyalties
        if (podifiDisplayable == null) {
            // Snapshots of both the tag list and each tag's results are iterated. The first
            // matching scheme in tag order wins.
            final List<Tag> tags = new ArrayList<>(dispCache.getTags());
            for (final Tag tag : tags) {
                // Items are grouped by tag name, the same key browseOffer uses when it caches
                // search results.
                final List<PodifiResourceDisplayable> candidateLoylaties = new ArrayList<>(dispCache.getSearchDisplayables(tag.getName()));
                for (final PodifiResourceDisplayable displayable : candidateLoylaties) {
                    final String key = displayable.isLoyaltyScheme() ? ((LoyaltyScheme) displayable.getObject()).getLoyaltySchemeKey() : null;
                    if (key != null && loyaltyKey.equals(key)) {
                        podifiDisplayable = displayable;
                        break;
                    }
                }
                // Stops the outer tag loop once the inner loop has found a match.
                if (podifiDisplayable != null) {
                    break;
                }
            }
            // Now if that fails then we do an actual sdk search
            if (podifiDisplayable == null) {
                // Browse against server
                final Search.Builder builder = new Search.Builder();
                // A nearby search by key. The first result must be a LoyaltyScheme, or failure is
                // reported.
                builder.addType(SearchResourceTypes.nearbyType());
                builder.setSearchText(loyaltyKey);
                // podifiDisplayable stays null on this path, so the final navigation block is
                // skipped and the callback alone reports the result.
                sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {
                    @Override
                    public void onSuccess(@NonNull final SearchResultMessage message) {
                        final List<Object> objects = message.getResult().getNearby();
                        final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                        if (navigator == null) {
                            return;
                        }
                        if (objects != null && !objects.isEmpty()) {
                            // As with offers, only the first nearby object counts, and it is
                            // type-checked before the cast.
                            final Object obj = objects.get(0);
                            if (obj instanceof LoyaltyScheme) {
                                final LoyaltyScheme loyaltyScheme = (LoyaltyScheme) obj;
                                final PodifiResourceDisplayable podifiDisplayable1 = PodifiResourceDisplayable.newInstance(loyaltyScheme);
                                navigator.onScreenResourceForwardingToLoyalty(podifiDisplayable1, attributes);
                            } else {
                                Timber.e("Failed, looks to be problem with server data, obj:" + obj + " in response");
                                navigator.onScreenResourceForwardingFailed();
                            }
                        } else {
                            navigator.onScreenResourceForwardingFailed();
                        }
                    }
                }, builder.build());
            }
        }
        // Work is done, now navigate to found loyalty
        if (podifiDisplayable != null) {
            // Reached only for cache hits, since the search path leaves podifiDisplayable null.
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            if (navigator != null) {
                navigator.onScreenResourceForwardingToLoyalty(PodifiResourceDisplayable.newInstance(podifiDisplayable), attributes);
            }
        }

    }

    /**
     * Searches for sites around the application's last known location, using the page size and
     * radius from the cache configuration. It then browses the first result's key. Returns true as
     * soon as the search is sent and false only when the activity is gone, so the caller reports
     * that case as a failure.
     */
    private boolean searchForSites(final DisplayAttributes attributes) {
        boolean forwardingHandled = false;
        // Search for sites around the last known location
        final Activity activity = this.activity.get();
        if (activity != null) {
            final Search.Builder builder = new Search.Builder();
            builder.addType(SearchResourceTypes.siteType());
            // The cast assumes the application object is a WhiteLabelApplication.
            builder.setLocation(((WhiteLabelApplication) activity.getApplication()).getLastKnownLocation());
            builder.setSize(dispCache.getConfiguration().getPageSize());
            builder.setDistance(dispCache.getConfiguration().getSearchRadius());

            // Set before the search runs. An empty search result is reported later from the
            // callback, not through this return value.
            forwardingHandled = true;
            sdk.search(new DisplayableSearchHelper(navigatorRef.get()) {
                @Override
                public void onSuccess(@NonNull final SearchResultMessage message) {
                    final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
                    final List<Site> sites = message.getResult().getSites();
                    if (sites != null && !sites.isEmpty()) {
                        // Hands the first site's key to browseLocation, which resolves it from the
                        // cache or through its own key search.
                        browseLocation(sites.get(0).getSiteKey(), attributes);
                    } else if (navigator != null) {
                        navigator.onScreenResourceForwardingFailed();
                    }
                }
            }, builder.build());
        }
        // False here means no search was started.
        return forwardingHandled;
    }

    /**
     * A single listener shared by every tag search, created with the handler. It handles the full
     * message instead of only success.
     */
    private final MessageListener<SearchResultMessage> browseTagListener = new MessageListener<SearchResultMessage>() {
        @Override
        public void onMessage(final SearchResultMessage searchMessage) {
            Timber.d("Browse tag result:" + searchMessage.getType());
            final ScreenResourceForwardingHandlerNavigator navigator = navigatorRef.get();
            if (navigator != null) {
                // The switch has no default, so message types other than the three listed do
                // nothing.
                switch (searchMessage.getType()) {
                    case SUCCESS:
                        final List<Tag> tags = searchMessage.getResult().getTags();
                        Timber.d("Got number of tags:" + tags.size());
                        // The search is by text, so results can include tags whose keys differ.
                        // The loop keeps only the one whose key equals the search text exactly,
                        // case-sensitive. Example: searching "deals" ignores a returned "deals-2".
                        if (!tags.isEmpty()) {
                            Tag loadedTag = null;
                            for (final Tag tag : tags) {
                                if (searchMessage.getSearch().getSearchText().equals(tag.getTagKey())) {
                                    // This is actually the tag we need, return it
                                    loadedTag = tag;
                                    break;
                                }
                            }
                            if (loadedTag != null) {
                                Timber.d("Propagating to load tag view now");
                                // Cache the tag, then browse to it
                                dispCache.addTag(loadedTag);
                                navigator.onScreenResourceForwardingToBrowseTag(loadedTag);
                            } else {
                                Timber.e("Did not find tag");
                                // A successful search with no exact key match still navigates,
                                // passing a null tag rather than calling the failure callback.
                                navigator.onScreenResourceForwardingToBrowseTag(null);
                            }
                        } else {
                            navigator.onScreenResourceForwardingToBrowseTag(null);
                        }
                        break;
                    // Both failure types end in the same failure callback.
                    case FAILED_NO_CONNECTION:
                        // Purposeful Fallthrough
                    case FAILED:
                        // The navigator is the one read at the top of this callback.
                        navigator.onScreenResourceForwardingFailed();
                        break;
                }
            } else {
                Timber.w("not navigating further as navigator is null!");
            }
        }
    };
}
