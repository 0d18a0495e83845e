/*
 * Deletes an offer and reports it back with status DELETED. onCall looks up the local delivery
 * record by the offer's transaction id. If the record is found, it deletes the offer on the
 * platform, removes the local record and reports the converted delivery. If it is not found, no
 * platform call is made: the caller's offer is wrapped in DeletedOffer and still reported as
 * SUCCESS. A null offer yields FAILED and false. A connection failure is reported with its own
 * FAILED_NO_CONNECTION type.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class DeleteOfferCommand extends BaseCommand<DeleteOfferMessage, Boolean> {

    private final Offer offer;
    private final PlatformClientUtils platformClientUtils;

    public DeleteOfferCommand(DatabaseHandler dbHandler, PlatformClientUtils platformClientUtils, Offer offer) {
        super(dbHandler, true, true);
        this.offer = offer;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new DeleteOfferMessage(DeleteOfferMessage.Type.FAILED_NO_CONNECTION, offer));
    }

    @Override
    public void onFailure() {
        sendMessage(new DeleteOfferMessage(DeleteOfferMessage.Type.FAILED, offer));
    }

    @Override
    public Boolean onCall() throws Exception {

        Offer offer1 = null;
        // With a null offer, offer1 stays null, so the message below is FAILED and the call
        // returns false.
        if(offer != null) {
            OfferDeliveryResource delivery = dbHandler.getOfferProvider().getOffer(offer.getTransactionId());
            if(delivery != null) {
                Timber.d("Starting to delete offer with status:" + delivery.getStatus());
                // The platform deletion runs before the local removal, so if it throws, the local
                // record stays in place.
                platformClientUtils.deleteOffer(platformClientUtils.getPodifiClient(), consumer, delivery.getTransactionId());
                dbHandler.remove(delivery);
                // The status is set on the in-memory delivery after removal, so the converted
                // Offer reports DELETED.
                delivery.setStatus(OfferStatus.DELETED);
                offer1 = ResourceUtils.convertToOffer(delivery);
            } else {
                Timber.d("Could not find offer with the provided transaction id for deletion");
                // No platform call happens on this branch, yet the outcome still counts as
                // SUCCESS.
                offer1 = new DeletedOffer(offer);
            }
        }
        // SUCCESS is sent whenever offer1 was produced, which covers both the found and the
        // not-found branch.
        sendMessage(new DeleteOfferMessage((offer1 != null) ? DeleteOfferMessage.Type.SUCCESS : DeleteOfferMessage.Type.FAILED, offer1));
        return offer1 != null;
    }

    /**
     * A delegating wrapper that forwards every getter to the wrapped offer except getStatus, which
     * always answers DELETED.
     */
    public static class DeletedOffer implements Offer {

        /**
         * Every getter dereferences this field; the only construction in this command passes an
         * offer already checked for null.
         */
        private final Offer offer;

        public DeletedOffer(Offer offer) {
            this.offer = offer;
        }

        @Override
        public boolean getAdvert() {
            return offer.getAdvert();
        }

        @Override
        public Double getAmount() {
            return offer.getAmount();
        }

        @Override
        public OfferAvailabilities getAvailability() {
            return offer.getAvailability();
        }

        @Override
        public Double getBalance() {
            return offer.getBalance();
        }

        @Override
        public Map<String, Blackout> getBlackouts() {
            return offer.getBlackouts();
        }

        @Override
        public String getCode() {
            return offer.getCode();
        }

        @Override
        public Date getCreatedOn() {
            return offer.getCreatedOn();
        }

        @Override
        public String getCurrencyCode() {
            return offer.getCurrencyCode();
        }

        @Override
        public String getDescription() {
            return offer.getDescription();
        }

        @Override
        public Date getEnd() {
            return offer.getEnd();
        }

        @Override
        public String getImageUri() {
            return offer.getImageUri();
        }

        @Override
        public Location getLocation() {
            return offer.getLocation();
        }

        @Override
        public List<Location> getLocations() { return offer.getLocations(); }

        @Override
        public String getName() {
            return offer.getName();
        }

        @Override
        public String getOfferKey() {
            return offer.getOfferKey();
        }

        @Override
        public Rating getOfferRating() {
            return offer.getOfferRating();
        }

        @Override
        public String getPassbookUrl() {
            return offer.getPassbookUrl();
        }

        @Override
        public Date getPublishedOn() {
            return offer.getPublishedOn();
        }

        @Override
        public Site getSite() {
            return offer.getSite();
        }

        @Override
        public List<String> getSiteGroups() {
            return offer.getSiteGroups();
        }

        @Override
        public Date getStart() {
            return offer.getStart();
        }

        /**
         * This is the only getter that does not delegate, so the caller's original status is
         * hidden.
         */
        @Override
        public OfferStatus getStatus() {
            return OfferStatus.DELETED;
        }

        @Override
        public List<Tag> getTags() {
            return offer.getTags();
        }

        @Override
        public TermsAndConditions getTermsAndConditions() {
            return offer.getTermsAndConditions();
        }

        @Override
        public String getTimeZone() {
            return offer.getTimeZone();
        }

        @Override
        public String getTransactionId() {
            // The transaction id is forwarded unchanged, so receivers can match this result to the
            // offer they asked to delete.
            return offer.getTransactionId();
        }

        @Override
        public boolean getVerificationRequired() {
            return offer.getVerificationRequired();
        }

        @Override
        public boolean isGiftCard() {
            return offer.isGiftCard();
        }

        @Override
        public boolean isMultiple() {
            return offer.isMultiple();
        }

        @Override
        public boolean isRewardOffer() {
            return offer.isRewardOffer();
        }

        @Override
        public boolean isWithdrawn() {
            return offer.isWithdrawn();
        }
    }
}
