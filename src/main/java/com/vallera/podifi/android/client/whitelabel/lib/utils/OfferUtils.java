package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class OfferUtils {
    
    /**
     * Checks if the specification contains a blackout period (known also as exception dates)
     * 
     * @return true if contains blackout, false otherwise
     */
    public static boolean containsAdditionalAvailabilities(List<OfferAvailability> availabilities) {
        boolean result = false;
        if (availabilities != null && !availabilities.isEmpty()) {
            // Two or more slots on one day always count, whatever their times.
            if (availabilities.size() > 1) {
                result = true;
            } else if (availabilities.size() == 1) {
                OfferAvailability av = availabilities.get(0);
                // A single slot counts as extra availability unless it spans exactly "00:00" to
                // "23:59", so a one-slot full day is treated as no restriction. Start and end
                // times must be non-null here.
                result = (av.getStartTime().equals("00:00") && av.getEndTime().equals("23:59")) ? false : true;
            }
        }
        return result;
    }
    
    /**
     * Gets the saved and available offer from the list that matches the passed in offer by transaction id
     * where available, or otherwise by offer key.
     * 
     * @param offer Offer
     * @param offers Offers to search in
     * @return Offer if found, null otherwise
     */
    public static Offer findMatch(Offer offer, final List<Offer> offers) {
        // The offer list must not be null. A null result means no saved and available offer
        // matched.
        boolean hasTransactionId = offer.getTransactionId() != null;
        
        Timber.d("initial offer has trans id:" + hasTransactionId);
        
        Offer result = null;
        
        for (final Offer o : offers) {
            // A candidate with a null transaction id never matches by transaction id here. A
            // transaction id match wins at once and ends the search.
            if (hasTransactionId && offer.getTransactionId().equals(o.getTransactionId()) && isSavedAndAvailable(o)) {
                Timber.d("Found offer with same trans id in wallet");
                result = o;
                break;
            } else if (o.getOfferKey().equals(offer.getOfferKey())) {
                Timber.d("Found wallet offer:" + offer.getName() + " status:" + offer.getStatus());
                if (isSavedAndAvailable(o)) {
                    if (hasTransactionId) {
                        // keep looking for a transaction id match
                        result = o;
                    } else {
                        result = o;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Checks if the specification contains a blackout period (known also as exception dates)
     * 
     * @return true if contains blackout
     */
    public static boolean hasAvailabilityBlackoutPeriods(OfferAvailabilities availabilities) {
        if (availabilities == null) return false;
        
        boolean result = false;
        
        boolean monday = containsAdditionalAvailabilities(availabilities.getMonday());
        boolean tuesday = containsAdditionalAvailabilities(availabilities.getTuesday());
        boolean wednesday = containsAdditionalAvailabilities(availabilities.getWednesday());
        boolean thursday = containsAdditionalAvailabilities(availabilities.getThursday());
        boolean friday = containsAdditionalAvailabilities(availabilities.getFriday());
        boolean saturday = containsAdditionalAvailabilities(availabilities.getSaturday());
        boolean sunday = containsAdditionalAvailabilities(availabilities.getSunday());
        
        // All seven days are evaluated before combining, so a null day list simply counts as no
        // blackout.
        result = monday || tuesday || wednesday || thursday || friday || saturday || sunday;
        
        return result;
    }
    
    /**
     * Checks if the offer is available at current device time
     * 
     * @param offer to be used
     * @return true if available, false if not
     */
    public static boolean isAvailableAtCurrentHour(Offer offer) {
        Timber.d("isAvailable at current hour check");
        boolean isAvailable = false;
        
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date();
        
        GregorianCalendar cal = new GregorianCalendar(tz);
        cal.setTime(date);
        
        OfferAvailabilities availability = offer.getAvailability();
        
        if (availability != null) {
            
            Timber.d("has availabilities!");
            
            List<OfferAvailability> availList;
            
            // DAY_OF_WEEK always yields SUNDAY to SATURDAY, so the default branch only guards the
            // switch; it yields an empty list and therefore "not available".
            int day = cal.get(Calendar.DAY_OF_WEEK);
            switch (day) {
            case Calendar.SUNDAY:
                availList = availability.getSunday();
                break;
            case Calendar.MONDAY:
                availList = availability.getMonday();
                break;
            case Calendar.TUESDAY:
                availList = availability.getTuesday();
                break;
            case Calendar.WEDNESDAY:
                availList = availability.getWednesday();
                break;
            case Calendar.THURSDAY:
                availList = availability.getThursday();
                break;
            case Calendar.FRIDAY:
                availList = availability.getFriday();
                break;
            case Calendar.SATURDAY:
                availList = availability.getSaturday();
                break;
            default:
                availList = new ArrayList<OfferAvailability>();
                break;
            }
            
            // Start and end are copies of the current instant and only their time of day is
            // overwritten, so both bounds fall on today's date in the device time zone.
            GregorianCalendar start = new GregorianCalendar(tz);
            start.setTime(date);
            GregorianCalendar end = new GregorianCalendar(tz);
            end.setTime(date);
            
            for (OfferAvailability oa : availList != null ? availList : new ArrayList<OfferAvailability>()) {
                String startTime = oa.getStartTime();
                String endTime = oa.getEndTime();
                // Times are expected as "HH:mm"; any other shape throws from parseInt or the array
                // index. A null list for today means not available.
                String[] startTokens = startTime.split(":");
                String[] endTokens = endTime.split(":");
                start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTokens[0]));
                start.set(Calendar.MINUTE, Integer.parseInt(startTokens[1]));
                start.set(Calendar.SECOND, 0);
                
                end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTokens[0]));
                end.set(Calendar.MINUTE, Integer.parseInt(endTokens[1]));
                end.set(Calendar.SECOND, 0);
                
                // Both bounds are exclusive and seconds are zeroed but milliseconds are kept from
                // now. For example, with a 09:00 to 17:00 slot, 09:00:00.000 is not available
                // while 09:00:00.001 is. A slot whose end is before its start never matches.
                boolean after = cal.after(start);
                boolean before = cal.before(end);
                
                isAvailable = after && before;
                if (isAvailable) {
                    break;
                }
            }
        }
        
        Timber.d("Available check result isAvailable? :" + isAvailable);
        
        return isAvailable;
    }
    
    /**
     * Checks if two offers are the same
     * 
     * @param a first object
     * @param b second object
     * @return true if same, false otherwise
     */
    public static boolean isOfferSame(Offer a, Offer b) {
        boolean result = false;
        if (a != null && b != null) {
            final String aTrans = a.getTransactionId();
            final String bTrans = b.getTransactionId();
            // Offers are compared by transaction id only when both have one; if exactly one has an
            // id they are never the same.
            if (aTrans != null && bTrans != null) {
                result = aTrans.equals(bTrans);
            } else if (aTrans == null && bTrans == null) {
                result = a.getOfferKey().equals(b.getOfferKey());
            }
            if (result) {
                // this one is tricky, check site only if both offers contain it
                if (a.getSite() != null && b.getSite() != null) {
                    result = a.getSite().getSiteKey().equals(b.getSite().getSiteKey());
                }
            }
            
            Timber.d("Comparing:" + a.getName() + " vs " + b.getName() + " result:" + result);
            
        }
        return result;
    }
    
    /**
     * Return true if offer is saved and is in status available
     * 
     * @param offer offer to check
     * @return true if saved and available, false otherwise
     */
    public static boolean isSavedAndAvailable(Offer offer) {
        // Saved means the offer has a transaction id; a template offer without one is never saved.
        return offer != null && offer.getTransactionId() != null && OfferStatus.AVAILABLE == offer.getStatus();
    }
    
    /**
     * Tells whether the offer is in the wallet and used
     * 
     * @param offer offer to check
     * @return Returns true if saved and used, false otherwise
     */
    public static boolean isSavedAndUsed(Offer offer) {
        return offer == null ? false : offer.getTransactionId() != null && OfferStatus.USED == offer.getStatus();
    }
}
