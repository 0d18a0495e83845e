/*
 * Converts PODiFi SDK model objects to and from Android Bundles and back. Every bundler has one
 * constructor that takes a model and writes its fields into a new Bundle under prefixed keys, and
 * one that takes such a Bundle and builds an anonymous model whose getters read from it. Composite
 * models hand their parts to the matching bundlers and nest the child Bundles. Many lists are
 * stored as numbered keys and read back until the first gap. A null input on either side gives
 * null for both the model and the Bundle, and the static asBundle/asX helpers wrap the common
 * pairs.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.Attributes;
import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardEventType;
import com.vallera.podifi.android.sdk.model.RewardOffer;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Utility class to work with PODiFi API models.
 */
public class ModelUtils {

    /**
     * Transaction bundler
     */
    public static class TransactionBundler {
        /**
         * Keys use the tr. prefix, and each other bundler uses its own prefix. Because every
         * nested object is written to its own child Bundle, keys only have to be distinct within
         * one bundler.
         */
        private static final String KEY_TRANSACTION_KEY = "tr.key";
        private static final String KEY_VALUE = "tr.value";
        private static final String KEY_DATE = "tr.date";
        private static final String KEY_SITE = "tr.site";

        private final Transaction transaction;
        private final Bundle bundle;

        /**
         * Flattens the transaction into four plain entries: the key and the site as strings, the
         * value as an int and the date as milliseconds since the epoch. The Bundle therefore holds
         * no Transaction object.
         */
        public TransactionBundler(final Transaction transaction) {
            this.transaction = transaction;

            if( transaction != null ) {
                bundle = new Bundle();
                bundle.putString(KEY_TRANSACTION_KEY, transaction.getKey());
                bundle.putInt(KEY_VALUE, transaction.getValue());
                bundle.putLong(KEY_DATE, transaction.getTransactionDate().getTime());
                bundle.putString(KEY_SITE, transaction.getSite());
            } else {
                bundle = null;
            }
        }

