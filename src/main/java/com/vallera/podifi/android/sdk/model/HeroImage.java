/*
 * Read-only description of a hero image: its images, target screen and resource key, text
 * settings, the verification it needs, its order and how it is displayed.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A home-screen tile, welcome image or menu entry: getScreen() is the screen it opens and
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

    HeroImageScreen getScreen();

    String getScreenTitle();

    String getResource();

    HeroImageSettings getSettings();

    HeroVerificationMethod getVerificationMethod();

    /**
     * Boxed, so an image may have no order; unboxing a null order into an int throws
     * NullPointerException.
     */
    Integer getOrder();

    boolean isPost();

    HeroImageDisplayMode getDisplayMode();
}
