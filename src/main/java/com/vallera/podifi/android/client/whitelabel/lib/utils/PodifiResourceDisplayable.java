/*
 * Wraps an Offer, LoyaltyScheme or Site behind one display interface, and each getter branches on
 * the runtime type of the wrapped object. Instances come only from the static newInstance
 * factories, which unwrap nested displayables and turn any other type into null with a logged
 * error. Identity checks (isSame, isSameInWallet, isSameByKey) hand offers to OfferUtils and
 * loyalty schemes to LoyaltyUtils, and compare sites by site key. getLocations and getSite feed
 * getNearestSites, which picks the sites to show for the wrapped item relative to a given
 * location.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;

import com.vallera.podifi.android.client.whitelabel.lib.location.Locatable;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PodifiResourceDisplayable implements Locatable, Serializable {
    
    /**
     * The wrapped object; only the factories set it, and they set it only for Offer, LoyaltyScheme
     * or Site instances, so it is never null in a constructed instance.
     */
    private final Object item;
    
    /**
     * Only the two-argument newInstance sets this; every other factory path leaves it null.
     */
    private Site displaySite;
    
    private PodifiResourceDisplayable(Object item) {
        this.item = item;
    }
    
    public static PodifiResourceDisplayable newInstance(PodifiResourceDisplayable in, Site displaySite) {
        // Rebuilds from the inner object, so any displaySite already on in is dropped and only the
        // passed displaySite is kept.
        PodifiResourceDisplayable resourceDisplayable = newInstance(in);
        if (resourceDisplayable != null) {
            resourceDisplayable.displaySite = displaySite;
        }
        return resourceDisplayable;
    }
    
    public static PodifiResourceDisplayable newInstance(PodifiResourceDisplayable in) {
        return in != null ? newInstance(in.getObject()) : null;
    }
    
    public static PodifiResourceDisplayable newInstance(Object item) {
        PodifiResourceDisplayable displayable = null;
        
        if (item != null) {
            if (item instanceof PodifiResourceDisplayable) {
                // Recursion unwraps any depth of nesting, so the result always wraps the raw model
                // object, never another displayable.
                displayable = newInstance(((PodifiResourceDisplayable) item).getObject());
                return displayable;
            } else {
                if (Offer.class.isAssignableFrom(item.getClass())) {
                    return new PodifiResourceDisplayable(item);
                } else if (LoyaltyScheme.class.isAssignableFrom(item.getClass())) {
                    return new PodifiResourceDisplayable(item);
                } else if (Site.class.isAssignableFrom(item.getClass())) {
                    return new PodifiResourceDisplayable(item);
                } else {
                    // Unsupported types fall through to return null, so callers must null-check
                    // the result.
                    Timber.e("Cannot create displayable from class:" + item + " not implemented?");
                }
            }
        } else {
            Timber.e("Cannot create resource displayable for null item!");
        }
        
        return displayable;
    }
    
    public String getCode() {
        String result = null;
        if (isOffer()) {
            // For a loyalty scheme the branch below returns the balance's transaction id, so the
            // code is null for a scheme with no points balance.
            result = ((Offer) getObject()).getCode();
        } else if (isLoyaltyScheme()) {
            LoyaltyScheme scheme = getObject(LoyaltyScheme.class);
            final LoyaltySchemeBalance lsb = scheme.getLoyaltyPoints();
            if (lsb != null) {
                result = lsb.getTransactionId();
            }
        }
        return result;
    }
    
    public String getDescription() {
        return isOffer() ? ((Offer) getObject()).getDescription() : isLoyaltyScheme() ? ((LoyaltyScheme) getObject()).getDescription() : isSite() ? getSite().getDescription()
                : null;
    }

    public Site getDisplaySite() {
        return displaySite;
    }

    public String getImageUrl() {
        String url = null;
        if (isOffer()) {
            // Without an else, an offer's URL is kept only because the later branches test
            // different types.
            url = ((Offer) item).getImageUri();
        }
        if (isLoyaltyScheme()) {
            url = ((LoyaltyScheme) item).getCardImageUrl();
        } else if (isSite()) {
            url = ((Site) item).getImageUrl();
        }
        return url;
    }
    
    public String getKey() {
        String key = null;
        if (isOffer()) {
            key = ((Offer) item).getOfferKey();
        } else if (isLoyaltyScheme()) {
            key = ((LoyaltyScheme) item).getLoyaltySchemeKey();
        } else if (isSite()) {
            key = ((Site) item).getSiteKey();
        } else {
            // Not reachable through the factories, since item is always one of the three handled
            // types.
            Timber.e("unhandled object type: " + getObject().getClass() + " cannot return key, might cause errors");
        }
        return key;
    }
    
    @Override
    public Location getLocation() {
        Location location = isOffer() ? ((Offer) getObject()).getLocation() : isLoyaltyScheme() ? ((LoyaltyScheme) getObject()).getLocation() : isSite() ? getSite().getLocation()
                : null;
        return location;
    }
    
    /**
     * Never returns null: an absent list becomes an empty list, and a site yields at most its
     * single location.
     */
    public List<Location> getLocations() {
        List<Location> locations = null;
        if (isOffer()) {
            locations = ((Offer) getObject()).getLocations();
        } else if (isLoyaltyScheme()) {
            locations = ((LoyaltyScheme) getObject()).getLocations();
        } else {
            // assumes site only has one location
            if (isSite()) {
                Location loc = getLocation();
                if (loc != null) {
                    locations = Collections.singletonList(loc);
                }
            }
        }
        return locations != null ? locations : Collections.<Location> emptyList();
    }
    
    public String getName() {
        return isOffer() ? ((Offer) item).getName() : isLoyaltyScheme() ? ((LoyaltyScheme) item).getName() : isSite() ? ((Site) item).getName() : null;
    }
    
    /**
     * Find N nearest sites for given location
     * 
     * @param max number of sites
     * @param sites all sites to search from
     * @param location to match to
     * @return list of sites nearest
     */
    public List<PodifiResourceDisplayable> getNearestSites(int max, final List<Site> sites, final Location location) {
        // Sized before the null check, so a negative max throws IllegalArgumentException even when
        // sites is null.
        final List<PodifiResourceDisplayable> result = new ArrayList<PodifiResourceDisplayable>(max);
        if (sites == null) {
            return Collections.emptyList();
        }
        // National items (sites, or offers and schemes without site groups) consider every site,
        // not only the ones sharing the item's locations.
        if (isNational()) {
            final List<PodifiResourceDisplayable> displayableSites = PodifiResourceDisplayables.newInstance(sites);
            // Ordering is delegated to LocationUtils relative to location; the loop then keeps the
            // first max entries, e.g. max 3 of 10 sites keeps three.
            LocationUtils.sortByLocation(displayableSites, location);
            // take the first ones
            for (int i = 0; i < max && i < displayableSites.size(); i++) {
                result.add(displayableSites.get(i));
            }
            // With no sites or max 0 the own site is returned, so the result can hold one entry
            // even when max is 0.
            if (result.isEmpty() && getSite() != null) {
                result.add(PodifiResourceDisplayable.newInstance(getSite()));
            }
        } else {
            // if no locations, then return own site
            if (getLocations().isEmpty() && getSite() != null) {
                result.add(PodifiResourceDisplayable.newInstance(getSite()));
            } else {
                // for every sites find matching locations and build the
                // hashmap
                final Map<String, PodifiResourceDisplayable> locationSitesMap = new HashMap<String, PodifiResourceDisplayable>();
                for (final Site site : sites) {
                    final PodifiResourceDisplayable psite = PodifiResourceDisplayable.newInstance(site);
                    if (psite != null) {
                        for (final Location loc : psite.getLocations()) {
                            // The key is the two doubles rendered with %s, so a location matches
                            // only if both coordinates are exactly equal, e.g. 51.5 and -0.1 give
                            // "51.5,-0.1". A later site with the same coordinates replaces an
                            // earlier one.
                            locationSitesMap.put(String.format("%s,%s", loc.getLatitude(), loc.getLongitude()), psite);
                        }
                    }
                }
                // find matching locations
                final List<PodifiResourceDisplayable> matchingLocations = new ArrayList<PodifiResourceDisplayable>();
                for (final Location loc : getLocations()) {
                    PodifiResourceDisplayable pr = locationSitesMap.get(String.format("%s,%s", loc.getLatitude(), loc.getLongitude()));
                    if (pr != null) {
                        // A site whose several locations all belong to this item is added once per
                        // matching location, so duplicates are possible.
                        matchingLocations.add(PodifiResourceDisplayable.newInstance(pr.getSite()));
                    }
                }
                // do location sort
                LocationUtils.sortByLocation(matchingLocations, location);
                // return based on given max param
                if (matchingLocations.size() > max) {
                    // Truncation happens after sorting, so the first max entries of the sorted
                    // order are kept.
                    result.addAll(matchingLocations.subList(0, max));
                } else {
                    result.addAll(matchingLocations);
                }
            }
        }
        return result;
    }
    
    public Object getObject() {
        return item;
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getObject(Class<T> clazz) {
        if (item == null) {
            return null;
        }
        return (T) item;
    }
    
    public String getPassbookUrl() {
        String passbookUrl = null;
        if (isOffer()) {
            passbookUrl = getObject(Offer.class).getPassbookUrl();
        } else if (isLoyaltyScheme()) {
            // isSaved guarantees the loyalty points balance is non-null before it is dereferenced
            // below.
            if (isSaved()) {
                passbookUrl = getObject(LoyaltyScheme.class).getLoyaltyPoints().getPassbookUrl();
            }
        }
        return passbookUrl;
    }
    
    public Site getSite() {
        // A wrapped site returns itself, which lets getNearestSites fall back to it as the own
        // site.
        return isOffer() ? ((Offer) getObject(Offer.class)).getSite() : isLoyaltyScheme() ? ((LoyaltyScheme) getObject(LoyaltyScheme.class)).getSite()
                : isSite() ? (Site) getObject() : null;
    }
    
    public String getTransactionId() {
        String transactionId = null;
        if (isOffer()) {
            Offer offer = (Offer) item;
            transactionId = offer.getTransactionId();
        } else if (isLoyaltyScheme()) {
            LoyaltyScheme scheme = (LoyaltyScheme) item;
            final LoyaltySchemeBalance lsb = scheme.getLoyaltyPoints();
            if (lsb != null) {
                transactionId = lsb.getTransactionId();
            }
        }
        return transactionId;
    }
    
    public boolean isAdvert() {
        return isOffer() ? ((Offer) item).getAdvert() : false;
    }
    
    public boolean isLoyaltyScheme() {
        return item != null && LoyaltyScheme.class.isAssignableFrom(item.getClass());
    }
    
    /**
     * Defaults to true, so sites and any item whose site groups are null or empty count as
     * national.
     */
    public boolean isNational() {
        boolean national = true;
        if (isLoyaltyScheme()) {
            LoyaltyScheme scheme = getObject(LoyaltyScheme.class);
            if (scheme.getSiteGroups() != null && scheme.getSiteGroups().size() > 0) {
                national = false;
            }
        } else if (isOffer()) {
            Offer offer = getObject(Offer.class);
            if (offer.getSiteGroups() != null && offer.getSiteGroups().size() > 0) {
                national = false;
            }
        }
        return national;
    }
    
    public boolean isOffer() {
        return item != null && Offer.class.isAssignableFrom(item.getClass());
    }
    
    public boolean isPointsCard() {
        return isLoyaltyScheme() && getObject(LoyaltyScheme.class).getType() == LoyaltyScheme.Type.POINT;
    }
    
    /**
     * Different kinds never match; other must be non-null or the type check throws
     * NullPointerException.
     */
    public boolean isSame(PodifiResourceDisplayable other) {
        boolean same = false;
        if (isOffer() && other.isOffer()) {
            Offer offerA = (Offer) item;
            Offer offerB = (Offer) other.getObject();
            same = OfferUtils.isOfferSame(offerA, offerB);
        } else if (isLoyaltyScheme() && other.isLoyaltyScheme()) {
            same = LoyaltyUtils.isSame((LoyaltyScheme) item, (LoyaltyScheme) other.getObject());
        } else if (isSite() && other.isSite()) {
            Site thisSite = getSite();
            Site otherSite = other.getSite();
            // Sites compare by key alone; a null key on this site throws NullPointerException.
            same = thisSite.getSiteKey().equals(otherSite.getSiteKey());
        }
        
        Timber.d("isSame: " + this + " other:" + other + " res:" + same);
        
        return same;
    }
    
    public boolean isSameByKey(PodifiResourceDisplayable other) {
        // Throws NullPointerException if this item's key is null; other's key may be null and then
        // simply fails to match.
        return getKey().equals(other.getKey());
    }
    
    /**
     * Return true if entities match in the wallet. Allows offers to be marked as same though not really because in the wallet a particular offer entity
     * with the same template offer gets transactionID
     * 
     * @param b other displayable
     * @return true if matches in wallet
     */
    public boolean isSameInWallet(PodifiResourceDisplayable b) {
        // Unlike OfferUtils.isOfferSame, this ignores sites and matches mixed null and non-null
        // transaction ids by offer key.
        boolean result;
        
        if (isOffer() && b.isOffer()) {
            // special handling for offers
            final Offer aOffer = this.getObject(Offer.class);
            final Offer bOffer = b.getObject(Offer.class);
            // IMPORTANT:
            // if either has no transaction ID means that supposedly one is template offer and other is one with transaction id!
            // so match with offers key in that case!
            // note this is an exception, all normal type of entities should have a transaction id in the wallet ok.
            if (aOffer.getTransactionId() == null || bOffer.getTransactionId() == null) {
                // Example: a template offer with key K and no transaction id matches a saved offer
                // with key K and transaction id T, whereas isOfferSame would return false for that
                // pair.
                result = aOffer.getOfferKey().equals(bOffer.getOfferKey());
            } else {
                // this is the regular offer matching to be same instance
                result = aOffer.getTransactionId().equals(bOffer.getTransactionId());
            }
        } else {
            // use the regular one with other objects
            result = this.isSame(b);
        }
        
        return result;
    }
    
    public boolean isSaved() {
        boolean result = false;
        if (isOffer()) {
            Offer offer = getObject(Offer.class);
            // An offer counts as saved only while it has a transaction id and AVAILABLE status, so
            // a used offer reports false here.
            result = OfferUtils.isSavedAndAvailable(offer);
        } else if (isLoyaltyScheme()) {
            LoyaltyScheme scheme = getObject(LoyaltyScheme.class);
            // For a loyalty scheme, having a points balance is taken as being in the wallet.
            result = scheme.getLoyaltyPoints() != null;
        }
        return result;
    }
    
    public boolean isSite() {
        return item != null && Site.class.isAssignableFrom(item.getClass());
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        
        if (isOffer()) {
            sb.append("Displayable Offer: [");
            final Offer offer = getObject(Offer.class);
            sb.append("name: ").append(offer.getName());
            sb.append("transId: ").append(offer.getTransactionId());
            sb.append(" key: ").append(offer.getOfferKey());
            sb.append(" status: ").append(offer.getStatus());
        } else if (isLoyaltyScheme()) {
            final LoyaltyScheme scheme = getObject(LoyaltyScheme.class);
            sb.append("Displayable LoyaltyScheme: [");
            sb.append("name: ").append(scheme.getName());
        } else if (isSite()) {
            final Site site = getObject(Site.class);
            sb.append("Displayable Site: [");
            sb.append("name: ").append(site.getName());
        }
        // Appended for every type, so the output always ends with the saved flag and the closing
        // bracket.
        sb.append(" saved: ").append(isSaved()).append("]");
        
        return sb.toString();
    }
    
}
