/*
 * Resolves a screen name once into a HeroImageScreen, then answers which screen it is through one
 * predicate per value. When no screen is found, the field is null and every predicate is false, so
 * callers can test in any order without first checking the input.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.HeroImageScreen;

/**
 * Predicates over a screen name as it arrives in a push or link (a HeroImageScreen name, any case).
 */
public class ScreenHelper {

    private final HeroImageScreen screen;

    public ScreenHelper(String screen) {
        this.screen = HeroImageUtils.screenOrNull(screen);
    }

    private boolean is(HeroImageScreen target) {
        // Enum constants are singletons, so identity comparison is exact, and it is false for a
        // null screen.
        return screen == target;
    }

    public boolean isOffer() {
        return is(HeroImageScreen.OFFER);
    }

    public boolean isWeb() {
        return is(HeroImageScreen.WEB);
    }

    public boolean isFacebook() {
        return is(HeroImageScreen.FACEBOOK);
    }

    public boolean isTwitter() {
        return is(HeroImageScreen.TWITTER);
    }

    public boolean isWallet() {
        return is(HeroImageScreen.WALLET);
    }

    public boolean isLoyalty() {
        // Both LOYALTY and POINT lead to the loyalty screen, so either name answers true here.
        return is(HeroImageScreen.LOYALTY) || is(HeroImageScreen.POINT);
    }

    public boolean isBrowse() {
        return is(HeroImageScreen.BROWSE);
    }

    public boolean isTag() {
        return is(HeroImageScreen.TAG);
    }

    public boolean isHome() {
        return is(HeroImageScreen.HOME);
    }

    public boolean isLocation() {
        return is(HeroImageScreen.LOCATION);
    }

    public boolean isMap() {
        return is(HeroImageScreen.MAP);
    }

    public boolean isAccount() {
        return is(HeroImageScreen.ACCOUNT);
    }

    public boolean isPayAtTable() {
        return is(HeroImageScreen.PAYATTABLE);
    }

    public boolean isBarTab() {
        return is(HeroImageScreen.BARTAB);
    }

    public boolean isPromotion() {
        return is(HeroImageScreen.PROMOTION);
    }

    public boolean isMenubar() {
        return is(HeroImageScreen.MENUBAR);
    }
}
