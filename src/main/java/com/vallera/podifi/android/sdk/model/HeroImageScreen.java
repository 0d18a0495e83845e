package com.vallera.podifi.android.sdk.model;

/**
 * Screens of the app that hero images, pushes and beacons can point at.
 */
public enum HeroImageScreen {
    WEB,
    TWITTER,
    FACEBOOK,
    ACCOUNT,
    HOME,
    MAP,
    WALLET,
    MENUBAR,
    OFFER,
    LOYALTY,
    LOCATION,
    POINT,
    BROWSE,
    TAG,
    BARCODE,
    BARTAB,
    PAYATTABLE,
    HERO,
    PROMOTION,
    RESET_PASSWORD,
    VERIFICATION,
    RECHARGE,
    MEMBERSHIP
}
