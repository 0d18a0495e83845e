/*
 * Builds a JSON-serializable snapshot of the context in which an image is taken: current time,
 * user details, device latitude and longitude, nearest and preferred sites, and a wallet summary.
 * The outer constructor fills these in order: user, position, nearest site from the first element
 * of sites, preferred site matched through the consumer's "site" attribute, then the wallet. Each
 * nested class copies the fields it needs from a domain resource, and Jackson writes them under
 * the names given by @JsonProperty. sites, offers and loyalties must be non-null because they are
 * checked with isEmpty or iterated without null checks, while user and position may be null.
 */
package com.vallera.podifi.android.lib.resource.util;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Sex;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Payload providing context and metadata of an image event.
 */
public class HeroImagePayload {

    /**
     * Set to the device's current time when the payload is constructed.
     */
    @JsonProperty("date_time")
    private Date dateTime;
    @JsonProperty("user")
    private HeroImagePayloadUser user;
    @JsonProperty("lat_long")
    private String latLong;
    @JsonProperty("preferred_site")
    private HeroImagePayloadSite preferredSite;
    @JsonProperty("nearest_site")
    private HeroImagePayloadSite nearestSite;
    @JsonProperty("wallet")
    private HeroImagePayloadWallet wallet;

    /*
     * @param ConsumerResource user info for payload - can be null
     * @param Location position of device taking image, can be null
     * @param int badge count of new wallet items
     * @param List<SiteResource> list of sites, the first one is taken as 'nearest site'
     * @param List<OfferDelivery> list of current offers available in wallet
     * @param List<LoyaltySchemeBalanceResource> list of current loyalty scheme balances
     */
    public HeroImagePayload(ConsumerResource user,
                            Location position,
                            int badgeCount,
                            List<SiteResource> sites,
                            List<OfferDelivery> offers,
                            List<LoyaltySchemeBalanceResource> loyalties) {

        // init user payload
        this.dateTime = new Date();
        // A user object is created even when user is null; its fields then stay null and serialize
        // as nulls.
        this.user = new HeroImagePayloadUser(user);

        // init location where image taken
        setLatLong(position);
        // sites must be non-null; an empty list leaves nearestSite null. The first element is
        // taken as nearest as given, so the caller decides the ordering.
        if (!sites.isEmpty()) {
            setNearestSite(sites.get(0), position);
        }

        // init user prefSite at location where image taken
        setPreferredSite(user, sites, position);

        // init user wallet
        this.wallet = new HeroImagePayloadWallet(badgeCount, offers, loyalties);
    }

    // init location coords
    @JsonIgnore
    private void setLatLong(Location position) {
        // With no position latLong stays null; otherwise the doubles are joined as text, e.g. 51.5
        // and -0.12 give "51.5,-0.12".
        if (position != null) {
            this.latLong = position.getLatitude()
                    + "," + position.getLongitude();
        }
    }

    // set the 'nearest site'
    @JsonIgnore
    private void setNearestSite(Site nearestSite, Location position) {
        this.nearestSite = new HeroImagePayloadSite(nearestSite, position);
    }

    // init the user prefSite
    @JsonIgnore
    private void setPreferredSite(Consumer user, List<SiteResource> sites, Location position) {

        // preferredSite is set only when there is a user, at least one site, and a site whose key
        // equals the user's "site" attribute; that attribute is cast to String, so it must hold a
        // String or null.
        if (user != null && !sites.isEmpty()) {

            // look for prefSite link to site list

            String prefSiteKey = (String) user.getAttributes().get("site") ;
            if (prefSiteKey != null) {
                // The first site with a matching key wins and the loop stops, so later duplicates
                // are ignored.
                for (SiteResource siteResource : sites) {
                    if (prefSiteKey.equals(siteResource.getSiteKey())) {
                        this.preferredSite = new HeroImagePayloadSite(siteResource, position);
                        break;
                    }
                }
            }
        }
    }

    public static class HeroImagePayloadUser {
        @JsonProperty("key")
        private String key;
        @JsonProperty("first_name")
        private String firstName;
        @JsonProperty("last_name")
        private String lastName;
        @JsonProperty("dob")
        private String dob;
        @JsonProperty("sex")
        private String sex;

        public HeroImagePayloadUser() {
        }

