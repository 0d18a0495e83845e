/*
 * Maps one stamp slot of a balance from JSON into the model type, reading its site as a full
 * SiteResource. Absent fields leave stamp at 0 and collected false.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;

import java.io.Serializable;

/**
 * One stamp slot of a balance: its number, the site it is collected at and whether it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltySchemeBalanceStampCollectionResource implements LoyaltySchemeBalanceStampCollection, Serializable {

    private static final long serialVersionUID = 1L;

    private int stamp;
    private boolean collected;
    /**
     * SiteResource is Serializable like the slot, so a balance written with Java serialization
     * carries each slot's site with it.
     */
    private SiteResource site;

    @Override public boolean isCollected() { return collected; }
    public void setCollected(boolean collected) { this.collected = collected; }
    @Override public int getStamp() { return stamp; }
    public void setStamp(int stamp) { this.stamp = stamp; }
    @Override public SiteResource getSite() { return site; }
    public void setSite(SiteResource site) { this.site = site; }
}
