/*
 * Carries the client-side result of validating an offer delivery: client and server status, site
 * group, validation time, rating, pod address and payload, an error code and a string attribute
 * map. Attributes can be added one at a time, either under a given key or under a key numbered by
 * the current map size. The synchronization state starts as LOCAL and changes only through its
 * setter.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.vallera.podifi.android.lib.platform.comms.SynchronizationState;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OfferDeliveryValidationResource {
    /**
     * A shared constant that callers can compare with or pass to setErrorCode; nothing in this
     * class assigns it.
     */
    public static final String ERROR_CODE_POD_ERROR = "90";
    
    public static enum ClientStatus {
        AVAILABLE, USED;
    }

    private ClientStatus clientStatus;
    private OfferStatus status;

    private String siteGroupKey;
    private Date validatedOn;
    private Rating offerRating;
    /**
     * Starts empty and mutable. Both add methods write into whatever map is current, so passing
     * null to setAttributes makes them throw.
     */
    private Map<String, String> attributes = new HashMap<String, String>();
    private String podMacAddress;
    private String podPayload;
    private String errorCode;
    private SynchronizationState synchronizationState = SynchronizationState.LOCAL;

    public OfferDeliveryValidationResource() {

    }

    /**
     * An existing key is overwritten, which leaves the map size unchanged.
     */
    public void addAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    /**
     * Appends the current size to the key: with two entries present, key "pod" and value "x" is
     * stored as "pod2". If the built key already exists, its old value is replaced and the size
     * stays the same, so the next call reuses that number.
     */
    public void addSequentialAttributeValue(String key, String value) {
        this.attributes.put(key + attributes.size(), value);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public ClientStatus getClientStatus() {
        return this.clientStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Rating getOfferRating() {
        return offerRating;
    }

    public String getPodMacAddress() {
        return this.podMacAddress;
    }

    public String getPodPayload() {
        return podPayload;
    }

    public String getSiteGroupKey() {
        return siteGroupKey;
    }

    public OfferStatus getStatus() {
        return status;
    }

    public SynchronizationState getSynchronizationState() {
        return synchronizationState;
    }

    public Date getValidatedOn() {
        return validatedOn;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setClientStatus(ClientStatus offerClientStatus) {
        this.clientStatus = offerClientStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setOfferRating(Rating offerRating) {
        this.offerRating = offerRating;
    }

    public void setPodMacAddress(String podMacAddress) {
        this.podMacAddress = podMacAddress;
    }

    public void setPodPayload(String podPayload) {
        this.podPayload = podPayload;
    }

    public void setSiteGroupKey(String siteGroupKey) {
        this.siteGroupKey = siteGroupKey;
    }

    public void setStatus(OfferStatus status) {
        this.status = status;
    }

    public void setSynchronizationState(SynchronizationState synchronizationState) {
        this.synchronizationState = synchronizationState;
    }

    public void setValidatedOn(Date validatedOn) {
        this.validatedOn = validatedOn;
    }
}
