/*
 * Jackson target for a search answer, also copied by SearchResultClientAdapter. The typed lists
 * are declared by their SDK interfaces but built as the concrete resource classes through
 * contentAs. nearby and wallet go through custom deserializers because their items are of mixed
 * types. The typed setters accept lists of any subtype and store a new ArrayList, so later changes
 * to the caller's list do not show here. The nearby and wallet setters store the given list
 * itself.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.lib.resource.util.NearbyDeserializer;
import com.vallera.podifi.android.lib.resource.util.WalletDeliveryResourceDeserializer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.SearchResult;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of a search, one list per requested type. Nearby holds OfferResource and
 * LoyaltySchemeResource items, the wallet OfferDeliveryResource and LoyaltySchemeBalanceResource
 * items, each told apart by its "type".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultResource implements SearchResult {

    /**
     * contentAs tells Jackson which concrete class to build for each element, since the declared
     * element type is an interface.
     */
    @JsonDeserialize(contentAs = HeroImageResource.class)
    private List<HeroImage> heroImages;
    @JsonDeserialize(contentAs = HeroImageResource.class)
    private List<HeroImage> welcomeImages;
    @JsonDeserialize(contentAs = HeroImageResource.class)
    private List<HeroImage> menuImages;
    @JsonDeserialize(contentAs = SiteResource.class)
    private List<Site> sites;
    @JsonDeserialize(contentAs = TagResource.class)
    private List<Tag> tags;
    @JsonDeserialize(contentAs = InviteResource.class)
    private List<Invite> invites;
    private ConfigurationResource configuration;
    /**
     * The custom deserializer decides each item's class, so the list's elements are declared only
     * as Object.
     */
    @JsonDeserialize(using = NearbyDeserializer.class)
    private List<Object> nearby;
    @JsonDeserialize(using = WalletDeliveryResourceDeserializer.class)
    private List<Object> wallet;

    public SearchResultResource() {
    }

    /**
     * Shallow copy: the lists and the configuration are shared with other, not duplicated.
     */
    protected SearchResultResource(SearchResultResource other) {
        this.heroImages = other.heroImages;
        this.welcomeImages = other.welcomeImages;
        this.menuImages = other.menuImages;
        this.sites = other.sites;
        this.tags = other.tags;
        this.invites = other.invites;
        this.configuration = other.configuration;
        this.nearby = other.nearby;
        this.wallet = other.wallet;
    }

    @Override public List<HeroImage> getHeroImages() { return heroImages; }
    /**
     * Each typed setter stores a copy made by copy, so a null argument clears the field.
     */
    public void setHeroImages(List<? extends HeroImage> heroImages) { this.heroImages = copy(heroImages); }
    @Override public List<HeroImage> getWelcomeImages() { return welcomeImages; }
    public void setWelcomeImages(List<? extends HeroImage> welcomeImages) { this.welcomeImages = copy(welcomeImages); }
    @Override public List<HeroImage> getMenuImages() { return menuImages; }
    public void setMenuImages(List<? extends HeroImage> menuImages) { this.menuImages = copy(menuImages); }
    @Override public List<Site> getSites() { return sites; }
    public void setSites(List<? extends Site> sites) { this.sites = copy(sites); }
    @Override public List<Tag> getTags() { return tags; }
    public void setTags(List<? extends Tag> tags) { this.tags = copy(tags); }
    @Override public List<Invite> getInvites() { return invites; }
    public void setInvites(List<? extends Invite> invites) { this.invites = copy(invites); }
    @Override public ConfigurationResource getConfiguration() { return configuration; }
    public void setConfiguration(ConfigurationResource configuration) { this.configuration = configuration; }
    @Override public List<Object> getNearby() { return nearby; }
    public void setNearby(List<Object> nearby) { this.nearby = nearby; }
    @Override public List<Object> getWallet() { return wallet; }
    public void setWallet(List<Object> wallet) { this.wallet = wallet; }

    /**
     * Another way to set the configuration, from a raw map. A null map clears it. Jackson also
     * sees this setter as a configurationMap property.
     */
    public void setConfigurationMap(Map<String, Object> configurationMap) {
        this.configuration = configurationMap != null ? new ConfigurationResource(configurationMap) : null;
    }

    /**
     * The new ArrayList turns a List of some subtype into a List of T, so the fields can keep
     * their interface element types. A null input stays null.
     */
    private static <T> List<T> copy(List<? extends T> items) {
        return items != null ? new ArrayList<T>(items) : null;
    }
}
