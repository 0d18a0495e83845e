/*
 * Describes an offer: its keys, amount, balance, currency, code, text, dates, location, blackouts,
 * tags, channels, site groups, availability, terms, and flags such as advert, gift card and reward
 * offer. The class implements Serializable, and Jackson annotations shape the JSON for channels,
 * uri and the gift card flag. The getters for channel keys, site group keys and channels return an
 * empty list instead of null, while the other getters return their fields as stored.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.lib.resource.core.ChannelResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;

import java.io.Serializable;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OfferResource implements Serializable {
    private String accountKey;
    private boolean advert;
    /**
     * Amount, balance, latitude and longitude are boxed Doubles, so null means unset, and unboxing
     * such a null throws.
     */
    private Double amount;
    private Double balance;
    private String code;
    private String currencyCode;
    private String description;
    private Date end;
    private Long id;
    private String imageUrl;
    private Double latitude;
    private String location;
    private List<String> locations;
    private Double longitude;
    private boolean multiple;
    private String name;
    private Date start;
    private String timeZone;
    private URI uri;
    private Map<String, BlackoutResource> blackouts;
    private List<TagResource> tags;
    private Date publishedOn;
    private boolean withdrawn;
    private String type;
    private String offerKey;
    private List<ChannelResource> channels;
    private List<String> channelKeys;

    private TermsAndConditionsResource termsAndConditions;

    /**
     * Collections.emptyList is immutable, so a caller that adds to the result must first make sure
     * a list was set. A set list is returned as is, so changes made through it alter this offer.
     */
    public List<String> getChannelKeys() {
        if (channelKeys != null) {
            return channelKeys;
        }
        return java.util.Collections.emptyList();
    }

    public void setChannelKeys(List<String> channelKeys) {
        this.channelKeys = channelKeys;
    }

    private List<String> siteGroupKeys;

    /**
     * Follows the same null rule as getChannelKeys: an unset list reads as an immutable empty
     * list.
     */
    public List<String> getSiteGroupKeys() {
        if (siteGroupKeys != null) {
            return siteGroupKeys;
        }
        return java.util.Collections.emptyList();
    }

    /**
     * Despite the parameter name, the list is stored as the site group keys, not the channel keys.
     */
    public void setSiteGroupKeys(List<String> channelKeys) {
        this.siteGroupKeys = channelKeys;
    }

    private OfferAvailabilitiesResource availability;

    public OfferAvailabilitiesResource getAvailability() {
        return this.availability;
    }

    public void setAvailability(OfferAvailabilitiesResource a) {
        this.availability = a;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public boolean getAdvert() {
        return advert;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getBalance() {
        return balance;
    }

    /**
     * Returns null when unset; unlike the list getters above, it has no empty fallback. The same
     * holds for locations and tags.
     */
    public Map<String, BlackoutResource> getBlackouts() {
        return blackouts;
    }

    /**
     * @return the channels of the offer, or an empty list when none are set.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public List<ChannelResource> getChannels() {
        // The getter never returns null, so the NON_NULL rule never drops channels from the JSON;
        // an unset list is written as an empty array.
        if (this.channels != null) {
            return channels;
        }
        return java.util.Collections.emptyList();
    }

    public String getCode() {
        return code;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public Date getEnd() {
        return end;
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public List<String> getLocations() {
        return locations;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public Date getPublishedOn() {
        return publishedOn;
    }

    /**
     * Reads the site field declared near the end of the class.
     */
    public SiteResource getSite() {
        return site;
    }

    public Date getStart() {
        return start;
    }

    public List<TagResource> getTags() {
        return tags;
    }

    public TermsAndConditionsResource getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getType() {
        return type;
    }

    /**
     * Jackson leaves the uri property out of the JSON when it is null.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public URI getUri() {
        return uri;
    }

    public boolean getWithdrawn() {
        return withdrawn;
    }

    /**
     * Jackson writes this flag under the name giftVoucher instead of the name derived from the
     * method.
     */
    @JsonProperty(value = "giftVoucher")
    public boolean isGiftCard() {
        return giftCard;
    }

    public boolean isMultiple() {
        return multiple;
    }

    /**
     * Reads the public rewardOffer field, so it also reflects direct writes that bypass
     * setRewardOffer.
     */
    public boolean isRewardOffer() {
        return rewardOffer;
    }

    public void setAccountKey(String key) {
        this.accountKey = key;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setBlackouts(Map<String, BlackoutResource> blackouts) {
        this.blackouts = blackouts;
    }

    public void setChannels(List<ChannelResource> channelShells) {
        this.channels = channelShells;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes the same giftCard field that isGiftCard reads.
     */
    public void setIsGiftCard(boolean isGiftCard) {
        this.giftCard = isGiftCard;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public void setPublishedOn(Date publishedOn) {
        this.publishedOn = publishedOn;
    }

    public void setRewardOffer(boolean isRewardOffer) {
        this.rewardOffer = isRewardOffer;
    }

    public void setSite(SiteResource siteResource) {
        this.site = siteResource;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setTags(List<TagResource> tags) {
        this.tags = tags;
    }

    public void setTermsAndConditions(TermsAndConditionsResource termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public void setWithdrawn(boolean withdrawn) {
        this.withdrawn = withdrawn;
    }

    /**
     * Prints only id, description, amount, code, time zone, start, end and uri, in that order.
     * Unset values appear as "null", as in "OfferResource [id=null, description=null, ...]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OfferResource [");
        sb.append("id=");
        sb.append(id);
        sb.append(", ");
        sb.append("description=");
        sb.append(description);
        sb.append(", ");
        sb.append("amount=");
        sb.append(amount);
        sb.append(", ");
        sb.append("code=");
        sb.append(code);
        sb.append(", ");
        sb.append("timeZone=");
        sb.append(timeZone);
        sb.append(", ");
        sb.append("start=");
        // Start and end go through their getters, which return the fields unchanged.
        sb.append(getStart());
        sb.append(", ");
        sb.append("end=");
        sb.append(getEnd());
        sb.append(", ");
        sb.append("uri=");
        sb.append(uri);
        sb.append("]");
        return sb.toString();
    }

    private SiteResource site;

    /**
     * Primitive flags, so a new offer is neither a gift card nor a reward offer until a setter or
     * a direct write changes them.
     */
    private boolean giftCard;
    /**
     * Public, so other code can change it without calling setRewardOffer; isRewardOffer and
     * setRewardOffer read and write this same field.
     */
    public boolean rewardOffer;
}
