/*
 * Holds one loyalty event recorded on the device: its scheme key, kind, outcome, validation time
 * and points, ready for Jackson. Unknown JSON properties are skipped when it is read.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A loyalty event made on the device (e.g. a collected reward), kept until the platform has it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltyEventResource {

    /**
     * Whether the event succeeded on the device.
     */
    public enum ClientStatus {
        SUCCESS,
        FAILED
    }

    private String loyaltySchemeKey;
    private ClientStatus clientStatus;
    private LoyaltyEventType type;
    private Date validatedOn;
    /**
     * Primitive, so an event read without "points" carries 0.
     */
    private int points;

    /**
     * No-argument constructor for Jackson; every field starts null except points, which starts at
     * 0.
     */
    public LoyaltyEventResource() {
    }

    public String getLoyaltySchemeKey() { return loyaltySchemeKey; }
    public void setLoyaltySchemeKey(String loyaltySchemeKey) { this.loyaltySchemeKey = loyaltySchemeKey; }
    public ClientStatus getClientStatus() { return clientStatus; }
    public void setClientStatus(ClientStatus clientStatus) { this.clientStatus = clientStatus; }
    public LoyaltyEventType getType() { return type; }
    public void setType(LoyaltyEventType type) { this.type = type; }
    public Date getValidatedOn() { return validatedOn; }
    public void setValidatedOn(Date validatedOn) { this.validatedOn = validatedOn; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }

    @Override
    public String toString() {
        // Leaves out clientStatus, so a succeeded event and a failed event that match in every
        // other field print alike.
        return "LoyaltyEvent [scheme=" + loyaltySchemeKey + ", type=" + type + ", points=" + points + ", validatedOn=" + validatedOn + "]";
    }
}