        /**
         * Unlike the other bundlers, this one rebuilds a concrete Transaction at once rather than
         * a lazy view over the Bundle.
         */
        public TransactionBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                // A missing key reads as the empty string because of the explicit default. A
                // missing date reads as 0 milliseconds, which is the epoch, and a missing value
                // reads as 0; those are the Bundle getters' defaults.
                transaction = new Transaction(bundle.getString(KEY_TRANSACTION_KEY, ""),new Date(bundle.getLong(KEY_DATE)), bundle.getInt(KEY_VALUE), bundle.getString(KEY_SITE));
            } else {
                transaction = null;
            }

        }

        /**
         * Both getters return what the constructor set. One of the two is the caller's own input
         * and the other is derived from it, so getBundle on the Bundle side hands back the very
         * instance the caller passed in.
         */
        public Transaction getTransaction() {
            return transaction;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Determines whether an offer is expired or not.
     *
     * @param offer the offer to check
     * @return    true if the offer is expired, false otherwise
     */
    public static boolean isExpired(final Offer offer) {
        // The offer must be non-null because it is dereferenced directly. An offer with no end
        // date never counts as expired. Otherwise the end is compared with the current clock, and
        // Date.before is strict, so an end at exactly this millisecond is not yet expired. For
        // example, an end one second ago returns true and an end one second ahead returns false.
        return offer.getEnd()!=null && offer.getEnd().before(new Date());
    }

    /**
     * Each helper builds a throwaway bundler and returns the other side, so a null argument gives
     * null back. Converting a Site to a Bundle and back yields a Bundle-backed view, not the
     * original object.
     */
    public static Bundle asBundle(final Site site) {
        return new SiteBundler(site).getBundle();
    }

    public static Site asSite(final Bundle bundle) {
        return new SiteBundler(bundle).getSite();
    }

    /**
     * Goes through the displayable bundler, which stores the display site next to the wrapped
     * site, offer or scheme so both can be restored together.
     */
    public static Bundle asBundle(final PodifiResourceDisplayable displayable) {
        return new PodifiResourceDisplayableBundler(displayable).getBundle();
    }

    /**
     * The restored displayable is rebuilt through PodifiResourceDisplayable.newInstance,
     * re-wrapped with the display site when one was stored.
     */
    public static PodifiResourceDisplayable asPodifiResourceDisplayable(final Bundle bundle) {
        return new PodifiResourceDisplayableBundler(bundle).getDisplayble();
    }

    public static Bundle asBundle(final Tag tag) {
        return new TagBundler(tag).getBundle();
    }

    public static Tag asTag(final Bundle bundle) {
        return new TagBundler(bundle).getTag();
    }

    /**
     * Writes the scheme together with its embedded balance, if any. asScheme below uses the
     * one-argument constructor, so the points it returns come only from that embedded balance
     * entry.
     */
    public static Bundle asBundle(final LoyaltyScheme bundle) {
        return new LoyaltySchemeBundler(bundle).getBundle();
    }

    public static LoyaltyScheme asScheme(final Bundle bundle) {
        return new LoyaltySchemeBundler(bundle).getScheme();
    }

    /**
     * Offer round trips go through OfferBundler. The Offer returned by asOffer reads most fields
     * from the Bundle lazily, on each getter call.
     */
    public static Bundle asBundle(final Offer offer) {
        return new OfferBundler(offer).getBundle();
    }

    public static Offer asOffer(final Bundle bundle) {
        return new OfferBundler(bundle).getOffer();
    }

    /**
     * Offer model bundler.
     */
    public static class OfferBundler {

        /**
         * Most keys hold one flat value. KEY_BLACKOUTS and KEY_TAG are prefixes that get a
         * zero-based index appended, so two tags are stored as o.tag0 and o.tag1. KEY_SITE,
         * KEY_TERMSANDCONDITIONS and KEY_AVAILABILITIES each hold a nested child Bundle.
         */
        private static final String KEY_NAME ="o.name";
        private static final String KEY_DESCRIPTION = "o.description";
        private static final String KEY_AMOUNT = "o.amount";
        private static final String KEY_IMAGEURL = "o.imageUrl";
        private static final String KEY_BLACKOUTS = "o.blackouts";
        private static final String KEY_TAG = "o.tag";
        private static final String KEY_SITE = "o.site";
        private static final String KEY_END = "o.end";
        private static final String KEY_CREATED = "o.created";
        private static final String KEY_OFFERKEY = "o.offerKey";
        private static final String KEY_OFFERRATING = "o.offerRating";
        private static final String KEY_SITEGROUPS = "o.siteGroups";
        private static final String KEY_START = "o.start";
        private static final String KEY_STATUS = "o.status";
        private static final String KEY_TERMSANDCONDITIONS = "o.terms";
        private static final String KEY_TIMEZONE = "o.timezone";
        private static final String KEY_ISMULTIPLE = "o.isMultiple";
        private static final String KEY_ISWITHDRAWN = "o.isWithdrawn";
        private static final String KEY_TRANSACTIONID = "o.transactionId";
        private static final String KEY_LOCATION = "o.location";
        private static final String KEY_AVAILABILITIES = "o.availabilities";
        private static final String KEY_CODE = "o.code";
        private static final String KEY_REWARDOFFER = "o.rewardOffer";
        private static final String KEY_PUBLISHEDON = "o.publishedOn";
        private static final String KEY_PASSBOOKURL = "o.passbookUrl";
        private static final String KEY_VERIFICATIONREQUIRED = "o.verificationRequired";
        private static final String KEY_ADVERT = "o.advert";
        private static final String KEY_LOCATIONS = "o.locations";
        private static final String KEY_ISGIFTVOUCHER = "o.giftVoucher";
        private static final String KEY_CURRENCYCODE = "o.currenctCode";
        private static final String KEY_BALANCE = "o.balance";

        /**
         * Holds either the offer passed in or, in the Bundle constructor, an anonymous Offer that
         * reads from the bundle field.
         */
        private final Offer offer;

        private final Bundle bundle;

        /**
         * Walks every offer field and writes it in a form the Bundle constructor can reverse:
         * primitives and strings directly, dates as epoch milliseconds, enums by name, and nested
         * models as child Bundles from their own bundlers.
         */
        public OfferBundler(final Offer offer) {
            this.offer = offer;
            if(offer!=null) {
                bundle = new Bundle();
                // The amount is nullable, so it is written only when present. The reader can then
                // use containsKey to return null rather than 0.0.
                if(offer.getAmount()!=null) {
                    bundle.putDouble(KEY_AMOUNT,offer.getAmount());
                }

                // Each blackout map entry becomes its own child Bundle under o.blackouts0,
                // o.blackouts1 and so on, in the map's iteration order. BlackoutBundler stores the
                // entry's map key inside the child so the reader can rebuild the map. For example,
                // a map with keys a and b yields children at indices 0 and 1.
                int index = 0;
                for( Map.Entry<String,Blackout> entry : offer.getBlackouts().entrySet() ) {
                    String key = entry.getKey();
                    Blackout blackout = entry.getValue();

                    bundle.putBundle(KEY_BLACKOUTS+index++, new BlackoutBundler(key,blackout).getBundle());
                }

                // Tags start their own numbering at 0 under o.tag, so the index is reset. A null
                // tag in the list is stored as a null child Bundle; its key still exists, so the
                // reader keeps counting and restores a null element at that position.
                index=0;
                if(offer.getTags()!=null) {
                    for (Tag tag : offer.getTags()) {
                        bundle.putBundle(KEY_TAG + index++, new TagBundler(tag).getBundle());
                    }
                }
                // A null site becomes a null child Bundle. putBundle still stores the key, and the
                // reader's SiteBundler turns the null back into a null site. Terms and conditions
                // and availabilities below use the same pattern.
                bundle.putBundle(KEY_SITE,new SiteBundler(offer.getSite()).getBundle());
                bundle.putString(KEY_DESCRIPTION, offer.getDescription());
                // Optional dates are written as epoch milliseconds only when they are set. The
                // reader then tests containsKey to tell a missing date from a real timestamp.
                if(offer.getEnd()!=null) {
                    bundle.putLong(KEY_END, offer.getEnd().getTime());
                }
                if(offer.getCreatedOn()!=null) {
                    bundle.putLong(KEY_CREATED, offer.getCreatedOn().getTime());
                }
                bundle.putString(KEY_IMAGEURL, offer.getImageUri());
                bundle.putString(KEY_NAME, offer.getName());
                bundle.putString(KEY_OFFERKEY, offer.getOfferKey());
                // Enums are stored by name() and recovered with valueOf. A null enum is stored as
                // a null string, which the reader checks for before it calls valueOf.
                bundle.putString(KEY_OFFERRATING, offer.getOfferRating()!=null?offer.getOfferRating().name():null);
                // The site groups are copied into an ArrayList because putStringArrayList takes
                // that concrete type.
                bundle.putStringArrayList(KEY_SITEGROUPS, new ArrayList<String>(offer.getSiteGroups()));
                if(offer.getStart()!=null) {
                    bundle.putLong(KEY_START, offer.getStart().getTime());
                }
                bundle.putString(KEY_STATUS, offer.getStatus()!=null?offer.getStatus().name():null);
                bundle.putBundle(KEY_TERMSANDCONDITIONS,new TermsAndConditionsBundler(offer.getTermsAndConditions()).getBundle());
                bundle.putString(KEY_TIMEZONE, offer.getTimeZone());
                bundle.putString(KEY_TRANSACTIONID, offer.getTransactionId());
                bundle.putBoolean(KEY_ISMULTIPLE, offer.isMultiple());
                bundle.putBoolean(KEY_ISWITHDRAWN, offer.isWithdrawn());
                bundle.putParcelable(KEY_LOCATION, offer.getLocation());
                // A null location list is stored as an empty one. After a round trip, getLocations
                // therefore returns an empty list, never null.
                if( offer.getLocations()!=null ){
                    bundle.putParcelableArrayList(KEY_LOCATIONS,new ArrayList<Location>(offer.getLocations()));
                } else {
                    bundle.putParcelableArrayList(KEY_LOCATIONS,new ArrayList<Location>());
                }

                // The availabilities go into one nested Bundle that holds a list for each weekday;
                // see OfferAvailabilitiesBundler.
                bundle.putBundle(KEY_AVAILABILITIES,new OfferAvailabilitiesBundler(offer.getAvailability()).getBundle());
                bundle.putString(KEY_CODE,offer.getCode());
                bundle.putBoolean(KEY_REWARDOFFER, offer.isRewardOffer());
                if(offer.getPublishedOn()!=null) {
                    bundle.putLong(KEY_PUBLISHEDON, offer.getPublishedOn().getTime());
                }
                bundle.putBoolean(KEY_VERIFICATIONREQUIRED, offer.getVerificationRequired());
                bundle.putBoolean(KEY_ADVERT,offer.getAdvert());

                bundle.putBoolean(KEY_ISGIFTVOUCHER, offer.isGiftCard());
                // The currency code is left out when null. The reader's getString returns null for
                // a missing key, so both cases read back the same.
                if( offer.getCurrencyCode() != null ){
                    bundle.putString(KEY_CURRENCYCODE,offer.getCurrencyCode());
                }
                if(offer.getBalance()!=null) {
                    bundle.putDouble(KEY_BALANCE, offer.getBalance());
                }
            } else {
                bundle = null;
            }

            // The passbook URL is added after the main if/else, again only for a non-null offer.
            // When the URL is absent the key is left out and the reader gets null.
            if(offer!=null && offer.getPassbookUrl()!=null) {
                bundle.putString(KEY_PASSBOOKURL, offer.getPassbookUrl());
            }
        }

        /**
         * Blackouts and tags are decoded once, here, and the same instances are returned on every
         * later call. All other getters read the bundle each time they run. As a result, nested
         * values such as the site or the terms come back as a new wrapper object on every call.
         */
        public OfferBundler(final Bundle bundle) {
            this.bundle = bundle;

            if(bundle!=null) {
                // Reads o.blackouts0, o.blackouts1 and so on until the first missing index, which
                // relies on the writer having used consecutive indices from zero. Each entry goes
                // back under the key stored in its child Bundle. A HashMap does not keep the order
                // in which the map was written.
                Map<String,Blackout> blackoutMap = new HashMap<String, Blackout>();
                int index=0;
                while( bundle.containsKey(KEY_BLACKOUTS+index) ) {
                    Bundle blackoutBundle = bundle.getBundle(KEY_BLACKOUTS+index++);

                    BlackoutBundler bb = new BlackoutBundler(blackoutBundle);
                    blackoutMap.put(bb.getKey(), bb.getBlackout());
                }

                // Tags are collected in index order, so the list has the same order as the one
                // that was written.
                List<Tag> tagList = new ArrayList<Tag>();
                index=0;
                while( bundle.containsKey(KEY_TAG+index) ) {
                    Bundle tagBundle = bundle.getBundle(KEY_TAG+index++);
                    tagList.add(new TagBundler(tagBundle).getTag());
                }

                // The anonymous Offer keeps a reference to the bundle parameter and reads it on
                // each call. Later changes to that Bundle show up in these getters, but not in the
                // tags or blackouts, which were already decoded.
                this.offer = new Offer() {
                    @Override
                    public String getDescription() {
                        return bundle.getString(KEY_DESCRIPTION);
                    }

                    @Override
                    public Date getEnd() {
                        if(bundle.containsKey(KEY_END)) {
                            return new Date(bundle.getLong(KEY_END));
                        }
                        return null;
                    }

                    @Override
                    public String getImageUri() {
                        return bundle.getString(KEY_IMAGEURL);
                    }

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public Location getLocation() {
                        return bundle.getParcelable(KEY_LOCATION);
                    }

                    @Override
                    public List<Location> getLocations() {
                        return bundle.getParcelableArrayList(KEY_LOCATIONS);
                    }

                    @Override
                    public Site getSite() {
                        // Each call wraps the stored child Bundle in a new SiteBundler, so two
                        // calls return different Site objects over the same data. A null child
                        // gives a null site.
                        return new SiteBundler(bundle.getBundle(KEY_SITE)).getSite();
                    }

                    @Override
                    public List<Tag> getTags() {
                        return tagList;
                    }

                    @Override
                    public String getOfferKey() {
                        return bundle.getString(KEY_OFFERKEY);
                    }

                    @Override
                    public Rating getOfferRating() {
                        // valueOf runs only for a non-null name. A name that Rating does not
                        // declare still makes valueOf throw IllegalArgumentException.
                        String ratingName = bundle.getString(KEY_OFFERRATING);
                        if(ratingName!=null) {
                            return Rating.valueOf(ratingName);
                        }
                        return null;
                    }

                    @Override
                    public List<String> getSiteGroups() {
                        return bundle.getStringArrayList(KEY_SITEGROUPS);
                    }

                    @Override
                    public Date getStart() {
                        if(bundle.containsKey(KEY_START)) {
                            return new Date(bundle.getLong(KEY_START));
                        }
                        return null;
                    }

                    @Override
                    public Date getCreatedOn() {
                        if(bundle.containsKey(KEY_CREATED)) {
                            return new Date(bundle.getLong(KEY_CREATED));
                        }
                        return null;
                    }

                    @Override
                    public OfferStatus getStatus() {
                        String statusName = bundle.getString(KEY_STATUS);
                        if( statusName!= null) {
                            return OfferStatus.valueOf(statusName);
                        }
                        return null;
                    }

                    @Override
                    public TermsAndConditions getTermsAndConditions() {
                        return new TermsAndConditionsBundler(bundle.getBundle(KEY_TERMSANDCONDITIONS)).getTermsAndConditions();
                    }

                    @Override
                    public String getTimeZone() {
                        return bundle.getString(KEY_TIMEZONE);
                    }

                    @Override
                    public String getTransactionId() {
                        return bundle.getString(KEY_TRANSACTIONID);
                    }

                    @Override
                    public boolean isMultiple() {
                        // A boolean missing from the Bundle reads as false, the Bundle default.
                        // The other boolean getters below behave the same way.
                        return bundle.getBoolean(KEY_ISMULTIPLE);
                    }

                    @Override
                    public boolean isWithdrawn() {
                        return bundle.getBoolean(KEY_ISWITHDRAWN);
                    }

                    @Override
                    public OfferAvailabilities getAvailability() {
                        // The weekday lists are decoded again on every call through a fresh
                        // OfferAvailabilitiesBundler.
                        return new OfferAvailabilitiesBundler(bundle.getBundle(KEY_AVAILABILITIES)).getOfferAvailabilities();
                    }

                    @Override
                    public String getCode() {
                        return bundle.getString(KEY_CODE);
                    }

                    @Override
                    public boolean isRewardOffer() {
                        return bundle.getBoolean(KEY_REWARDOFFER);
                    }

                    @Override
                    public Date getPublishedOn() {
                        return new Date(bundle.getLong(KEY_PUBLISHEDON));
                    }

                    @Override
                    public String getPassbookUrl() {
                        return bundle.getString(KEY_PASSBOOKURL);
                    }

                    @Override
                    public boolean getVerificationRequired() {
                        return bundle.getBoolean(KEY_VERIFICATIONREQUIRED);
                    }

                    @Override
                    public boolean getAdvert() {
                        return bundle.getBoolean(KEY_ADVERT);
                    }

                    @Override
                    public boolean isGiftCard() {
                        return bundle.getBoolean(KEY_ISGIFTVOUCHER);
                    }

                    @Override
                    public String getCurrencyCode() {
                        return bundle.getString(KEY_CURRENCYCODE);
                    }

                    @Override
                    public Double getAmount() {
                        // Returns null, not 0.0, when the writer had no amount; the writer only
                        // adds this key for a non-null amount.
                        if(bundle.containsKey(KEY_AMOUNT)) {
                            return bundle.getDouble(KEY_AMOUNT);
                        }
                        return null;
                    }

                    @Override
                    public Double getBalance() {
                        return bundle.getDouble(KEY_BALANCE);
                    }

                    @Override
                    public Map<String, Blackout> getBlackouts() {
                        // Returns the map built in the constructor. The same mutable instance is
                        // handed out on every call, so a change made by one caller is seen by the
                        // next.
                        return blackoutMap;
                    }
                };
            } else {
                this.offer = null;
            }
        }

        public Offer getOffer() {
            return offer;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Bundler for Displayable objects.
     */
    public static class PodifiResourceDisplayableBundler {

        /**
         * KEY_DISPLAY_SITE holds the site the item is displayed for. Each KEY_DISPLAY_OBJ_ key
         * holds the wrapped object for one kind, and the writer puts at most one of them per
         * Bundle.
         */
        private static final String KEY_DISPLAY_OBJ_SCHEME="prdb.scheme";
        private static final String KEY_DISPLAY_OBJ_SITE = "prdb.site";
        private static final String KEY_DISPLAY_OBJ_OFFER = "prdb.offer";
        private static final String KEY_DISPLAY_SITE = "prdb.displaySite";
        private static final String KEY_DISPLAY_OBJ_SCHEME_BALANCE = "prdb.schemeBalance";

        private final Bundle displayBundle;
        private final PodifiResourceDisplayable displayble;

        /**
         * Writes the display site first and then the wrapped object, under the key that matches
         * its kind. The kind checks run in the order site, offer, loyalty scheme, and getObject is
         * cast to the kind that matched. An object that matches none of the three is left out of
         * the Bundle.
         */
        public PodifiResourceDisplayableBundler(final PodifiResourceDisplayable pl) {
            this.displayble = pl;
            if(pl!=null) {
                displayBundle = new Bundle();
                // KEY_DISPLAY_SITE is always written, even when there is no display site. The key
                // then holds a null Bundle, which the reader turns back into a null site, so it
                // skips the wrapping step.
                Bundle siteBundle = new SiteBundler(pl.getDisplaySite()).getBundle();
                displayBundle.putBundle(KEY_DISPLAY_SITE, siteBundle);

                if(pl.isSite()) {
                    Bundle siteBundleDisplayObject = new SiteBundler((Site)pl.getObject()).getBundle();
                    displayBundle.putBundle(KEY_DISPLAY_OBJ_SITE, siteBundleDisplayObject);
                } else if(pl.isOffer()) {
                    Bundle offerBundleDisplayObject = new OfferBundler((Offer)pl.getObject()).getBundle();
                    displayBundle.putBundle(KEY_DISPLAY_OBJ_OFFER, offerBundleDisplayObject);
                } else if(pl.isLoyaltyScheme()) {
                    Bundle schemeBundleDisplayObject = new LoyaltySchemeBundler((LoyaltyScheme)pl.getObject()).getBundle();
                    displayBundle.putBundle(KEY_DISPLAY_OBJ_SCHEME, schemeBundleDisplayObject);
                }
            } else {
                displayBundle = null;
            }
        }

        /**
         * Rebuilds the wrapped object from whichever object key is present, wraps it with
         * newInstance, and then applies the display site if one was stored.
         */
        public PodifiResourceDisplayableBundler(final Bundle displayBundle) {
            this.displayBundle = displayBundle;

            if(displayBundle!=null) {
                // Verbose log of the whole incoming Bundle, for tracing what was passed in.
                Timber.v("Displayable bundler bundle:"+displayBundle);
                Object o = null;

                Site site = null;
                if(displayBundle.containsKey(KEY_DISPLAY_SITE)) {
                    Bundle siteBundleDisplay = displayBundle.getBundle(KEY_DISPLAY_SITE);
                    site = new SiteBundler(siteBundleDisplay).getSite();
                }

                // Only the first key found is used, checked in the order site, offer, scheme,
                // scheme balance. A Bundle that holds several of them is therefore read as the
                // earliest kind.
                if(displayBundle.containsKey(KEY_DISPLAY_OBJ_SITE)) {
                    Bundle siteBundleDisplayObject = displayBundle.getBundle(KEY_DISPLAY_OBJ_SITE);
                    o = new SiteBundler(siteBundleDisplayObject).getSite();
                } else if(displayBundle.containsKey(KEY_DISPLAY_OBJ_OFFER)) {
                    Bundle offerBundleDisplayObject = displayBundle.getBundle(KEY_DISPLAY_OBJ_OFFER);
                    o = new OfferBundler(offerBundleDisplayObject).getOffer();
                } else if( displayBundle.containsKey(KEY_DISPLAY_OBJ_SCHEME)) {
                    Bundle schemeBundleDisplayObject = displayBundle.getBundle(KEY_DISPLAY_OBJ_SCHEME);
                    o = new LoyaltySchemeBundler(schemeBundleDisplayObject).getScheme();
                } else if( displayBundle.containsKey(KEY_DISPLAY_OBJ_SCHEME_BALANCE)) {
                    Bundle schemeBalanceForDisplay = displayBundle.getBundle(KEY_DISPLAY_OBJ_SCHEME_BALANCE);
                    o = new LoyaltySchemeBalanceBundler(schemeBalanceForDisplay).getBalance();
                }
                // o is still null here when none of the object keys is present.
                PodifiResourceDisplayable prd = PodifiResourceDisplayable.newInstance(o);

                // Wraps the displayable a second time with the restored display site, which
                // matches getDisplaySite on the writing side.
                if(site!=null) {
                    prd = PodifiResourceDisplayable.newInstance(prd, site);
                }

                this.displayble = prd;
            } else {
                this.displayble = null;
            }
        }

        public PodifiResourceDisplayable getDisplayble() {
            return displayble;
        }

        public Bundle getBundle() {
            return displayBundle;
        }
    }

    /**
     * Site Group model bundler.
     */
    public static class SiteGroupBundler {
        /**
         * A site group carries only its key, so a single entry is enough.
         */
        private static final String KEY_SITE_GROUP_KEY ="sg.key";

        private final SiteGroup siteGroup;
        private final Bundle bundle;

        public SiteGroupBundler(final SiteGroup siteGroup) {
            this.siteGroup = siteGroup;
            if(siteGroup!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_SITE_GROUP_KEY,siteGroup.getSiteGroupKey());
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous SiteGroup reads its key from the Bundle on every call.
         */
        public SiteGroupBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                this.siteGroup = new SiteGroup() {
                    @Override
                    public String getSiteGroupKey() {
                        return bundle.getString(KEY_SITE_GROUP_KEY);
                    }
                };
            } else {
                siteGroup = null;
            }
        }

        public SiteGroup getSiteGroup() {
            return siteGroup;
        }

        public Bundle getBundle() {
            return bundle;
        }

    }

    /**
     * LoyaltyScheme model bundler.
     */
    public static class LoyaltySchemeBundler {
        /**
         * KEY_TAG, KEY_SITE_GROUP and KEY_REWARDTITER are prefixes that get a zero-based index
         * appended, as in ls.tag0. KEY_TRANSACTIONS holds an ArrayList of transaction Bundles, and
         * KEY_LOYALTY_POINTS holds one nested balance Bundle.
         */
        private static final String KEY_NAME= "ls.name";
        private static final String KEY_DESCRIPTION = "ls.description";
        private static final String KEY_LOCATION = "ls.location";
        private static final String KEY_STAMPS_PER_ROW = "ls.stampsPerRow";
        private static final String KEY_EXPIRY_DATE = "ls.expiryDate";
        private static final String KEY_LOYALTY_SCHEME_KEY = "ls.loyaltySchemeKey";
        private static final String KEY_COLLECTION_TYPE = "ls.collectionType";
        private static final String KEY_CLOSED_MESSAGE = "ls.closedMessage";
        private static final String Key_CARD_IMAGE_URL = "ls.cardImageUrl";
        private static final String KEY_LOCATIONS = "ls.locations";
        private static final String KEY_ACCOUNT_NAME = "ls.accountName";
        private static final String KEY_TYPE = "ls.type";
        private static final String KEY_LOYALTY_POINTS = "ls.loyaltyPoints";
        private static final String KEY_STAMP_IMAGE_URL = "ls.stampImageUrl";
        private static final String KEY_TERMS_AND_CONDITIONS = "ls.termsAndConditions";
        private static final String KEY_SCHEME_STATE = "ls.schemeState";
        private static final String KEY_STATE_CHANGED_ON = "ls.stateChangedOn";
        private static final String KEY_TAG = "ls.tag";
        private static final String KEY_SITE_GROUP = "ls.siteGroup";
        private static final String KEY_SITE = "ls.site";
        private static final String KEY_REWARDTITER = "ls.rewardTier";
        private static final String KEY_END = "ls.end";
        private static final String KEY_TRANSACTIONS = "ls.transactions";

        private final Bundle bundle;
        private final LoyaltyScheme scheme;

        /**
         * Writes the scheme's flat fields, nests the terms, site, balance and reward tiers through
         * their bundlers, and stores the indexed tag, site group and tier lists. Those lists are
         * restored eagerly by the Bundle constructor.
         */
        public LoyaltySchemeBundler(final LoyaltyScheme scheme) {
            this.scheme = scheme;
            if(scheme!=null) {
                bundle = new Bundle();
                bundle.putBundle(KEY_TERMS_AND_CONDITIONS,new TermsAndConditionsBundler(scheme.getTermsAndConditions()).getBundle());
                // A null tag list writes no keys, and the reader then builds an empty list. Null
                // and empty tag lists therefore read back the same way.
                List<Tag> tags = scheme.getTags();
                int index = 0;
                if(tags!=null) {
                    for (Tag tag : scheme.getTags()) {
                        bundle.putBundle(KEY_TAG + index++, new TagBundler(tag).getBundle());
                    }
                }
                // The state change date is optional, so it is written only when present so the
                // reader can return null for it.
                if(scheme.getStateChangedOn()!=null) {
                    bundle.putLong(KEY_STATE_CHANGED_ON,scheme.getStateChangedOn().getTime());
                }
                // The state is stored by name. The reader's valueOf is wrapped in try/catch, so a
                // null or unknown name comes back as a null state, with the exception logged.
                bundle.putString(KEY_SCHEME_STATE,scheme.getState()!=null?scheme.getState().name():null);
                bundle.putString(KEY_STAMP_IMAGE_URL,scheme.getStampImageUrl());
                index=0;
                if(scheme.getSiteGroups()!=null) {
                    for (SiteGroup group : scheme.getSiteGroups()) {
                        bundle.putBundle(KEY_SITE_GROUP + index++, new SiteGroupBundler(group).getBundle());
                    }
                }
                bundle.putBundle(KEY_SITE,new SiteBundler(scheme.getSite()).getBundle());

                // Each tier is written by RewardTierBundler, which also nests that tier's reward
                // events under its own indexed keys.
                index = 0;
                if(scheme.getRewardTiers()!=null) {
                    for (RewardTier tier : scheme.getRewardTiers()) {
                        bundle.putBundle(KEY_REWARDTITER + index++, new RewardTierBundler(tier).getBundle());
                    }
                }

                bundle.putString(KEY_NAME, scheme.getName());
                bundle.putString(KEY_LOYALTY_SCHEME_KEY,scheme.getLoyaltySchemeKey());
                bundle.putParcelable(KEY_LOCATION, scheme.getLocation());
                // As for offers, a null location list is stored as an empty one, so the reader
                // never returns null from getLocations.
                if( scheme.getLocations()!=null ){
                    bundle.putParcelableArrayList(KEY_LOCATIONS,new ArrayList<Location>(scheme.getLocations()));
                } else {
                    bundle.putParcelableArrayList(KEY_LOCATIONS,new ArrayList<Location>());
                }
                bundle.putString(KEY_DESCRIPTION, scheme.getDescription());
                bundle.putString(KEY_COLLECTION_TYPE, scheme.getCollectionType() != null ? scheme.getCollectionType().name() : null);
                bundle.putString(KEY_CLOSED_MESSAGE, scheme.getClosedMessage());
                bundle.putString(Key_CARD_IMAGE_URL, scheme.getCardImageUrl());
                bundle.putString(KEY_ACCOUNT_NAME,scheme.getAccountName());
                // The balance is nested only when present. The reader checks for this key before
                // it decodes, and it returns null when the key is missing.
                if( scheme.getLoyaltyPoints() != null ){
                    bundle.putBundle(KEY_LOYALTY_POINTS,new LoyaltySchemeBalanceBundler(scheme.getLoyaltyPoints()).getBundle());
                }
                bundle.putInt(KEY_STAMPS_PER_ROW,scheme.getStampsPerRow());
                String accountName = scheme.getAccountName();
                if(scheme.getEnd()!=null) {
                    bundle.putLong(KEY_END, scheme.getEnd().getTime());
                }
                if(scheme.getExpiryDate()!=null) {
                    bundle.putLong(KEY_EXPIRY_DATE, scheme.getExpiryDate().getTime());
                }
                // Unlike the other enums here, the type is written without a null check and read
                // back with a plain valueOf. A scheme passed to this constructor therefore needs a
                // non-null type.
                bundle.putString(KEY_TYPE, scheme.getType().name());

                // Transactions are stored only when there is at least one. The reader returns an
                // empty list when the key is missing, so null and empty histories read back the
                // same way.
                List<Transaction> transactions = scheme.getTransactionHistory();
                if( transactions !=null && !transactions.isEmpty() ) {
                    ArrayList<Bundle> transactionBundles = new ArrayList<Bundle>();

                    for (Transaction t : transactions) {
                        transactionBundles.add(new TransactionBundler(t).getBundle());
                    }
                    bundle.putParcelableArrayList(KEY_TRANSACTIONS, transactionBundles);
                }

            } else {
                bundle = null;
            }
        }

        /**
         * schemeBalanceBundle, when it is non-null, takes the place of the balance embedded under
         * KEY_LOYALTY_POINTS. Paired with getBundleWithPointsTotal, this lets a caller show a
         * scheme with an updated points total without rewriting the scheme's own Bundle.
         */
        public LoyaltySchemeBundler(final Bundle bundle, final Bundle schemeBalanceBundle) {
            this.bundle = bundle;

            if(bundle != null) {
                // Tags, site groups and reward tiers are decoded once, here, each by reading
                // indexed keys from 0 until the first gap. The getters return these same list
                // instances on every call.
                int index = 0;
                List<Tag> tagList = new ArrayList<Tag>();
                while( bundle.containsKey(KEY_TAG+index)) {

                    Bundle tags = bundle.getBundle(KEY_TAG + index++);
                    tagList.add(new TagBundler(tags).getTag());
                }
                index = 0;
                final List<SiteGroup> siteGroupList = new ArrayList<SiteGroup>();
                while( bundle.containsKey(KEY_SITE_GROUP+index)) {
                    Bundle siteGroupBundle = bundle.getBundle(KEY_SITE_GROUP+index++);
                    siteGroupList.add(new SiteGroupBundler(siteGroupBundle).getSiteGroup());
                }

                index = 0;
                final List<RewardTier> tierList = new ArrayList<RewardTier>();
                while( bundle.containsKey(KEY_REWARDTITER+index)) {
                    Bundle siteGroupBundle = bundle.getBundle(KEY_REWARDTITER+index++);
                    tierList.add(new RewardTierBundler(siteGroupBundle).getRewardTier());
                }

                // Apart from the three pre-decoded lists, every getter reads the captured Bundle
                // at call time. Nested objects such as the site, the terms and the balance are
                // rebuilt on each call.
                this.scheme = new LoyaltyScheme() {
                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public String getDescription() {
                        return bundle.getString(KEY_DESCRIPTION);
                    }

                    @Override
                    public Location getLocation() {
                        return bundle.getParcelable(KEY_LOCATION);
                    }

                    @Override
                    public List<Location> getLocations() {
                        return bundle.getParcelableArrayList(KEY_LOCATIONS);
                    }

                    @Override
                    public int getStampsPerRow() {
                        return bundle.getInt(KEY_STAMPS_PER_ROW);
                    }

                    @Override
                    public Date getExpiryDate() {
                        if(bundle.containsKey(KEY_EXPIRY_DATE)) {
                            return new Date(bundle.getLong(KEY_EXPIRY_DATE));
                        }
                        return null;
                    }

                    @Override
                    public String getLoyaltySchemeKey() {
                        return bundle.getString(KEY_LOYALTY_SCHEME_KEY);
                    }

                    @Override
                    public LoyaltySchemeCollectionType getCollectionType() {
                        // A null or unknown name makes valueOf throw. The exception is logged and
                        // the getter returns null instead of failing.
                        String collectionTypeName = bundle.getString(KEY_COLLECTION_TYPE);
                        LoyaltySchemeCollectionType type = null;
                        try {
                            type = LoyaltySchemeCollectionType.valueOf(collectionTypeName);
                        }catch(Exception e) {
                            Timber.e(e, "Could not unbundle collection type");
                        }
                        return type;
                    }

                    @Override
                    public String getClosedMessage() {
                        return bundle.getString(KEY_CLOSED_MESSAGE);
                    }

                    @Override
                    public String getCardImageUrl() {
                        return bundle.getString(Key_CARD_IMAGE_URL);
                    }

                    @Override
                    public String getAccountName() {
                        return bundle.getString(KEY_ACCOUNT_NAME);
                    }

                    @Override
                    public LoyaltySchemeBalance getLoyaltyPoints() {
                        // The override Bundle is checked first. For example, if the embedded
                        // balance holds 40 points and the override holds 55, getPointsTotal on the
                        // result returns 55. Without an override, the embedded balance is used if
                        // present, and otherwise null is returned.
                        if(schemeBalanceBundle != null) {
                            return new LoyaltySchemeBalanceBundler(schemeBalanceBundle).getBalance();
                        }
                        if (bundle.containsKey(KEY_LOYALTY_POINTS)) {
                            return new LoyaltySchemeBalanceBundler(bundle.getBundle(KEY_LOYALTY_POINTS)).getBalance();
                        }
                        return null;
                    }

                    @Override
                    public TermsAndConditions getTermsAndConditions() {
                        return new TermsAndConditionsBundler(bundle.getBundle(KEY_TERMS_AND_CONDITIONS)).getTermsAndConditions();
                    }

                    @Override
                    public Date getStateChangedOn() {
                        if(bundle.containsKey(KEY_STATE_CHANGED_ON)) {
                            return new Date(bundle.getLong(KEY_STATE_CHANGED_ON));
                        }
                        return null;
                    }

                    @Override
                    public LoyaltySchemeState getState() {
                        String stateName = bundle.getString(KEY_SCHEME_STATE);
                        LoyaltySchemeState state = null;
                        try{
                            state = LoyaltySchemeState.valueOf(stateName);
                        } catch (Exception e) {
                            Timber.e(e,"Exception when creating loyalty state");
                        }
                        return state;
                    }

                    @Override
                    public String getStampImageUrl() {
                        return bundle.getString(KEY_STAMP_IMAGE_URL);
                    }

                    @Override
                    public Type getType() {
                        // The bare valueOf throws if the stored name is null or is not a declared
                        // Type.
                        return Type.valueOf(bundle.getString(KEY_TYPE));
                    }

                    @Override
                    public List<Tag> getTags() {
                        return tagList;
                    }

                    @Override
                    public List<SiteGroup> getSiteGroups() {
                        return siteGroupList;
                    }

                    @Override
                    public Site getSite() {
                        return new SiteBundler(bundle.getBundle(KEY_SITE)).getSite();
                    }

                    @Override
                    public List<RewardTier> getRewardTiers() {
                        return tierList;
                    }

                    @Override
                    public Date getEnd() {
                        if(bundle.containsKey(KEY_END)) {
                            return new Date(bundle.getLong(KEY_END));
                        }
                        return null;
                    }

                    // Builds a new list of concrete Transactions from the stored Bundles on every
                    // call, so callers get independent copies. When there are no stored Bundles,
                    // it returns the shared immutable empty list.
                    @Override
                    public List<Transaction> getTransactionHistory() {
                        if( !bundle.containsKey(KEY_TRANSACTIONS) ){
                            return Collections.emptyList();
                        }

                        List<Bundle> transactionBundles = bundle.getParcelableArrayList(KEY_TRANSACTIONS);
                        List<Transaction> transactions = new ArrayList<Transaction>();
                        for(Bundle b : transactionBundles) {
                            transactions.add(new TransactionBundler(b).getTransaction());
                        }

                        return transactions;
                    }
                };
            } else {
                this.scheme = null;
            }
        }

        /**
         * Passes null as the override, so getLoyaltyPoints relies only on the balance embedded
         * under KEY_LOYALTY_POINTS.
         */
        public LoyaltySchemeBundler(final Bundle bundle) {
            this(bundle,null);
        }

        public LoyaltyScheme getScheme() {
            return scheme;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * LoyaltySchemeBalance model bundler.
     */
    public static class LoyaltySchemeBalanceBundler {
        /**
         * KEY_COLLECTION is a prefix that gets a zero-based index appended, one child Bundle per
         * stamp collection, as in lb.collection0.
         */
        private static final String KEY_TRANSACTION_ID = "lb.transactionId";
        private static final String KEY_COLLECTION = "lb.collection";
        private static final String KEY_POINTS_TOTAL = "lb.pointsTotal";
        private static final String KEY_PASSBOOKURL = "lb.passbookUrl";
        private static final String KEY_SCHEME = "lb.scheme";

        private final LoyaltySchemeBalance balance;
        private final Bundle bundle;

        /**
         * Writes the transaction id, points total and passbook URL as flat entries, and writes
         * each stamp collection as an indexed child Bundle.
         */
        public LoyaltySchemeBalanceBundler(final LoyaltySchemeBalance balance) {
            this.balance = balance;
            if(balance!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_TRANSACTION_ID, balance.getTransactionId());

                // A null stamp collection list writes no keys. The reader then produces an empty
                // list.
                int stampCollectionIndex = 0;
                if(balance.getStampCollection()!=null) {
                    for (LoyaltySchemeBalanceStampCollection c : balance.getStampCollection()) {
                        bundle.putBundle(KEY_COLLECTION+ stampCollectionIndex++, new LoyaltySchemeBalanceStampCollectionBundler(c).getBundle());
                    }
                }
                bundle.putInt(KEY_POINTS_TOTAL, balance.getPointsTotal());
                bundle.putString(KEY_PASSBOOKURL, balance.getPassbookUrl());
            } else {
                bundle = null;
            }
        }

        /**
         * Stamp collections are decoded once, here, into a list that every call to
         * getStampCollection shares. The scalar getters read the Bundle on each call.
         */
        public LoyaltySchemeBalanceBundler(final Bundle bundle) {
            this.bundle = bundle;
            if( bundle!= null ) {
                // Verbose log of the incoming Bundle, for tracing what was passed in.
                Timber.v("Scheme balance init bundle is:"+bundle);
                int index = 0;
                final List<LoyaltySchemeBalanceStampCollection> collectionList = new ArrayList<LoyaltySchemeBalanceStampCollection>();
                // Stops at the first missing index, so the collections have to have been written
                // with consecutive indices from zero.
                while( bundle.containsKey(KEY_COLLECTION+index)) {
                    Bundle collectionBundle = bundle.getBundle(KEY_COLLECTION+index++);
                    collectionList.add(new LoyaltySchemeBalanceStampCollectionBundler(collectionBundle).getCollection());
                }
                balance =  new LoyaltySchemeBalance() {
                    @Override
                    public String getTransactionId() {
                        return bundle.getString(KEY_TRANSACTION_ID);
                    }

                    @Override
                    public List<LoyaltySchemeBalanceStampCollection> getStampCollection() {
                        return collectionList;
                    }

                    @Override
                    public int getPointsTotal() {
                        return bundle.getInt(KEY_POINTS_TOTAL);
                    }

                    @Override
                    public String getPassbookUrl() {
                        return bundle.getString(KEY_PASSBOOKURL);
                    }
                };
            } else {
                balance = null;
            }

        }

        /**
         * Copies the mappings of the stored Bundle and overwrites the points total in the copy
         * only, so the original Bundle and any balance view over it keep their old total. For
         * example, with 40 stored, calling this with 55 returns a Bundle that reads 55, while
         * getBundle still reads 40. Returns null when this bundler has no Bundle.
         */
        public Bundle getBundleWithPointsTotal(final int pointsTotal ) {
            if( bundle != null ) {
                Bundle bc = new Bundle(bundle);
                bc.putInt(KEY_POINTS_TOTAL,pointsTotal);
                return bc;
            }
            return null;
        }

        public LoyaltySchemeBalance getBalance() {
            return balance;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Stamp collection model bundler.
     */
    public static class LoyaltySchemeBalanceStampCollectionBundler {
        /**
         * Each stamp is stored as an int together with its collected flag and a nested site
         * Bundle.
         */
        private static final String KEY_STAMP = "lsc.stamp";
        private static final String KEY_COLLECTED = "lsc.collected";
        private static final String KEY_SITE = "lsc.site";

        private final LoyaltySchemeBalanceStampCollection collection;
        private final Bundle bundle;

        /**
         * The site is nested through SiteBundler. A null site is stored as a null child Bundle and
         * read back as null.
         */
        public LoyaltySchemeBalanceStampCollectionBundler(final LoyaltySchemeBalanceStampCollection collection) {
            this.collection = collection;
            if(collection!=null) {
                bundle = new Bundle();
                bundle.putBoolean(KEY_COLLECTED, collection.isCollected());
                bundle.putInt(KEY_STAMP, collection.getStamp());
                bundle.putBundle(KEY_SITE,new SiteBundler(collection.getSite()).getBundle());
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous collection reads the Bundle on each call. A missing flag reads as false
         * and a missing stamp reads as 0, the Bundle defaults.
         */
        public LoyaltySchemeBalanceStampCollectionBundler(final Bundle bundle) {
            this.bundle = bundle;
            if( bundle!=null ) {
                collection = new LoyaltySchemeBalanceStampCollection() {
                    @Override
                    public boolean isCollected() {
                        return bundle.getBoolean(KEY_COLLECTED);
                    }

                    @Override
                    public int getStamp() {
                        return bundle.getInt(KEY_STAMP);
                    }

                    @Override
                    public Site getSite() {
                        // A new SiteBundler is built on each call, so repeated calls return
                        // distinct Site objects over the same data.
                        return new SiteBundler(bundle.getBundle(KEY_SITE)).getSite();
                    }
                };
            } else {
                collection = null;
            }

        }

        public LoyaltySchemeBalanceStampCollection getCollection() {
            return collection;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Reward Offer model bundler.
     */
    public static class RewardOfferBundler {
        private static final String KEY_NAME = "rof.name";
        private static final String KEY_REWARD_OFFER_KEY = "rof.rewardOfferKey";
        private static final String KEY_STAMP_IMAGE_URL = "rof.stampImageUrl";

        /**
         * These fields are public as well as having getters. They are final, so they cannot be
         * reassigned, but the Bundle they point to can still be changed by any holder.
         */
        public final RewardOffer rewardOffer;
        public final Bundle bundle;

        /**
         * Stores the three string fields of the reward offer. A null value is stored as null and
         * read back as null.
         */
        public RewardOfferBundler(final RewardOffer rewardOffer) {
            this.rewardOffer = rewardOffer;
            if( rewardOffer!=null ) {
                bundle = new Bundle();
                bundle.putString(KEY_NAME,rewardOffer.getName());
                bundle.putString(KEY_REWARD_OFFER_KEY,rewardOffer.getRewardOfferKey());
                bundle.putString(KEY_STAMP_IMAGE_URL,rewardOffer.getStampImageUrl());
            } else {
                bundle = null;
            }
        }

        /**
         * Checking this.bundle is the same as checking the parameter, because the field was just
         * assigned from it.
         */
        public RewardOfferBundler(final Bundle bundle) {
            this.bundle= bundle;
            if( this.bundle!= null ) {
                rewardOffer = new RewardOffer() {
                    @Override
                    public String getRewardOfferKey() {
                        return bundle.getString(KEY_REWARD_OFFER_KEY);
                    }

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public String getStampImageUrl() {
                        return bundle.getString(KEY_STAMP_IMAGE_URL);
                    }
                };
            } else {
                rewardOffer = null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public RewardOffer getRewardOffer() {
            return rewardOffer;
        }
    }

    /**
     * Reward Event model bundler.
     */
    public static class RewardEventBundler {
        private static final String KEY_REWARD_EVENT_KEY = "rwde.rewardEventKey";
        private static final String KEY_TYPE = "rwde.type";
        private static final String KEY_SCREEN = "rwde.screen";
        private static final String KEY_NAME = "rwde.name";
        private static final String KEY_REWARD_OFFER = "rwde.rewardOffer";
        private static final String KEY_MESSAGE = "rwde.message";

        public final RewardEvent rewardEvent;
        public final Bundle bundle;

        /**
         * Stores the event's strings, its type by name, and its reward offer as a nested Bundle
         * from RewardOfferBundler.
         */
        public RewardEventBundler(final RewardEvent rewardEvent) {
            this.rewardEvent = rewardEvent;
            if(rewardEvent!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_REWARD_EVENT_KEY,rewardEvent.getRewardEventKey());
                bundle.putString(KEY_TYPE, rewardEvent.getType() != null ? rewardEvent.getType().name() : null);
                bundle.putString(KEY_SCREEN, rewardEvent.getScreen());
                bundle.putString(KEY_NAME,rewardEvent.getName());
                // A null reward offer becomes a null child Bundle, which the reader turns back
                // into a null reward offer.
                bundle.putBundle(KEY_REWARD_OFFER, new RewardOfferBundler(rewardEvent.getRewardOffer()).getBundle());
                bundle.putString(KEY_MESSAGE,rewardEvent.getMessage());
            } else {
                bundle = null;
            }
        }

        public RewardEventBundler(final Bundle bundle) {
            this.bundle = bundle;
            if( bundle!= null ) {
                rewardEvent = new RewardEvent() {
                    @Override
                    public String getRewardEventKey() {
                        return bundle.getString(KEY_REWARD_EVENT_KEY);
                    }

                    // A null or unknown type name makes valueOf throw. The exception is logged and
                    // null is returned instead.
                    @Override
                    public RewardEventType getType() {
                        String typeName = bundle.getString(KEY_TYPE);
                        RewardEventType type = null;
                        try{
                            type = RewardEventType.valueOf(typeName);
                        } catch(Exception e) {
                            Timber.e(e,"Could not unbundle reward event type");
                        }
                        return type;
                    }

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public String getScreen() {
                        return bundle.getString(KEY_SCREEN);
                    }

                    @Override
                    public RewardOffer getRewardOffer() {
                        // The reward offer is rebuilt from its child Bundle on each call, giving a
                        // new object every time.
                        return new RewardOfferBundler(bundle.getBundle(KEY_REWARD_OFFER)).getRewardOffer();
                    }

                    @Override
                    public String getMessage() {
                        return bundle.getString(KEY_MESSAGE);
                    }
                };
            } else {
                rewardEvent = null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public RewardEvent getRewardEvent() {
            return rewardEvent;
        }
    }

    /**
     * Reward tier model bundler. Each tier's reward events are stored as indexed child Bundles
     * written by RewardEventBundler, which in turn nests each event's reward offer.
     */
    public static class RewardTierBundler {
        private static final String KEY_REWARD_TIER_KEY = "rwt.rewardTierKey";
        private static final String KEY_TYPE = "rwt.type";
        private static final String KEY_AUTO_TRIGGER = "rwt.autoTrigger";
        private static final String KEY_NAME = "rwt.name";
        private static final String KEY_REWARD_EVENT = "rwt.rewardEvent";
        private static final String KEY_POINT_VALUE = "rwt.pointValue";

        public final RewardTier rewardTier;
        public final Bundle bundle;

        /**
         * Writes the point value, type name, key, name and auto-trigger flag, then one child
         * Bundle per reward event. The event list is iterated directly, so it has to be non-null.
         */
        public RewardTierBundler(final RewardTier rewardTier) {
            this.rewardTier = rewardTier;
            if(rewardTier!=null) {
                 bundle = new Bundle();
                bundle.putInt(KEY_POINT_VALUE,rewardTier.getPointValue());
                bundle.putString(KEY_TYPE, rewardTier.getType() != null ? rewardTier.getType().name() : null);
                bundle.putString(KEY_REWARD_TIER_KEY,rewardTier.getRewardTierKey());
                bundle.putString(KEY_NAME,rewardTier.getName());
                bundle.putBoolean(KEY_AUTO_TRIGGER,rewardTier.isAutoTrigger());

                // Events are stored under rwt.rewardEvent0, rwt.rewardEvent1 and so on, in list
                // order. getRewardEvents reads them back in that order.
                List<RewardEvent> evList = rewardTier.getRewardEvents();
                for( int i=0;i<evList.size(); i++) {
                    bundle.putBundle(KEY_REWARD_EVENT+i, new RewardEventBundler(evList.get(i)).getBundle());
                }
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous class reads the bundle field, which holds b. Unlike the other list readers
         * here, its events are decoded on each call rather than up front.
         */
        public RewardTierBundler(final Bundle b) {
            this.bundle =b;
            if( bundle != null ) {
                rewardTier = new RewardTier() {
                    @Override
                    public String getRewardTierKey() {
                        return bundle.getString(KEY_REWARD_TIER_KEY);
                    }

                    // A null or unknown type name is logged and turned into null rather than
                    // thrown.
                    @Override
                    public RewardTierType getType() {
                        String typeName = bundle.getString(KEY_TYPE);
                        RewardTierType type = null;
                        try{
                            type = RewardTierType.valueOf(typeName);
                        } catch(Exception e){
                            Timber.e(e,"Could not unbundle reward tier type");
                        }
                        return type;
                    }

                    @Override
                    public boolean isAutoTrigger() {
                        return bundle.getBoolean(KEY_AUTO_TRIGGER);
                    }

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    // Builds a new list on each call by reading indexed events until the first
                    // missing key. A tier with no events gives an empty list.
                    @Override
                    public List<RewardEvent> getRewardEvents() {
                        List<RewardEvent> list = new ArrayList<RewardEvent>();
                        int index=0;
                        while( bundle.containsKey(KEY_REWARD_EVENT+index)) {
                            list.add(new RewardEventBundler(bundle.getBundle(KEY_REWARD_EVENT+index++)).getRewardEvent());
                        }
                        return list;
                    }

                    @Override
                    public int getPointValue() {
                        return bundle.getInt(KEY_POINT_VALUE);
                    }
                };
            } else {
                rewardTier = null;
            }
        }

        public RewardTier getRewardTier() {
            return rewardTier;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Blackout model bundler.
     */
    public static class BlackoutBundler {
        /**
         * KEY_KEY stores the map key the blackout had in the offer's blackout map, so OfferBundler
         * can rebuild the map from the child Bundles alone.
         */
        private static final String KEY_KEY = "b.key";
        private static final String KEY_DAY = "b.day";
        private static final String KEY_START = "b.start";
        private static final String KEY_END = "b.end";

        private final String key;
        private final Blackout blackout;
        private final Bundle bundle;

        /**
         * The key is kept in the field even when the blackout is null. In that case no Bundle is
         * made, so the key is not stored anywhere.
         */
        public BlackoutBundler(final String key, final Blackout blackout) {
            this.blackout = blackout;
            this.key = key;
            if(blackout!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_KEY,key);
                bundle.putString(KEY_DAY,blackout.getDay());
                bundle.putString(KEY_START,blackout.getStartTime());
                bundle.putString(KEY_END,blackout.getEndTime());
            } else {
                bundle = null;
            }
        }

        public BlackoutBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                // Unlike the day and time getters, the key is read once here, so getKey needs no
                // Bundle access later.
                this.key = bundle.getString(KEY_KEY);
                this.blackout = new Blackout() {

                    @Override
                    public String getDay() {
                        return bundle.getString(KEY_DAY);
                    }

                    @Override
                    public String getStartTime() {
                        return bundle.getString(KEY_START);
                    }

                    @Override
                    public String getEndTime() {
                        return bundle.getString(KEY_END);
                    }

                };
            } else {
                blackout=null;key=null;
            }
        }

        public String getKey() {
            return key;
        }

        public Blackout getBlackout() {
            return blackout;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Site model bundler.
     */
    public static class SiteBundler {
        /**
         * Nested objects (the address, opening hours and attributes) are kept under their own keys
         * as child Bundles. The site group keys and pods are string lists under s.sg and s.pods.
         */
        private static final String KEY_NAME = "s.name";
        private static final String KEY_ADDRESS = "s.address";
        private static final String KEY_DESCRIPTION = "s.desc";
        private static final String KEY_IMAGEURL = "s.imageurl";
        private static final String KEY_OPENINGHOURS = "s.ohours";
        private static final String KEY_TELEPHONE = "s.tel";
        private static final String KEY_CONTACTNAME = "s.contactname";
        private static final String KEY_ACCOUNT = "s.accountkey";
        private static final String KEY_EMAIL = "s.email";
        private static final String KEY_OPENINGDETAILS = "s.openingdetails";
        private static final String KEY_SITEKEY = "s.sitekey";
            private static final String KEY_LOCATION = "s.location";
        private static final String KEY_PODS = "s.pods";
        private static final String KEY_ATTRIBUTES = "s.attributes";
        private static final String KEY_SITEGROUP = "s.sg";
        private static final String KEY_HIDDEN = "s.hidden";
        private static final String KEY_LOCATION_RADIUS = "s.locationRadius";

        private final Site site;
        private final Bundle bundle;

        /**
         * Writes the site's strings and flags directly, nests the address, opening hours and
         * attributes through their bundlers, and stores the location as a Parcelable.
         */
        public SiteBundler(final Site site) {
            this.site = site;
            if(site!=null) {
                bundle = new Bundle();
                bundle.putBundle(KEY_ADDRESS,new AddressBundler(site.getAddress()).getBundle());
                bundle.putString(KEY_DESCRIPTION,site.getDescription());
                bundle.putString(KEY_IMAGEURL,site.getImageUrl());
                bundle.putString(KEY_NAME,site.getName());
                bundle.putBundle(KEY_OPENINGHOURS,new OpeningHoursBundler(site.getOpeningHours()).getBundle());
                // The site group keys are written only when non-null. The reader then returns an
                // empty list for a missing key, so a null list reads back as empty.
                if(site.getSiteGroupKeys()!=null) {
                    bundle.putStringArrayList(KEY_SITEGROUP, new ArrayList<String>(site.getSiteGroupKeys()));
                }
                bundle.putString(KEY_TELEPHONE,site.getContactPhone());
                bundle.putString(KEY_ACCOUNT,site.getAccountKey());
                bundle.putString(KEY_EMAIL,site.getContactEmail());
                bundle.putString(KEY_CONTACTNAME,site.getContactName());
                bundle.putString(KEY_OPENINGDETAILS,site.getOpeningDetails());
                bundle.putString(KEY_SITEKEY,site.getSiteKey());
                bundle.putParcelable(KEY_LOCATION,site.getLocation());
                // Pods follow the same rule as the site group keys: skipped when null and read
                // back as an empty list.
                if(site.getPods()!=null) {
                    bundle.putStringArrayList(KEY_PODS, new ArrayList<String>(site.getPods()));
                }
                bundle.putBoolean(KEY_HIDDEN,site.isHidden());
                // The location radius is kept as a string, the type that getLocationRadius
                // returns, so it is stored with no conversion.
                bundle.putString(KEY_LOCATION_RADIUS,site.getLocationRadius());
                bundle.putBundle(KEY_ATTRIBUTES, new AttributesBundler(site.getAttributes()).getBundle());
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous Site reads every field from the Bundle on demand. Nested models are
         * rebuilt through new bundlers on each call.
         */
        public SiteBundler(final Bundle bundle) {
            this.bundle = bundle;

            if(bundle!=null) {
                this.site = new Site() {
                    @Override
                    public String getDescription() {
                        return bundle.getString(KEY_DESCRIPTION);
                    }

                    @Override
                    public Address getAddress() {
                        // A new AddressBundler is built on every call, so each call returns a
                        // different Address view over the same child Bundle.
                        return new AddressBundler(bundle.getBundle(KEY_ADDRESS)).getAddress();
                    }

                    @Override
                    public OpeningHours getOpeningHours() {
                        return new OpeningHoursBundler(bundle.getBundle(KEY_OPENINGHOURS)).getOpeningHours();
                    }

                    @Override
                    public String getImageUrl() {
                        return bundle.getString(KEY_IMAGEURL);
                    }

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public List<String> getSiteGroupKeys() {
                        if(bundle.containsKey(KEY_SITEGROUP)) {
                            return bundle.getStringArrayList(KEY_SITEGROUP);
                        } else {
                            // Collections.emptyList is immutable, so a caller that adds to the
                            // returned list fails when the key was missing. getPods has the same
                            // behaviour.
                            return Collections.emptyList();
                        }
                    }

                    @Override
                    public String getContactPhone() {
                        return bundle.getString(KEY_TELEPHONE);
                    }

                    @Override
                    public String getContactName() {
                        return bundle.getString(KEY_CONTACTNAME);
                    }

                    @Override
                    public String getContactEmail() {
                        return bundle.getString(KEY_EMAIL);
                    }

                    @Override
                    public String getAccountKey() {
                        return bundle.getString(KEY_ACCOUNT);
                    }

                    @Override
                    public String getOpeningDetails() {
                        return bundle.getString(KEY_OPENINGDETAILS);
                    }

                    @Override
                    public String getSiteKey() {
                        return bundle.getString(KEY_SITEKEY);
                    }

                    @Override
                    public Location getLocation() {
                        return bundle.getParcelable(KEY_LOCATION);
                    }

                    @Override
                    public List<String> getPods() {
                        if(bundle.containsKey(KEY_PODS)) {
                            return bundle.getStringArrayList(KEY_PODS);
                        }
                        return Collections.emptyList();
                    }

                    @Override
                    public boolean isHidden() {
                        // A missing hidden flag reads as false, the Bundle default.
                        return bundle.getBoolean(KEY_HIDDEN);
                    }

                    @Override
                    public String getLocationRadius() {
                        return bundle.getString(KEY_LOCATION_RADIUS);
                    }

                    @Override
                    public Attributes getAttributes() {
                        return new AttributesBundler(bundle.getBundle(KEY_ATTRIBUTES)).getAttributes();
                    }
                };
            } else {
                this.site = null;
            }
        }

        public Site getSite() {
            return site;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Attributes model bundler.
     */
    public static class AttributesBundler {
        /**
         * Each URL is stored as a plain string. A missing URL reads back as null.
         */
        private static final String KEY_WEBSITE_URL = "at.website";
        private static final String KEY_BOOKING_URL = "at.booking";
        private static final String KEY_TAKEAWAY_URL = "at.takeaway";
        private static final String KEY_EVENTS_URL = "at.events";
        private static final String KEY_IMAGE360_URL = "at.image360";

        private final Attributes attributes;
        private final Bundle bundle;

        /**
         * Copies the five URLs into a new Bundle. A null URL is stored as null and read back as
         * null.
         */
        public AttributesBundler(final Attributes attributes) {
            this.attributes = attributes;
            if(attributes!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_WEBSITE_URL,attributes.getWebsiteURL());
                bundle.putString(KEY_BOOKING_URL,attributes.getBookingURL());
                bundle.putString(KEY_TAKEAWAY_URL,attributes.getTakeawayURL());
                bundle.putString(KEY_EVENTS_URL,attributes.getEventsURL());
                bundle.putString(KEY_IMAGE360_URL,attributes.getImage360URL());
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous Attributes reads each URL from the Bundle on every call.
         */
        public AttributesBundler(final Bundle bundle) {
            this.bundle = bundle;

            if(bundle!=null) {
                this.attributes = new Attributes() {
                    @Override
                    public String getWebsiteURL() {
                        return bundle.getString(KEY_WEBSITE_URL);
                    }

                    @Override
                    public String getBookingURL() {
                        return bundle.getString(KEY_BOOKING_URL);
                    }

                    @Override
                    public String getTakeawayURL() {
                        return bundle.getString(KEY_TAKEAWAY_URL);
                    }

                    @Override
                    public String getEventsURL() {
                        return bundle.getString(KEY_EVENTS_URL);
                    }

                    @Override
                    public String getImage360URL() {
                        return bundle.getString(KEY_IMAGE360_URL);
                    }
                };
            } else {
                this.attributes = null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public Attributes getAttributes() {
            return attributes;
        }
    }

    /**
     * Address model bundler.
     */
    public static class AddressBundler {
        private final Address address;
        private final Bundle bundle;

        /**
         * The latitude and longitude are stored as doubles; the other address fields are strings.
         */
        private static final String KEY_ADD1 = "a.l1";
        private static final String KEY_ADD2 = "a.l2";
        private static final String KEY_POSTCODE = "a.postCode";
        private static final String KEY_LAT = "a.lat";
        private static final String KEY_LON = "a.lon";
        private static final String KEY_CITY = "a.city";

        /**
         * The anonymous Address reads the Bundle on each call.
         */
        public AddressBundler(final Bundle bundle) {
            this.bundle = bundle;

            if(bundle!=null){
                this.address= new Address() {
                    @Override
                    public String getAddressLineOne() {
                        return bundle.getString(KEY_ADD1);
                    }

                    @Override
                    public String getAddressLineTwo() {
                        return bundle.getString(KEY_ADD2);
                    }

                    @Override
                    public String getPostCode() {
                        return bundle.getString(KEY_POSTCODE);
                    }

                    // A missing coordinate reads as 0.0, the Bundle default for getDouble, not as
                    // null.
                    @Override
                    public double getLatitude() {
                        return bundle.getDouble(KEY_LAT);
                    }

                    @Override
                    public double getLongitude() {
                        return bundle.getDouble(KEY_LON);
                    }

                    @Override
                    public String getCity() {
                        return bundle.getString(KEY_CITY);
                    }
                };
            } else {
                this.address = null;
            }
        }

        /**
         * Writes every address field, including both coordinates, as an entry of the new Bundle.
         */
        public AddressBundler(final Address address) {
            this.address = address;
            if(address!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_ADD1,address.getAddressLineOne());
                bundle.putString(KEY_ADD2,address.getAddressLineTwo());
                bundle.putString(KEY_CITY,address.getCity());
                bundle.putDouble(KEY_LAT,address.getLatitude());
                bundle.putDouble(KEY_LON,address.getLongitude());
                bundle.putString(KEY_POSTCODE,address.getPostCode());
            } else {
                bundle = null;
            }
        }

        public Address getAddress() {
            return address;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Offer availabillty model bundler.
     */
    public static class OfferAvailabilitiesBundler {

        /**
         * These keys share the o. prefix with OfferBundler's keys, but they live in their own
         * child Bundle under o.availabilities, so they cannot collide.
         */
        private static final String KEY_MON = "o.mon";
        private static final String KEY_TUE = "o.tue";
        private static final String KEY_WED = "o.wed";
        private static final String KEY_THU = "o.thu";
        private static final String KEY_FRI = "o.fri";
        private static final String KEY_SAT = "o.sat";
        private static final String KEY_SUN = "o.sun";

        private final OfferAvailabilities offerAvailabilities;
        private final Bundle bundle;

        /**
         * Each weekday list becomes an ArrayList of child Bundles, one per availability slot, in
         * list order. Each day's list is iterated directly, so none of the seven may be null.
         */
        public OfferAvailabilitiesBundler(final OfferAvailabilities offerAvailabilities) {
            this.offerAvailabilities = offerAvailabilities;
            if( offerAvailabilities != null ) {
                bundle = new Bundle();
                bundle.putParcelableArrayList(KEY_MON,getBundleList(offerAvailabilities.getMonday()));
                bundle.putParcelableArrayList(KEY_TUE,getBundleList(offerAvailabilities.getTuesday()));
                bundle.putParcelableArrayList(KEY_WED,getBundleList(offerAvailabilities.getWednesday()));
                bundle.putParcelableArrayList(KEY_THU,getBundleList(offerAvailabilities.getThursday()));
                bundle.putParcelableArrayList(KEY_FRI,getBundleList(offerAvailabilities.getFriday()));
                bundle.putParcelableArrayList(KEY_SAT,getBundleList(offerAvailabilities.getSaturday()));
                bundle.putParcelableArrayList(KEY_SUN,getBundleList(offerAvailabilities.getSunday()));
            } else {
                bundle = null;
            }
        }

        /**
         * The availabilities are decoded again each time a weekday getter is called. Nothing is
         * cached between calls.
         */
        public OfferAvailabilitiesBundler(final Bundle bundle) {
            this.bundle = bundle;
            // Verbose logs trace the start and end of building the view.
            Timber.v("Offeravailabilities bundler bundle :"+bundle);
            if(bundle!=null) {
                Timber.v("Offeravailabilities bundler bundle creating new tag");
                offerAvailabilities = new OfferAvailabilities() {
                    @Override
                    public List<OfferAvailability> getMonday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_MON));
                    }

                    @Override
                    public List<OfferAvailability> getTuesday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_TUE));
                    }

                    @Override
                    public List<OfferAvailability> getWednesday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_WED));
                    }

                    @Override
                    public List<OfferAvailability> getThursday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_THU));
                    }

                    @Override
                    public List<OfferAvailability> getFriday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_FRI));
                    }

                    @Override
                    public List<OfferAvailability> getSaturday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_SAT));
                    }

                    @Override
                    public List<OfferAvailability> getSunday() {
                        return getAvailabilityList(bundle.getParcelableArrayList(KEY_SUN));
                    }
                };
            } else {
                offerAvailabilities = null;
            }
            Timber.v("Offeravailabilities bundler DONE");
        }

        public OfferAvailabilities getOfferAvailabilities() {
            return offerAvailabilities;
        }

        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Casts each stored Parcelable to a Bundle, which holds because getBundleList writes only
         * Bundles. The returned list is new on each call and keeps the stored order.
         */
        private List<OfferAvailability> getAvailabilityList(final ArrayList<Parcelable> parcelableArrayList){
            ArrayList<OfferAvailability> newList = new ArrayList<OfferAvailability>();
            for( Parcelable p : parcelableArrayList) {
                newList.add(new OfferAvailabilityBundler((Bundle)p).getOfferAvailability());
            }
            return newList;
        }

        /**
         * Turns each availability into a child Bundle through OfferAvailabilityBundler. A null
         * element becomes a null entry in the list.
         */
        private ArrayList<Bundle> getBundleList(final List<OfferAvailability> offerAvailabilityList){
            ArrayList<Bundle> newList = new ArrayList<Bundle>();
            for( OfferAvailability a : offerAvailabilityList) {
                newList.add(new OfferAvailabilityBundler(a).getBundle());
            }
            return newList;
        }
    }

    /**
     * Offer availabillty model bundler.
     */
    public static class OfferAvailabilityBundler {

        /**
         * The day is stored under this key next to the start and end times, all as strings.
         */
        private static final String KEY_DAY = "oa.key";
        private static final String KEY_STARTTIME = "oa.starttime";
        private static final String KEY_ENDTIME = "oa.endtime";

        private final OfferAvailability offerAvailability;
        private final Bundle bundle;

        /**
         * Copies the three strings as they are; the bundler applies no parsing or validation to
         * the times.
         */
        public OfferAvailabilityBundler(final OfferAvailability offerAvailability) {
            this.offerAvailability = offerAvailability;
            if( offerAvailability != null ) {
                bundle = new Bundle();
                bundle.putString(KEY_STARTTIME,offerAvailability.getStartTime());
                bundle.putString(KEY_ENDTIME,offerAvailability.getEndTime());
                bundle.putString(KEY_DAY,offerAvailability.getDay());
            } else {
                bundle = null;
            }
        }

        /**
         * The anonymous availability reads each field from the Bundle on demand.
         */
        public OfferAvailabilityBundler(final Bundle bundle) {
            this.bundle = bundle;
            Timber.v("Tag bundler bundle :"+bundle);
            if(bundle!=null) {
                Timber.v("Tag bundler bundle creating new tag");
                offerAvailability = new OfferAvailability() {
                    @Override
                    public String getStartTime() {
                        return bundle.getString(KEY_STARTTIME);
                    }

                    @Override
                    public String getEndTime() {
                        return bundle.getString(KEY_ENDTIME);
                    }

                    @Override
                    public String getDay() {
                        return bundle.getString(KEY_DAY);
                    }
                };
            } else {
                offerAvailability = null;
            }
            Timber.v("Tag bundler DONE");
        }

        public OfferAvailability getOfferAvailability() {
            return offerAvailability;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /**
     * Tag model bundler.
     */
    public static final class TagBundler {
        /**
         * A tag needs only its name and its key.
         */
        private static final String KEY_NAME = "t.name";
        private static final String KEY_KEY = "t.key";

        private final Tag tag;
        private final Bundle bundle;

        /**
         * The anonymous Tag reads the name and key on each call, so later edits to the Bundle show
         * up through it.
         */
        public TagBundler(final Bundle bundle) {
            this.bundle = bundle;
            Timber.v("Tag bundler bundle :"+bundle);
            if(bundle!=null) {
                Timber.v("Tag bundler bundle creating new tag");
                tag = new Tag() {

                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public String getTagKey() {
                        return bundle.getString(KEY_KEY);
                    }
                };
            } else {
                tag = null;
            }
            Timber.v("Tag bundler DONE");
        }

        /**
         * Writes both strings into a new Bundle, storing nulls as they come.
         */
        public TagBundler(final Tag tag) {
            this.tag = tag;
            if(tag!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_NAME,tag.getName());
                bundle.putString(KEY_KEY,tag.getTagKey());
            } else {
                bundle = null;
            }
        }

        public Tag getTag() {
            return tag;
        }

        public Bundle getBundle() {
            return bundle;
        }

    }

    /**
     * Opening Hours model bundler.
     */
    public static class OpeningHoursBundler {
        private final OpeningHours openingHours;
        private final Bundle bundle;

        /**
         * There is one key per weekday, plus KEY_BANK for bank holiday hours. Each key holds an
         * ArrayList of hour Bundles.
         */
        private static final String KEY_MON = "ot.mon";
        private static final String KEY_TUE = "ot.tue";
        private static final String KEY_WED = "ot.wed";
        private static final String KEY_THU = "ot.thu";
        private static final String KEY_FRI = "ot.fri";
        private static final String KEY_SAT = "ot.sat";
        private static final String KEY_SUN = "ot.sun";
        private static final String KEY_BANK = "ot.ban";

        /**
         * Writes eight lists, the seven weekdays and then bank holidays. getHourBundleList maps a
         * null day list to a null entry.
         */
        public OpeningHoursBundler(final OpeningHours openingHours) {
            this.openingHours = openingHours;
            if(openingHours!=null) {
                bundle = new Bundle();
                bundle.putParcelableArrayList(KEY_MON,getHourBundleList(openingHours.getMonday()));
                bundle.putParcelableArrayList(KEY_TUE,getHourBundleList(openingHours.getTuesday()));
                bundle.putParcelableArrayList(KEY_WED,getHourBundleList(openingHours.getWednesday()));
                bundle.putParcelableArrayList(KEY_THU,getHourBundleList(openingHours.getThursday()));
                bundle.putParcelableArrayList(KEY_FRI,getHourBundleList(openingHours.getFriday()));
                bundle.putParcelableArrayList(KEY_SAT,getHourBundleList(openingHours.getSaturday()));
                bundle.putParcelableArrayList(KEY_SUN,getHourBundleList(openingHours.getSunday()));
                bundle.putParcelableArrayList(KEY_BANK, getHourBundleList(openingHours.getBankHolidays()));
            } else{
                bundle=null;
            }
        }

        /**
         * Every getter goes through getBundles, so each call decodes that day's list again into a
         * new list.
         */
        public OpeningHoursBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                this.openingHours = new OpeningHours() {
                    @Override
                    public List<OpeningHour> getMonday() {
                        return getBundles(KEY_MON);
                    }

                    @Override
                    public List<OpeningHour> getTuesday() {
                        return getBundles(KEY_TUE);
                    }

                    @Override
                    public List<OpeningHour> getWednesday() {
                        return getBundles(KEY_WED);
                    }

                    @Override
                    public List<OpeningHour> getThursday() {
                        return getBundles(KEY_THU);
                    }

                    @Override
                    public List<OpeningHour> getFriday() {
                        return getBundles(KEY_FRI);
                    }

                    @Override
                    public List<OpeningHour> getSaturday() {
                        return getBundles(KEY_SAT);
                    }

                    @Override
                    public List<OpeningHour> getSunday() {
                        return getBundles(KEY_SUN);
                    }

                    @Override
                    public List<OpeningHour> getBankHolidays() {
                        return getBundles(KEY_BANK);
                    }
                };
            } else {
                this.openingHours=null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public OpeningHours getOpeningHours() {
            return openingHours;
        }

        /**
         * Reads the shared bundle field, the same Bundle the anonymous OpeningHours captured. A
         * null or missing list gives an empty list. For example, a Sunday written as null reads
         * back from getSunday as an empty list, not null.
         */
        private List<OpeningHour> getBundles(final String key) {
            List<Bundle> b = bundle.getParcelableArrayList(key);
            List<OpeningHour> hl = new ArrayList<OpeningHour>();
            if( b != null ) {
                for( Bundle sb : b ) {
                    hl.add(new OpeningHourBundler(sb).getOpeningHour());
                }
            }
            return hl;
        }

        /**
         * Returns null for a null input rather than an empty list. getBundles absorbs this on the
         * reading side.
         */
        private static ArrayList<Bundle> getHourBundleList(final List<? extends OpeningHour> openingHours) {
            ArrayList<Bundle> ret = null;
            if(openingHours!=null) {
                ret = new ArrayList<Bundle>();
                for(OpeningHour h : openingHours) {
                    ret.add(new OpeningHourBundler(h).getBundle());
                }
            }
            return ret;
        }
    }

    /**
     * Opening Hours model bundler.
     */
    public static class OpeningHourBundler {
        private final OpeningHour openingHour;
        private final Bundle bundle;

        /**
         * Each hour is three strings: the opening time, the closing time and the day.
         */
        private static final String KEY_START = "d.open";
        private static final String KEY_END = "d.close";
        private static final String KEY_DAY = "d.day";

        /**
         * Copies the three strings into a new Bundle without parsing them.
         */
        public OpeningHourBundler(final OpeningHour openingHour) {
            this.openingHour = openingHour;
            if(openingHour!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_START, openingHour.getStartTime());
                bundle.putString(KEY_END, openingHour.getEndTime());
                bundle.putString(KEY_DAY,openingHour.getDay());
            } else{
                bundle=null;
            }
        }

        /**
         * The anonymous OpeningHour reads its fields from the Bundle on each call.
         */
        public OpeningHourBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                this.openingHour = new OpeningHour() {


                    @Override
                    public String getStartTime() {
                        return bundle.getString(KEY_START);
                    }

                    @Override
                    public String getEndTime() {
                        return bundle.getString(KEY_END);
                    }

                    @Override
                    public String getDay() {
                        return bundle.getString(KEY_DAY);
                    }


                };
            } else {
                this.openingHour=null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public OpeningHour getOpeningHour() {
            return openingHour;
        }
    }

    /**
     * Terms and condition model bundler.
     */
    public static class TermsAndConditionsBundler {
        private final TermsAndConditions termsAndConditions;
        private final Bundle bundle;

        /**
         * The terms key, name, details and account key are all stored as plain strings.
         */
        private static final String KEY_NAME = "tc.name";
        private static final String KEY_ACCOUNT = "tc.account";
        private static final String KEY_DETAILS = "tc.details";
        private static final String KEY_TC = "tc.tc";

        /**
         * The anonymous terms object reads each string from the Bundle when its getter is called.
         */
        public TermsAndConditionsBundler(final Bundle bundle) {
            this.bundle = bundle;
            if(bundle!=null) {
                this.termsAndConditions = new TermsAndConditions() {
                    @Override
                    public String getName() {
                        return bundle.getString(KEY_NAME);
                    }

                    @Override
                    public String getAccountKey() {
                        return bundle.getString(KEY_ACCOUNT);
                    }

                    @Override
                    public String getTermsAndConditionsKey() {
                        return bundle.getString(KEY_TC);
                    }

                    @Override
                    public String getDetails() {
                        return bundle.getString(KEY_DETAILS);
                    }

                };
            } else {
                termsAndConditions=null;
            }
        }

        public Bundle getBundle() {
            return bundle;
        }

        public TermsAndConditions getTermsAndConditions() {
            return termsAndConditions;
        }

        /**
         * The model-side constructor comes after the getters. It writes all four strings into a
         * new Bundle, or leaves the Bundle null for null terms.
         */
        public TermsAndConditionsBundler(final TermsAndConditions termsAndConditions) {
            this.termsAndConditions = termsAndConditions;
            if(termsAndConditions!=null) {
                bundle = new Bundle();
                bundle.putString(KEY_TC,termsAndConditions.getTermsAndConditionsKey());
                bundle.putString(KEY_NAME,termsAndConditions.getName());
                bundle.putString(KEY_DETAILS,termsAndConditions.getDetails());
                bundle.putString(KEY_ACCOUNT,termsAndConditions.getAccountKey());
            } else {
                bundle = null;
            }
        }
    }
}
