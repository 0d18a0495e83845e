/*
 * Describes one offer delivery: its status, the offer it refers to, keys for user, site group and
 * pod, timestamps, location, payloads and a string attribute map, all exposed through plain
 * getters and setters. Two constructors build an instance from another source. One copies an
 * existing delivery. The other turns a wallet entry into an available delivery and writes the
 * wallet's voucher code and expiry into the wallet's offer object. toString reads the offer's
 * name, so the offer must be set before it is called.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.vallera.podifi.android.lib.resource.BaseResource;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OfferDeliveryBaseResource extends BaseResource {

    private OfferStatus status;
    private String type;
    private String transactionId;
    private OfferResource offer;
    private String userKey;

    private String siteGroupKey;
    private String podKey;

    private Date validatedOn;
    private Date createdOn;
    private Rating offerRating;
    /**
     * Starts as an empty mutable map so callers can put entries without a null check;
     * setAttributes can replace it with any map, including null.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    private String serverPayload;

    private Double latitude;
    private Double longitude;
    private String errorCode;

    private String podPayload;
    private String passbookUrl;
    /**
     * Primitive, so it is false for instances built with the no-argument constructor, while the
     * boxed Double fields start as null.
     */
    private boolean verificationRequired;

    private Double balance;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public Double getBalance() {
        return this.balance;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public OfferResource getOffer() {
        return offer;
    }

    public Rating getOfferRating() {
        return offerRating;
    }

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public String getPodKey() {
        return podKey;
    }

    public String getPodPayload() {
        return podPayload;
    }

    public String getServerPayload() {
        return serverPayload;
    }

    public String getSiteGroupKey() {
        return siteGroupKey;
    }

    public OfferStatus getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return this.type;
    }

    public String getUserKey() {
        return userKey;
    }

    public Date getValidatedOn() {
        return validatedOn;
    }

    public boolean getVerificationRequired() {
        return this.verificationRequired;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOffer(OfferResource offer) {
        this.offer = offer;
    }

    public void setOfferRating(Rating offerRating) {
        this.offerRating = offerRating;
    }

    public void setPassbookUrl(String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public void setPodKey(String podKey) {
        this.podKey = podKey;
    }

    public void setPodPayload(String podPayload) {
        this.podPayload = podPayload;
    }

    public void setServerPayload(String serverPayload) {
        this.serverPayload = serverPayload;
    }

    public void setSiteGroupKey(String siteGroupKey) {
        this.siteGroupKey = siteGroupKey;
    }

    public void setStatus(OfferStatus status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setValidatedOn(Date validatedOn) {
        this.validatedOn = validatedOn;
    }

    public void setVerificationRequired(boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    /**
     * For an offer named Coffee and transaction id tx1 this yields "OfferDelivery name:Coffee
     * (tx1)". A null transactionId prints as "null", but a null offer makes offer.getName() throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OfferDelivery").append(" name:");
        sb.append(offer.getName());
        sb.append(" (");
        sb.append(transactionId);
        sb.append(")");
        return sb.toString();
    }

    public OfferDeliveryBaseResource() {

    }

    /**
     * Copies a delivery field by field. The offer, rating and Date objects are shared with the
     * source, while the attribute map gets a fresh HashMap, so later puts on one map don't show up
     * in the other. Latitude, longitude and errorCode are not copied and stay null. The source and
     * its attribute map must be non-null, or the isEmpty call throws.
     */
    public OfferDeliveryBaseResource(OfferDeliveryBaseResource or) {
        this.transactionId = or.transactionId;
        this.status = or.status;
        this.userKey = or.userKey;
        this.offer = or.offer;
        this.siteGroupKey = or.siteGroupKey;
        this.podKey = or.podKey;
        this.validatedOn = or.validatedOn;
        this.createdOn = or.createdOn;
        this.offerRating = or.offerRating;

        this.attributes = new HashMap<String, String>();
        // Skipping putAll for an empty source gives the same result, since the new map simply
        // stays empty.
        if (!or.attributes.isEmpty()) {
            this.attributes.putAll(or.attributes);
        }

        this.serverPayload = or.serverPayload;

        this.podPayload = or.podPayload;
        this.passbookUrl = or.passbookUrl;
        this.verificationRequired = or.verificationRequired;

        this.type = or.type;
        this.balance = or.balance;
    }

    /**
     * The offer is taken from the wallet entry by reference, not copied, so the setCode and setEnd
     * calls below also change wr.offer. wr.offer must be non-null, or setCode throws.
     */
    public OfferDeliveryBaseResource(WalletResource wr) {
        this.offer = wr.offer;
        // A delivery built from a wallet entry always starts as AVAILABLE, whatever the wallet
        // data holds.
        this.status = OfferStatus.AVAILABLE;
        this.offer.setCode(wr.voucherCode);
        this.transactionId = wr.itemId;
        this.passbookUrl = wr.passbookUrl;
        this.verificationRequired = wr.verificationRequired;
        // A null expiry leaves the offer's existing end date in place rather than clearing it.
        if (wr.voucherExpiry != null) {
            offer.setEnd(wr.voucherExpiry);
        }

        // Reads the offer's type string once, so a later setType on the offer does not update this
        // field.
        this.type = offer.getType();

        this.balance = wr.balance;
    }

}
