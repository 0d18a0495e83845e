/*
 * Holds a view together with its list position and section name, and exposes them through the
 * Positionable getters. The fields are public and mutable, so the getters return whatever was last
 * assigned.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.view.View;

public class SectionViewHolder implements Positionable {
    public View view;
    public int position;
    public String section;

    public SectionViewHolder(View view, int position, String section) {
        this.view = view;
        this.position = position;
        this.section = section;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String toString() {
        return "SectionViewHolder position:" + position + " section:" + section;
    }
}
