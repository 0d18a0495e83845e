/*
 * Getters for text colour, alignments and overlay text, all unparsed strings, plus the data
 * capture request.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Text style of a hero image, and the data it asks the consumer to share.
 */
public interface HeroImageSettings {

    String getTextColour();

    String getTextAlign();

    String getTextOnImage();

    String getVerticalAlign();

    DataCapture getDataCapture();
}
