/*
 * Maps a loyalty scheme's JSON onto the LoyaltyScheme model. Plain fields come in through setters.
 * The scheme type, the collection type and each reward event's type go through dedicated
 * deserializers, and list fields typed by interfaces use contentAs to name the nested concrete
 * classes. Reward data nests three levels: tiers hold events, and an event may hold one offer.
 * Positions stay raw text and become android Locations through ResourceUtils only when
 * getLocation() or getLocations() is called.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.lib.resource.incentifi.TermsAndConditionsResource;
import com.vallera.podifi.android.lib.resource.util.LoyaltySchemeCollectionTypeDeserializer;
import com.vallera.podifi.android.lib.resource.util.LoyaltySchemeTypeDeserializer;
import com.vallera.podifi.android.lib.resource.util.RewardEventTypeDeserializer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardEventType;
import com.vallera.podifi.android.sdk.model.RewardOffer;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A loyalty scheme (a nearby item of "type" STAMP or POINT, or the scheme of a balance). When the
 * consumer has joined it, getLoyaltyPoints() is the balance. Positions come as "latitude,longitude"
 * text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltySchemeResource implements LoyaltyScheme, Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized schemes unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String loyaltySchemeKey;
    private String name;
    private String description;
    private String accountName;
    /**
     * LoyaltySchemeTypeDeserializer turns the JSON text into Type instead of Jackson's default
     * name matching, so the accepted spellings are decided there.
     */
    @JsonDeserialize(using = LoyaltySchemeTypeDeserializer.class)
    private Type type;
    /**
     * Same arrangement as type, but with LoyaltySchemeCollectionTypeDeserializer.
     */
    @JsonDeserialize(using = LoyaltySchemeCollectionTypeDeserializer.class)
    private LoyaltySchemeCollectionType collectionType;
    /**
     * No deserializer is attached, so the mapper's own enum handling reads state.
     */
    private LoyaltySchemeState state;
    private Date stateChangedOn;
    private String closedMessage;
    /**
     * Primitive, so it is 0 when the JSON omits it.
     */
    private int stampsPerRow;
    private Date expiryDate;
    private Date end;
    private String cardImageUrl;
    private String stampImageUrl;
    /**
     * Raw position text, tied to "location" because the getLocation() accessor returns a parsed
     * Location, not this string.
     */
    @JsonProperty("location")
    private String location;
    /**
     * Holds one text per position; getLocations() parses the whole list.
     */
    @JsonProperty("locations")
    private List<String> locations;
    private TermsAndConditionsResource termsAndConditions;
    /**
     * Tag and SiteGroup are interfaces, so contentAs makes Jackson build TagResource and
     * SiteGroupResource elements.
     */
    @JsonDeserialize(contentAs = TagResource.class)
    private List<Tag> tags;
    @JsonDeserialize(contentAs = SiteGroupResource.class)
    private List<SiteGroup> siteGroups;
    private SiteResource site;
    @JsonDeserialize(contentAs = RewardTierResource.class)
    private List<RewardTier> rewardTiers;
    private List<Transaction> transactionHistory;
    /**
     * The balance refers back to a scheme through its own loyaltyScheme field. JSON or the setters
     * set each side on its own, and nothing here keeps the two in step.
     */
    private LoyaltySchemeBalanceResource loyaltyPoints;

    public LoyaltySchemeResource() {
    }

    @Override public String getLoyaltySchemeKey() { return loyaltySchemeKey; }
    public void setLoyaltySchemeKey(String loyaltySchemeKey) { this.loyaltySchemeKey = loyaltySchemeKey; }
    @Override public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    @Override public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    @Override public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    @Override public LoyaltySchemeCollectionType getCollectionType() { return collectionType; }
    public void setCollectionType(LoyaltySchemeCollectionType collectionType) { this.collectionType = collectionType; }
    @Override public LoyaltySchemeState getState() { return state; }
    public void setState(LoyaltySchemeState state) { this.state = state; }
    @Override public Date getStateChangedOn() { return stateChangedOn; }
    public void setStateChangedOn(Date stateChangedOn) { this.stateChangedOn = stateChangedOn; }
    @Override public String getClosedMessage() { return closedMessage; }
    public void setClosedMessage(String closedMessage) { this.closedMessage = closedMessage; }
    @Override public int getStampsPerRow() { return stampsPerRow; }
    public void setStampsPerRow(int stampsPerRow) { this.stampsPerRow = stampsPerRow; }
    @Override public Date getExpiryDate() { return expiryDate; }
    public void setExpiryDate(Date expiryDate) { this.expiryDate = expiryDate; }
    @Override public Date getEnd() { return end; }
    public void setEnd(Date end) { this.end = end; }
    @Override public String getCardImageUrl() { return cardImageUrl; }
    public void setCardImageUrl(String cardImageUrl) { this.cardImageUrl = cardImageUrl; }
    @Override public String getStampImageUrl() { return stampImageUrl; }
    public void setStampImageUrl(String stampImageUrl) { this.stampImageUrl = stampImageUrl; }
    @Override public TermsAndConditionsResource getTermsAndConditions() { return termsAndConditions; }
    public void setTermsAndConditions(TermsAndConditionsResource termsAndConditions) { this.termsAndConditions = termsAndConditions; }
    @Override public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    @Override public List<SiteGroup> getSiteGroups() { return siteGroups; }
    public void setSiteGroups(List<SiteGroup> siteGroups) { this.siteGroups = siteGroups; }
    @Override public SiteResource getSite() { return site; }
    public void setSite(SiteResource site) { this.site = site; }
    @Override public List<RewardTier> getRewardTiers() { return rewardTiers; }
    public void setRewardTiers(List<RewardTier> rewardTiers) { this.rewardTiers = rewardTiers; }
    @Override public List<Transaction> getTransactionHistory() { return transactionHistory; }
    public void setTransactionHistory(List<Transaction> transactionHistory) { this.transactionHistory = transactionHistory; }
    @Override public LoyaltySchemeBalanceResource getLoyaltyPoints() { return loyaltyPoints; }
    public void setLoyaltyPoints(LoyaltySchemeBalanceResource loyaltyPoints) { this.loyaltyPoints = loyaltyPoints; }

    /**
     * Kept out of JSON so the parsed value never takes the place of the "location" text on output.
     */
    @JsonIgnore
    @Override
    public Location getLocation() {
        // Parsed from the text on every call and never cached.
        return ResourceUtils.getLocation(location);
    }

    @JsonIgnore
    @Override
    public List<Location> getLocations() {
        // Converts the whole text list in one ResourceUtils call each time; whatever that call
        // does with a null list or a bad entry is passed on.
        return ResourceUtils.getLocations(locations);
    }

    @Override
    public String toString() {
        // Shows key, name and type; a null field prints as "null".
        return "LoyaltyScheme [" + loyaltySchemeKey + " " + name + " type=" + type + "]";
    }

    /**
     * Reads only the group key; other group properties are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SiteGroupResource implements SiteGroup, Serializable {

        private static final long serialVersionUID = 1L;

        public String siteGroupKey;

        @Override public String getSiteGroupKey() { return siteGroupKey; }
    }

    /**
     * Filled through public fields. pointValue reads 0 and autoTrigger reads false when absent,
     * and type uses the mapper's default enum handling.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardTierResource implements RewardTier, Serializable {

        private static final long serialVersionUID = 1L;

        public String rewardTierKey;
        public RewardTierType type;
        public boolean autoTrigger;
        public String name;
        public int pointValue;
        /**
         * contentAs makes each event a RewardEventResource, which also lets its custom type
         * deserializer run.
         */
        @JsonDeserialize(contentAs = RewardEventResource.class)
        public List<RewardEvent> rewardEvents;

        @Override public String getRewardTierKey() { return rewardTierKey; }
        @Override public RewardTierType getType() { return type; }
        @Override public boolean isAutoTrigger() { return autoTrigger; }
        @Override public String getName() { return name; }
        @Override public List<RewardEvent> getRewardEvents() { return rewardEvents; }
        @Override public int getPointValue() { return pointValue; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardEventResource implements RewardEvent, Serializable {

        private static final long serialVersionUID = 1L;

        public String rewardEventKey;
        /**
         * RewardEventTypeDeserializer reads this field instead of the default enum matching.
         */
        @JsonDeserialize(using = RewardEventTypeDeserializer.class)
        public RewardEventType type;
        public String name;
        public String screen;
        public String message;
        /**
         * Declared with the concrete class, so Jackson needs no contentAs to build it; it is null
         * when the event has no offer.
         */
        public RewardOfferResource rewardOffer;

        @Override public String getRewardEventKey() { return rewardEventKey; }
        @Override public RewardEventType getType() { return type; }
        @Override public String getName() { return name; }
        @Override public String getScreen() { return screen; }
        @Override public RewardOfferResource getRewardOffer() { return rewardOffer; }
        @Override public String getMessage() { return message; }
    }

    /**
     * The leaf of the reward tree, holding only key, name and stamp image.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardOfferResource implements RewardOffer, Serializable {

        private static final long serialVersionUID = 1L;

        public String rewardOfferKey;
        public String name;
        public String stampImageUrl;

        @Override public String getRewardOfferKey() { return rewardOfferKey; }
        @Override public String getName() { return name; }
        @Override public String getStampImageUrl() { return stampImageUrl; }
    }
}
