/*
 * Mutable serializable bean implementing HeroImage. Jackson builds one for each element of the
 * heroImages, welcomeImages and menuImages lists in a search answer. Most fields bind directly.
 * screen goes through HeroImageScreenDeserializer, and settings is bound into the nested
 * HeroImageSettingsResource, whose public fields Jackson writes straight in. toString gives a
 * short form for logs.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.util.HeroImageScreenDeserializer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageDisplayMode;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.HeroImageSettings;

import java.io.Serializable;

/**
 * A hero, welcome or menu image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeroImageResource implements HeroImage, Serializable {

    private static final long serialVersionUID = 1L;

    private String heroImageKey;
    private String imageUrl;
    private String secondaryImageUrl;
    /**
     * The custom deserializer replaces Jackson's default binding when it turns the JSON value into
     * a HeroImageScreen.
     */
    @JsonDeserialize(using = HeroImageScreenDeserializer.class)
    private HeroImageScreen screen;
    private String screenTitle;
    private String resource;
    private HeroImageSettingsResource settings;
    private HeroVerificationMethod verificationMethod;
    /**
     * Boxed, so a missing order stays null rather than becoming 0. Code that sorts by it has to
     * handle null.
     */
    private Integer order;
    /**
     * A primitive, so it reads false when the JSON has no post property.
     */
    private boolean post;
    private HeroImageDisplayMode displayMode;

    @Override public String getHeroImageKey() { return heroImageKey; }
    public void setHeroImageKey(String heroImageKey) { this.heroImageKey = heroImageKey; }
    @Override public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    @Override public String getSecondaryImageUrl() { return secondaryImageUrl; }
    public void setSecondaryImageUrl(String secondaryImageUrl) { this.secondaryImageUrl = secondaryImageUrl; }
    @Override public HeroImageScreen getScreen() { return screen; }
    public void setScreen(HeroImageScreen screen) { this.screen = screen; }
    @Override public String getScreenTitle() { return screenTitle; }
    public void setScreenTitle(String screenTitle) { this.screenTitle = screenTitle; }
    @Override public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    /**
     * Declared with the concrete settings class, so the value handed out is always a
     * HeroImageSettingsResource or null.
     */
    @Override public HeroImageSettingsResource getSettings() { return settings; }
    public void setSettings(HeroImageSettingsResource settings) { this.settings = settings; }
    @Override public HeroVerificationMethod getVerificationMethod() { return verificationMethod; }
    public void setVerificationMethod(HeroVerificationMethod verificationMethod) { this.verificationMethod = verificationMethod; }
    @Override public Integer getOrder() { return order; }
    public void setOrder(Integer order) { this.order = order; }
    @Override public boolean isPost() { return post; }
    public void setPost(boolean post) { this.post = post; }
    @Override public HeroImageDisplayMode getDisplayMode() { return displayMode; }
    public void setDisplayMode(HeroImageDisplayMode displayMode) { this.displayMode = displayMode; }

    @Override
    public String toString() {
        // A key k1 on a screen with resource r and order 2 prints with that key, screen, r and 2
        // in that order. A missing order prints as null.
        return "HeroImage [" + heroImageKey + " screen=" + screen + " resource=" + resource + " order=" + order + "]";
    }

    /**
     * Jackson binds the settings object through these public fields, since the class has no
     * setters. The getters only return the fields and add nothing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HeroImageSettingsResource implements HeroImageSettings, Serializable {

        private static final long serialVersionUID = 1L;

        public String textColour;
        public String textAlign;
        public String textOnImage;
        public String verticalAlign;
        /**
         * Nested capture settings, bound by Jackson like the text fields. Absent, it stays null.
         */
        public DataCaptureResource dataCapture;

        @Override public String getTextColour() { return textColour; }
        @Override public String getTextAlign() { return textAlign; }
        @Override public String getTextOnImage() { return textOnImage; }
        @Override public String getVerticalAlign() { return verticalAlign; }
        @Override public DataCaptureResource getDataCapture() { return dataCapture; }
    }
}
