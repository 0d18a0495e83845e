/*
 * Carries one wallet entry parsed from JSON. Both kinds of entry share this one class, so the
 * fields that belong to the other kind are left at their defaults.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceStampCollectionResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;

import java.util.Date;
import java.util.List;

/**
 * One wallet entry as the platform returns it when an offer is issued (offer, voucher code,
 * expiry, balance) or a loyalty scheme is joined (scheme, type, points and stamps).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletResource {
    public String itemId;
    public String type;
    public OfferResource offer;
    public String voucherCode;
    public Date voucherExpiry;
    public String passbookUrl;
    /**
     * A missing verificationRequired reads as false, because the field is a primitive boolean.
     */
    public boolean verificationRequired;
    /**
     * Boxed, so an entry without a balance keeps null rather than 0.0.
     */
    public Double balance;
    public LoyaltySchemeResource loyaltyScheme;
    /**
     * Primitive, so a missing pointsTotal reads as 0, the same as a real zero.
     */
    public int pointsTotal;
    public List<LoyaltySchemeBalanceStampCollectionResource> stampCollection;
}