        /**
         * HeroImagePayload user constructor
         * @param user user info for payload, can be null
         */
        public HeroImagePayloadUser(ConsumerResource user) {
            if (user != null) {
                this.key = user.getUserKey();
                this.firstName = user.getFirstName();
                this.lastName = user.getLastName();
                this.dob = user.getDob();
                // A missing sex is written as the name of Sex.UNKNOWN rather than left null.
                Sex sex = user.getSex() != null ? user.getSex() : Sex.UNKNOWN;
                this.sex = sex.name();
            }
        }
    }

    public static class HeroImagePayloadSite {
        @JsonProperty("key")
        private String key;
        @JsonProperty("name")
        private String name;
        @JsonProperty("distance")
        private String distance;
        @JsonProperty("opening_hours_today")
        private List<String> openingHoursToday;

        public HeroImagePayloadSite() {
        }

        /**
         * Joins each entry's start and end time with a hyphen by string concatenation; a null or
         * empty list gives an empty list, never null.
         */
        private List<String> getOpeningHoursArray(List<OpeningHour> openingHours) {
            List<String> openingHoursArray = new ArrayList<>();
            if (openingHours != null && !openingHours.isEmpty()) {
                for (OpeningHour openingHour : openingHours) {
                    openingHoursArray.add(openingHour.getStartTime() + "-" + openingHour.getEndTime());
                }
            }
            return openingHoursArray;
        }

