/*
 * A mutable pair of ints handed to image blurring. The setters let one instance be adjusted in
 * place, and no range or sign is checked here.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Radius and down-sampling of the blur applied to background images.
 */
public class ImageBlurSetting {

    private int radius;
    private int sampling;

    public ImageBlurSetting(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }
}
