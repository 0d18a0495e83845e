/*
 * Maps a site's JSON onto the Site model. Jackson fills the private fields through the setters,
 * and fills the nested address, attributes and opening-hours classes through their public fields,
 * skipping properties it does not know. The position is kept as the raw "location" text and
 * becomes an android Location through ResourceUtils only when getLocation() is called. Opening
 * hours nest two levels: OpeningHoursResource holds one list per weekday plus bank holidays, and
 * each entry is read as an OpeningHourResource. Every class is Serializable, so a whole site and
 * its nested parts can be written with Java serialization.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.Attributes;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.Site;

import java.io.Serializable;
import java.util.List;

/**
 * A venue. Its position comes as "location", the text "latitude,longitude".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteResource implements Site, Serializable {

    /**
     * Fixed at 1, so a stream written before a field was added or removed still reads back, with
     * the missing fields at their defaults. Changing the number makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String siteKey;
    private String accountKey;
    private String name;
    private String description;
    private String imageUrl;
    private AddressResource address;
    private OpeningHoursResource openingHours;
    private String openingDetails;
    private List<String> siteGroupKeys;
    private String contactName;
    private String contactPhone;
    private String contactEmail;
    /**
     * Binds the JSON "location" text to this field, because the getLocation() accessor of the same
     * name returns a parsed Location, not this string.
     */
    @JsonProperty("location")
    private String location;
    private List<String> pods;
    /**
     * Primitive, so a site whose JSON has no "hidden" reads as not hidden.
     */
    private boolean hidden;
    private String locationRadius;
    private AttributesResource attributes;

    @Override public String getSiteKey() { return siteKey; }
    public void setSiteKey(String siteKey) { this.siteKey = siteKey; }
    @Override public String getAccountKey() { return accountKey; }
    public void setAccountKey(String accountKey) { this.accountKey = accountKey; }
    @Override public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    @Override public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /**
     * Returns the concrete AddressResource, which the override allows, so callers holding this
     * class need no cast; the same holds for opening hours and attributes.
     */
    @Override public AddressResource getAddress() { return address; }
    public void setAddress(AddressResource address) { this.address = address; }
    @Override public OpeningHoursResource getOpeningHours() { return openingHours; }
    public void setOpeningHours(OpeningHoursResource openingHours) { this.openingHours = openingHours; }
    @Override public String getOpeningDetails() { return openingDetails; }
    public void setOpeningDetails(String openingDetails) { this.openingDetails = openingDetails; }
    /**
     * The list is stored and handed out as is, with no copy, so a change made through either
     * reference shows in this site.
     */
    @Override public List<String> getSiteGroupKeys() { return siteGroupKeys; }
    public void setSiteGroupKeys(List<String> siteGroupKeys) { this.siteGroupKeys = siteGroupKeys; }
    @Override public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    @Override public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }
    @Override public String getContactEmail() { return contactEmail; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }
    @Override public List<String> getPods() { return pods; }
    public void setPods(List<String> pods) { this.pods = pods; }
    @Override public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    @Override public String getLocationRadius() { return locationRadius; }
    public void setLocationRadius(String locationRadius) { this.locationRadius = locationRadius; }
    @Override public AttributesResource getAttributes() { return attributes; }
    public void setAttributes(AttributesResource attributes) { this.attributes = attributes; }

    /**
     * Kept out of JSON so the computed Location is never written under "location"; the text field
     * carries that property in both directions.
     */
    @JsonIgnore
    @Override
    public Location getLocation() {
        // Parsed from the stored text on every call and never cached. Whatever ResourceUtils
        // returns for a null or malformed string is passed straight on.
        return ResourceUtils.getLocation(location);
    }

    @Override
    public String toString() {
        // Shows only key and name, so two sites that share both print alike; a null field prints
        // as "null".
        return "Site [" + siteKey + " " + name + "]";
    }

    /**
     * Jackson fills the public fields directly. Latitude and longitude are primitives and read 0.0
     * when absent, so a missing coordinate cannot be told apart from a real zero.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AddressResource implements Address, Serializable {

        private static final long serialVersionUID = 1L;

        public String addressLineOne;
        public String addressLineTwo;
        public String city;
        public String postCode;
        public double latitude;
        public double longitude;

        @Override public String getAddressLineOne() { return addressLineOne; }
        @Override public String getAddressLineTwo() { return addressLineTwo; }
        @Override public String getPostCode() { return postCode; }
        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public String getCity() { return city; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AttributesResource implements Attributes, Serializable {

        private static final long serialVersionUID = 1L;

        public String websiteURL;
        public String bookingURL;
        public String takeawayURL;
        public String eventsURL;
        public String image360URL;

        @Override public String getWebsiteURL() { return websiteURL; }
        @Override public String getBookingURL() { return bookingURL; }
        @Override public String getTakeawayURL() { return takeawayURL; }
        @Override public String getEventsURL() { return eventsURL; }
        @Override public String getImage360URL() { return image360URL; }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OpeningHoursResource implements OpeningHours, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The lists are typed by the OpeningHour interface, which Jackson cannot instantiate, so
         * contentAs makes it build an OpeningHourResource for each element. A day missing from the
         * JSON leaves its list null rather than empty.
         */
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> monday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> tuesday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> wednesday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> thursday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> friday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> saturday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> sunday;
        @JsonDeserialize(contentAs = OpeningHourResource.class)
        public List<OpeningHour> bankHolidays;

        @Override public List<OpeningHour> getMonday() { return monday; }
        @Override public List<OpeningHour> getTuesday() { return tuesday; }
        @Override public List<OpeningHour> getWednesday() { return wednesday; }
        @Override public List<OpeningHour> getThursday() { return thursday; }
        @Override public List<OpeningHour> getFriday() { return friday; }
        @Override public List<OpeningHour> getSaturday() { return saturday; }
        @Override public List<OpeningHour> getSunday() { return sunday; }
        @Override public List<OpeningHour> getBankHolidays() { return bankHolidays; }
    }

    /**
     * One opening window. It carries its own day text beside the weekday list that holds it, and
     * its times stay unparsed strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OpeningHourResource implements OpeningHour, Serializable {

        private static final long serialVersionUID = 1L;

        public String day;
        public String startTime;
        public String endTime;

        @Override public String getStartTime() { return startTime; }
        @Override public String getEndTime() { return endTime; }
        @Override public String getDay() { return day; }
    }
}