        /**
         * HeroImagePayload site constructor
         * @param site site info for payload, not null
         * @param position where image taken, can be null
         */
        public HeroImagePayloadSite(Site site, Location position) {
            // site must be non-null; only position and the site's location are optional.
            this.key = site.getSiteKey();
            this.name = site.getName();
            // Distance is set only when both locations are known; distanceTo returns metres as a
            // float, and "%.2f" formats it in the default locale, so 123.456f becomes "123.46" (or
            // "123,46" where the comma is the decimal mark).
            if (position != null && site.getLocation() != null) {
                float metres = position.distanceTo(site.getLocation());
                this.distance = String.format("%.2f", metres);
            }
            OpeningHours openingHours = site.getOpeningHours();
            if (openingHours != null) {
                // Today is taken from the device's default calendar and time zone; when the site
                // has no opening hours, openingHoursToday stays null.
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_WEEK);
                switch (day) {
                    case Calendar.SUNDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getSunday());
                        break;
                    case Calendar.MONDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getMonday());
                        break;
                    case Calendar.TUESDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getTuesday());
                        break;
                    case Calendar.WEDNESDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getWednesday());
                        break;
                    case Calendar.THURSDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getThursday());
                        break;
                    case Calendar.FRIDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getFriday());
                        break;
                    case Calendar.SATURDAY:
                        this.openingHoursToday = getOpeningHoursArray(openingHours.getSaturday());
                        break;
                }
            }
        }
    }

    public static class HeroImagePayloadWallet {
        @JsonProperty("offer_count")
        private int offerCount;
        @JsonProperty("offer_list")
        private List<HeroImagePayloadOffer> offerList;
        @JsonProperty("loyalty_count")
        private int loyaltyCount;
        @JsonProperty("loyalty_list")
        private List<HeroImagePayloadLoyalty> loyaltyList;
        @JsonProperty("new_count")
        private int newCount;
        @JsonProperty("reward_count")
        private int rewardCount;

        /**
         * Creates both lists so that addOffer and addLoyalty can append; the full constructor
         * chains here first.
         */
        public HeroImagePayloadWallet() {
            this.offerList = new ArrayList<>();
            this.loyaltyList = new ArrayList<>();
        }

        public void addLoyalty(LoyaltySchemeBalanceResource loyalty) {
            this.loyaltyList.add(new HeroImagePayloadLoyalty(loyalty));
        }

        /**
         * offer must be non-null; rewardCount counts only offers flagged as rewards, so adding two
         * offers with one reward gives offer list size 2 and rewardCount 1.
         */
        public void addOffer(OfferResource offer) {
            this.offerList.add(new HeroImagePayloadOffer(offer));
            if (offer.isRewardOffer()) {
                rewardCount++;
            }
        }

        /**
         * Count derived from the list size at call time.
         */
        public int getLoyaltyCount() {
            return loyaltyList.size();
        }

        public int getOfferCount() {
            return offerList.size();
        }

        /**
         * HeroImagePayload wallet
         *
         * @param newCount badge count of new wallet items
         * @param deliveries list of current offers in wallet, can be empty not null
         * @param balances list of current loyalty scheme balances, can be empty not null
         */
        public HeroImagePayloadWallet(int newCount,
                                      List<OfferDelivery> deliveries,
                                      List<LoyaltySchemeBalanceResource> balances) {
            this();
            this.newCount = newCount;
            // deliveries and balances must be non-null; each delivery contributes its offer, and
            // each balance becomes one loyalty entry.
            for (OfferDelivery delivery : deliveries) {
                addOffer(delivery.getOffer());
            }
            for (LoyaltySchemeBalanceResource balance : balances) {
                addLoyalty(balance);
            }
        }

        public static class HeroImagePayloadLoyalty {
            @JsonProperty("key")
            private String key;
            @JsonProperty("name")
            private String name;
            @JsonProperty("type")
            private String type;
            @JsonProperty("next_reward_in")
            private int nextRewardIn;
            @JsonProperty("stamps_total")
            private int stampsTotal;
            @JsonProperty("stamps_got")
            private int stampsGot;
            @JsonProperty("end_date")
            private Date end_date;

            public HeroImagePayloadLoyalty() {
            }

            /**
             * HeroImagePayload loyalty constructor
             * @param resource loyalty balance of user interested in
             */
            public HeroImagePayloadLoyalty(LoyaltySchemeBalanceResource resource) {

                LoyaltyScheme scheme = resource.getLoyaltyScheme();
                this.key = scheme.getLoyaltySchemeKey();
                this.name = scheme.getName();
                this.end_date = scheme.getEnd();

                // Maps the collection type to a label: ANY gives "stamp", ORDERED and UNIQUE give
                // "trail", SURPRISE gives "surprise". The collection type must be non-null, since
                // switching on a null enum throws NullPointerException.
                switch (scheme.getCollectionType()) {
                    case ANY:
                        this.type = "stamp";
                        break;
                    case ORDERED:
                    case UNIQUE:
                        this.type = "trail";
                        break;
                    case SURPRISE:
                        this.type = "surprise";
                }
                // stampsGot is the points total reported by the balance.
                this.stampsGot = resource.getPointsTotal();

                // total is the highest tier, next reward is progress to the lowest tier

                RewardTier firstTier = null;
                int pointValue = 0;
                // firstTier ends as the tier with the highest point value and pointValue as the
                // lowest, with a running value of 0 treated as not yet set. For tiers 5, 10 and 3,
                // firstTier holds 10 and pointValue 3.
                for (RewardTier rewardTier : scheme.getRewardTiers()) {
                    if (firstTier == null
                            || firstTier.getPointValue() < rewardTier.getPointValue()) {
                        firstTier = rewardTier;
                    }
                    if (pointValue == 0) {
                        pointValue = rewardTier.getPointValue();
                    }
                    else if (pointValue > rewardTier.getPointValue()) {
                        pointValue = rewardTier.getPointValue();
                    }
                }
                // With no reward tiers, stampsTotal stays 0.
                if (firstTier != null) {
                    this.stampsTotal = firstTier.getPointValue();
                }
                // nextRewardIn stays 0 once the lowest tier is reached; with the lowest tier at 3
                // and stampsGot 1 it is 2, and with stampsGot 4 it stays 0.
                if (pointValue > this.stampsGot) {
                    this.nextRewardIn = pointValue - this.stampsGot;
                }
            }
        }

        public static class HeroImagePayloadOffer {
            @JsonProperty("key")
            private String key;
            @JsonProperty("name")
            private String name;
            @JsonProperty("reward")
            private boolean reward;
            @JsonProperty("end_date")
            private Date endDate;

            public HeroImagePayloadOffer() {
            }

            /**
             * HeroImagePayload offer constructor
             * @param offer current offer in wallet
             */
            public HeroImagePayloadOffer(OfferResource offer) {
                // offer must be non-null; only its key, name, end date and reward flag are copied.
                this.key = offer.getOfferKey();
                this.name = offer.getName();
                this.endDate = offer.getEnd();
                this.reward = offer.isRewardOffer();
            }
        }
    }
}
