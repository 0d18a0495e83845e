/*
 * New screens belong at the end of this list. Inserting one earlier shifts the ordinal of every
 * later constant and changes what code switching on ordinals selects.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Screens of the app that hero images, pushes and beacons can point at. The order counts:
 * WhiteLabelFragmentNavigatorImpl.onMenuClick switches on these ordinals.
 */
public enum HeroImageScreen {
    HOME,
    TWITTER,
    FACEBOOK,
    POINT,
    WEB,
    LOCATION,
    WALLET,
    MENUBAR,
    OFFER,
    LOYALTY,
    MAP,
    ACCOUNT,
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
