package com.vallera.podifi.android.sdk.model;

/**
 * A home-screen tile, welcome image or menu entry. getScreen() names a HeroImageScreen and
 * getResource() the key of what that screen shows.
 */
public interface HeroImage {

    enum HeroVerificationMethod {
        NONE,
        EMAIL,
        SMS
    }

    String getHeroImageKey();

    String getImageUrl();

    String getSecondaryImageUrl();

    String getScreen();

    String getScreenTitle();

    String getResource();

    HeroImageSettings getSettings();

    HeroVerificationMethod getVerificationMethod();

    Integer getOrder();

    boolean isPost();

    HeroImageDisplayMode getDisplayMode();
}
