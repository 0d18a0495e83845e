/*
 * Maps a consumer's balance on one scheme. Jackson can fill it from JSON, reading each stamp slot
 * as a LoyaltySchemeBalanceStampCollectionResource, or the WalletResource constructor can build it
 * from a wallet entry. It links to its LoyaltySchemeResource, whose key toString prints, and it is
 * Serializable together with that scheme.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's balance on a loyalty scheme, a wallet entry of "type" STAMP or POINT.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltySchemeBalanceResource implements LoyaltySchemeBalance, Serializable {

    private static final long serialVersionUID = 1L;

    private String transactionId;
    private String type;
    private String consumerKey;
    private LoyaltySchemeResource loyaltyScheme;
    private int pointsTotal;
    /**
     * The list is typed by the interface, so contentAs names the concrete class Jackson must
     * create for each slot.
     */
    @JsonDeserialize(contentAs = LoyaltySchemeBalanceStampCollectionResource.class)
    private List<LoyaltySchemeBalanceStampCollection> stampCollection;
    private String passbookUrl;

    public LoyaltySchemeBalanceResource() {
    }

    /**
     * The balance a joined scheme starts with.
     */
    public LoyaltySchemeBalanceResource(WalletResource wr) {
        // wr must not be null, since its fields are read directly. The wallet entry's itemId
        // becomes the transaction id, and consumerKey is not taken from the wallet, so it stays
        // null.
        this.transactionId = wr.itemId;
        this.type = wr.type;
        this.loyaltyScheme = wr.loyaltyScheme;
        this.pointsTotal = wr.pointsTotal;
        this.passbookUrl = wr.passbookUrl;
        // The stamp list is copied into a new ArrayList, so later adds to or removals from the
        // wallet's list leave this balance unchanged, while the slot objects themselves are
        // shared. A null list stays null.
        if (wr.stampCollection != null) {
            this.stampCollection = new ArrayList<LoyaltySchemeBalanceStampCollection>(wr.stampCollection);
        }
    }

    @Override public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getConsumerKey() { return consumerKey; }
    public void setConsumerKey(String consumerKey) { this.consumerKey = consumerKey; }
    public LoyaltySchemeResource getLoyaltyScheme() { return loyaltyScheme; }
    public void setLoyaltyScheme(LoyaltySchemeResource loyaltyScheme) { this.loyaltyScheme = loyaltyScheme; }
    @Override public int getPointsTotal() { return pointsTotal; }
    public void setPointsTotal(int pointsTotal) { this.pointsTotal = pointsTotal; }
    @Override public List<LoyaltySchemeBalanceStampCollection> getStampCollection() { return stampCollection; }
    public void setStampCollection(List<LoyaltySchemeBalanceStampCollection> stampCollection) { this.stampCollection = stampCollection; }
    @Override public String getPassbookUrl() { return passbookUrl; }
    public void setPassbookUrl(String passbookUrl) { this.passbookUrl = passbookUrl; }

    @Override
    public String toString() {
        // Guards against a missing scheme, printing "scheme=null" instead of throwing.
        return "LoyaltySchemeBalance [" + transactionId + " scheme=" + (loyaltyScheme != null ? loyaltyScheme.getLoyaltySchemeKey() : null)
                + " points=" + pointsTotal + "]";
    }
}
