/*
 * Helpers for hero image tiles, covering four jobs. Lists are split by the sign of each image's
 * order: a negative order marks a scrollable image. Menu images are looked up in a
 * DisplayableCache, and accessibility descriptions are built per target screen. Tile content is
 * loaded into a WebView. On the payload path, handleHeroTileLoad registers a listener in the
 * shared payloadListeners list and asks the SDK for the payload; the listener then loads the tile
 * by POST or GET and removes itself. On the URL path, a URL holding the wallet placeholder first
 * runs an asynchronous wallet search, which swaps in URL-encoded JSON, and then re-enters the same
 * loader. When POST is requested, the loader moves the query parameters into the request body.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

public class HeroImageUtils {

    /**
     * When a URL contains this token, loading waits for the wallet search, which replaces every
     * occurrence of it.
     */
    private static final String WALLET_PARAMETER = "${wallet}";
    /**
     * One wallet entry; a list of these is serialized by the shared ObjectMapper into the JSON
     * that replaces the wallet placeholder.
     */
    public static class WalletItem {
        public String name;
        public String barcode;
        public String image;

        public WalletItem(PodifiResourceDisplayable displayable) {
            this.name = displayable.getName();
            this.barcode = displayable.getCode();
            this.image = displayable.getImageUrl();
        }
    }


    /**
     * Holds the target WebView and hero image until the SDK answers the payload request issued in
     * handleHeroTileLoad.
     */
    public static class GetHeroImagePayloadMessageListener extends UiMessageListener<GetHeroImagePayloadMessage> {
        private final WebView webView;
        private final HeroImage hero;

        public GetHeroImagePayloadMessageListener(WebView webView, HeroImage hero) {
            this.webView = webView;
            this.hero = hero;
        }

        @Override
        public void handleOnMessage(GetHeroImagePayloadMessage message) {
            Timber.d("Web view end post: %s", System.currentTimeMillis());
            // Only a SUCCESS message loads anything; for other types the WebView is left
            // untouched.
            if (message.getType() == GetHeroImagePayloadMessage.Type.SUCCESS) {
                handleLoadUrlWithPostConsideration(webView, hero, SmartTileWebViewClient.getBodyInBase64AngGZipped(message.getPayload()));
            }
            // Runs for every message type, so a listener leaves the shared list after its first
            // message whether or not the load happened.
            payloadListeners.remove(this);
        }
    }

    /**
     * Shared by all callers; each pending listener stays here from registration in
     * handleHeroTileLoad until handleOnMessage removes it.
     */
    public static List<GetHeroImagePayloadMessageListener> payloadListeners = new ArrayList<>();

    /**
     * Returns null when the screen has no case, when a cache lookup finds nothing for TAG or
     * LOCATION, or when anything throws. A null screen makes the switch throw
     * NullPointerException, which is caught here and also gives null. A null result leaves the
     * view's existing description in place.
     */
    private static String getContentDescriptionForHeroImage(HeroImage hero, Context context, DisplayableCache displayableCache) {
        String contentDescription = null;
        try {
            switch (hero.getScreen()) {
                case HOME:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_MENU_HOME);
                    break;
                case WALLET:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_MENU_WALLET);
                    break;
                case MAP:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_MENU_MAP);
                    break;
                case ACCOUNT:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_MENU_ACCOUNT);
                    break;
                case BROWSE:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_MENU_BROWSE);
                    break;
                // Browse label plus the tag name; for a label "Browse" and a tag "Coffee" this
                // gives "Browse Coffee". Unlike LOYALTY and OFFER, a missing tag leaves the
                // description null.
                case TAG:
                    if (!TextUtils.isEmptyOrNull(hero.getResource())) {
                        Tag tag = displayableCache.getTagForKey(hero.getResource());
                        if (tag != null) {
                            String template = TextUtils.getThemeString(context, R.string.EE_MENU_BROWSE);
                            contentDescription = template + " " + tag.getName();
                        }
                    }
                    break;
                case LOCATION:
                    if (!TextUtils.isEmptyOrNull(hero.getResource())) {
                        Site site = displayableCache.getSiteForKey(hero.getResource());
                        if (site != null && !TextUtils.isEmptyOrNull(site.getName())) {
                            contentDescription = site.getName();
                        }
                    }
                    break;
                case LOYALTY:
                    if (!TextUtils.isEmptyOrNull(hero.getResource())) {
                        LoyaltyScheme loyaltyScheme = displayableCache.getLoyaltyForKey(hero.getResource());
                        if (loyaltyScheme != null && !TextUtils.isEmptyOrNull(loyaltyScheme.getName())) {
                            contentDescription = loyaltyScheme.getName();
                        }
                    }
                    // The generic loyalty title is used when there is no resource key, the scheme
                    // is not cached or its name is empty.
                    if (contentDescription == null) {
                        contentDescription = TextUtils.getThemeString(context, R.string.EE_LOYALTY_DETAIL_TITLE);
                    }
                    break;
                case OFFER:
                    if (!TextUtils.isEmptyOrNull(hero.getResource())) {
                        Offer offer = displayableCache.gettOfferForKey(hero.getResource());
                        if (offer != null && !TextUtils.isEmptyOrNull(offer.getName())) {
                            contentDescription = offer.getName();
                        }
                    }
                    if (contentDescription == null) {
                        contentDescription = TextUtils.getThemeString(context, R.string.EE_OFFER_DETAIL_TITLE);
                    }
                    break;
                case TWITTER:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_SCREEN_TITLE_TWITTER);
                    break;
                case FACEBOOK:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_SCREEN_TITLE_FACEBOOK);
                    break;
                case WEB:
                    // A non-empty screen title is joined with a comma and no space, for example
                    // "Web,News".
                    String webScreenTitle = hero.getScreenTitle();
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_SCREEN_TITLE_WEB);
                    if (!TextUtils.isEmptyOrNull(webScreenTitle)) {
                        contentDescription += "," + webScreenTitle;
                    }
                    break;
                case MEMBERSHIP:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_REGISTER_MEMBERSHIP_NUMBER);
                    break;
                case PROMOTION:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_PROMOTION_CODE_TITLE);
                    break;
                case RECHARGE:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_POWERMAT_CHARGE);
                    break;
                case BARTAB:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_AH_NAVIGATE_TO_BAR_TABS);
                    break;
                case PAYATTABLE:
                    contentDescription = TextUtils.getThemeString(context, R.string.EE_AH_NAVIGATE_TO_PAY_AT_TABLE);
                    break;
            }
            return contentDescription;
        } catch (Exception ex) {
            Timber.e(ex, "Exception when processsing content description for hero image");
            return null;
        }
    }

    /**
     * Keeps entries with order zero or above, in input order; zero counts as non-scrollable.
     */
    public static List<HeroImage> nonScrollableList(List<HeroImage> heros) {
        List<HeroImage> nonScrollable = new ArrayList<HeroImage>();

        for (HeroImage hero : heros) {
            if (hero.getOrder() >= 0) {
                nonScrollable.add(hero);
            }
        }

        return nonScrollable;
    }

    /**
     * Returns the first cached menu image whose key equals the given key, or null when none does.
     */
    public static HeroImage getMatchingMenuImage(@NonNull DisplayableCache displayableCache, @NonNull String heroImageKey) {
        HeroImage heroImage;
        for (HeroImage menuImage : displayableCache.getMenuImages()) {
            heroImage = menuImage;
            if (heroImageKey.equals(heroImage.getHeroImageKey())) {
                return heroImage;
            }
        }
        return null;
    }

    /**
     * A null screen never matches, so it always yields null. Resources match when they are equal,
     * or when both are null or empty. For example, a resource "" matches a menu image whose
     * resource is null.
     */
    public static HeroImage getMatchingMenuImage(@NonNull DisplayableCache displayableCache, @Nullable HeroImageScreen screen, @Nullable String resource) {
        HeroImage heroImage;
        for (HeroImage menuImage : displayableCache.getMenuImages()) {
            heroImage = menuImage;
            if (screen != null && screen == heroImage.getScreen()) {
                if ((resource != null && resource.equals(heroImage.getResource()))
                        || (TextUtils.isEmptyOrNull(resource) && TextUtils.isEmptyOrNull(heroImage.getResource()))) {
                    return heroImage;
                }
            }
        }
        return null;
    }

    /**
     * True once any entry has a negative order; the loop keeps going, but the result cannot change
     * back.
     */
    public static boolean hasScrollableImages(List<HeroImage> heros) {
        boolean hasScrollable = false;
        for (HeroImage hero : heros) {
            if (hero.getOrder() < 0) {
                hasScrollable = true;
            }
        }

        return hasScrollable;
    }

    /**
     * Counts the same negative-order entries that scrollableList returns, so the two always agree
     * in size.
     */
    public static int numOfScrollableImages(List<HeroImage> heros) {
        int num = 0;
        for (HeroImage hero : heros) {
            if (hero.getOrder() < 0) {
                num++;
            }
        }

        return num;
    }

    /**
     * Does nothing but log when the application is null; the WebView and hero are not checked
     * until the payload arrives.
     */
    public static void handleHeroTileLoad(WhiteLabelApplication whiteLabelApplication,
                                          WebView webView, HeroImage hero) {
        if (whiteLabelApplication == null) {
            Timber.w("Cannot load tile as app parameter is null");
            return;
        }

        int unreadWalletCountPushEnabled =
                whiteLabelApplication.getPreferences().getUnreadWalletCountPushEnabled();
        Timber.d("Web view start post: %s", System.currentTimeMillis());

        GetHeroImagePayloadMessageListener getHeroImagePayloadMessageListener =
                new GetHeroImagePayloadMessageListener(webView, hero);
        // The listener is added before the request, so even if the SDK answers at once, the
        // removal in handleOnMessage finds it in the list.
        payloadListeners.add(getHeroImagePayloadMessageListener);
        whiteLabelApplication.getSdk().getHeroImagePayload(
                getHeroImagePayloadMessageListener,
                hero,
                unreadWalletCountPushEnabled
        );
    }

    /**
     * With POST, the payload bytes become the request body. Otherwise they are decoded with the
     * platform default charset and appended as a "data" query parameter, which Uri.Builder
     * percent-encodes. For example, a URL ending in "?a=1" becomes one ending in
     * "?a=1&data=<encoded payload>". Any null argument only logs.
     */
    private static void handleLoadUrlWithPostConsideration(WebView webView, HeroImage hero, byte[] payload) {
        if (webView != null && hero != null && payload != null) {
            String imageUrl = hero.getImageUrl();
            if (hero.isPost()) {
                Timber.d("Using url: %s handling as POST", imageUrl);
                webView.postUrl(imageUrl, payload);
            } else {
                Uri uri = Uri.parse(imageUrl);
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("data", new String(payload));
                imageUrl = uriBuilder.toString();
                Timber.d("Using url: %s handling as GET", imageUrl);
                webView.loadUrl(imageUrl);
            }
        } else {
            Timber.w("Could not execute: webView: %s hero: %s, payload: %s", webView, hero, payload);
        }
    }

    /**
     * Keeps only negative-order entries, in input order.
     */
    public static List<HeroImage> scrollableList(List<HeroImage> heros) {
        List<HeroImage> scrollable = new ArrayList<HeroImage>();

        for (HeroImage hero : heros) {
            if (hero.getOrder() < 0) {
                scrollable.add(hero);
            }
        }

        return scrollable;
    }

    /**
     * Matching ignores case through English upper-casing, so "home" and "Home" both give HOME
     * whatever the device locale; null input or an unknown name yields null.
     */
    public static HeroImageScreen screenOrNull(String screen) {
        HeroImageScreen result = null;
        if (screen != null) {
            try {
                result = HeroImageScreen.valueOf(screen.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                Timber.e(e, "No such screen value: %s", screen);
            }
        }
        return result;
    }

    /**
     * All four values must be non-null; otherwise the view is left unchanged.
     */
    public static void setContentDescription(HeroImage hero, View view, DisplayableCache displayableCache) {
        if (hero != null && view != null && view.getContext() != null && displayableCache != null) {
            String string = getContentDescriptionForHeroImage(hero, view.getContext(), displayableCache);
            if (string != null) {
                view.setContentDescription(string);
            }
        }
    }

    /**
     * Takes one of three routes: a wallet-placeholder URL goes through the async search and comes
     * back here; POST sends the query as the body; GET loads the URL as it is.
     */
    public static void handleLoadUrlWithPostConsideration(WebView webView, String url, boolean isPost) {
        if (webView != null && url != null) {
            Timber.d("Using url: %s use post: %s", url, isPost);
            if (url.contains(WALLET_PARAMETER)) {
                Timber.d("URL has %s", WALLET_PARAMETER);
                replaceWalletJsonParameter(webView, url, isPost);
            } else {
                try {
                    if (isPost) {
                        // move the query parameters of the url into the POST body

                        Uri uri = Uri.parse(url);
                        // Each parameter name appears once in the set, and repeated values are
                        // written out one by one. For example, "?a=1&a=2&b=x y" gives the body
                        // "a=1&a=2&b=x%20y".
                        StringBuilder postData = new StringBuilder();
                        Set<String> paramNames = uri.getQueryParameterNames();

                        for (String paramName : paramNames) {
                            if (postData.length() > 0) {
                                postData.append("&");
                            }

                            List<String> paramValues = uri.getQueryParameters(paramName);
                            // A name with no values is written unencoded with an empty value, as
                            // "name=".
                            if (paramValues.isEmpty()) {
                                postData.append(paramName).append("=");
                            } else {
                                for (int i = 0; i < paramValues.size(); i++) {
                                    if (i > 0) {
                                        postData.append("&");
                                    }
                                    postData.append(urlEncode(paramName)).append("=").append(urlEncode(paramValues.get(i)));
                                }
                            }
                        }

                        // Rebuilds the URL with the query dropped but the scheme, authority, path
                        // and fragment kept, so the parameters travel only in the body.
                        URI postUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());
                        String postUrl = postUri.toString();

                        Timber.d("Posting Using url: %s handling as POST with body: %s", postUrl,
                                postData.toString());

                        // The body has already been percent-encoded, so its characters are ASCII
                        // and the default charset does not change them.
                        webView.postUrl(postUrl, postData.toString().getBytes());
                    } else {
                        Timber.d("GET fallback now, Using url: %s", url);
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    Timber.e(e, "Failed to handle load url");
                    webView.loadUrl(url);
                }
            }
        } else {
            Timber.w("Cannot handle url load as there is no webview or no url");
        }
    }

    /**
     * The WebView's application context must be a WhiteLabelApplication, or the cast throws. The
     * load happens only inside the search callback.
     */
    private static void replaceWalletJsonParameter(final WebView webView, final String url, final boolean isPost) {
        // search the wallet asynchronously, then build the url in the callback
        final WhiteLabelApplication whiteLabelApplication = ((WhiteLabelApplication) webView.getContext().getApplicationContext());
        // The search is limited to wallet resources.
        Search search = new Search.Builder().addType(SearchResourceTypes.walletType()).build();
        Timber.d("Executing search for wallet");
        whiteLabelApplication.getSdk().search(new UiMessageListener<SearchResultMessage>() {
            @Override
            public void handleOnMessage(SearchResultMessage msg) {
                // Stays empty when the search fails, the wallet is empty or serialization throws;
                // the placeholder is then replaced with nothing.
                String walletString = "";
                if (msg != null && msg.getType() == SearchResultMessage.Type.SUCCESS
                        && msg.getResult() != null) {
                    List<Object> wallet = msg.getResult().getWallet();
                    if (wallet.size() > 0) {
                        Timber.d("Got %s items in wallet", wallet.size());
                        List<WalletItem> walletItems = new ArrayList<>();

                        for (Object walletObject : wallet) {
                            // Each raw wallet object is wrapped as a displayable so its name, code
                            // and image URL can be read.
                            walletItems.add(new WalletItem(PodifiResourceDisplayable.newInstance(walletObject)));
                        }
                        ObjectMapper objectMapper = ObjectMapperUtils.INSTANCE.getMapper();

                        try {
                            String json = objectMapper.writeValueAsString(walletItems);
                            walletString = json;
                            Timber.d("Wallet param after processing: %s", walletString);
                        } catch (Exception e) {
                            Timber.e(e, "Failed to write wallet param");
                        }


                    } else {
                        Timber.d("0 items in wallet");
                    }

                } else {
                    Timber.d("Wallet search failed");
                }

                if (walletString.length() > 0) {
                    try {
                        // For example, the JSON [{"name":"A B"}] becomes
                        // %5B%7B%22name%22%3A%22A%20B%22%7D%5D. Because "$" and braces are
                        // encoded, the result cannot re-create the placeholder.
                        walletString = urlEncode(walletString);
                        Timber.d("Wallet param after encoding: %s", walletString);
                    } catch (Exception e) {
                        Timber.e(e, "Failed to encode wallet param");
                    }
                }

                String result = url.replace(WALLET_PARAMETER, walletString);

                Timber.d("Updated url: %s", result);

                // The new URL no longer holds the placeholder, so this call goes straight to the
                // POST or GET route.
                handleLoadUrlWithPostConsideration(webView, result, isPost);
            }
        }, search);
    }

    /**
     * URLEncoder uses form encoding and turns spaces into "+". A literal "+" is already encoded as
     * %2B, so the replace only turns spaces into %20. If encoding throws, the input is returned
     * unchanged.
     */
    private static String urlEncode(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
            str = str.replace("+", "%20");
        } catch (Exception e) {
            Timber.e(e, "failed to URL encode value");
        }
        return str;
    }

}
