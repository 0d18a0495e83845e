/*
 * Applies an incoming push message to local data, according to its action string. OFFER_USED
 * removes the offer delivery keyed by the message's resource. STAMP_COLLECTED sets the matching
 * loyalty balance's points total, marks the stamp collection for the given site as collected and
 * stores the balance again. Any other action, including NEW_OFFER and NEW_STAMPCARD, changes
 * nothing and reports SUCCESS. A missing offer sends FAILED and returns false. A missing wallet or
 * balance goes through onFailure and returns early.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.common.util.PodifiResource;
import com.vallera.podifi.android.lib.common.util.PodifiResources;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceStampCollectionResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.PushMessage;

import java.util.List;

import timber.log.Timber;

public class HandlePushCommand extends BaseCommand<HandlePushMessage, Boolean> {

    private final PushMessage message;

    public HandlePushCommand(DatabaseHandler dbHandler, PushMessage message) {
        super(dbHandler);
        this.message = message;
    }

    @Override
    public void onFailure() {
        sendMessage(new HandlePushMessage(HandlePushMessage.Type.FAILED, message));
    }

    @Override
    public Boolean onCall() throws Exception {
        String resourceKey = this.message.getResource();
        // This stays true unless the offer for OFFER_USED is missing, so unrecognized actions
        // count as fulfilled.
        boolean fulfilled = true;

        // Actions are compared by enum name, so the string must match exactly, for example
        // "OFFER_USED". A null action matches no branch.
        if (PushAction.OFFER_USED.name().equals(this.message.getAction())) {
            // the offer has been used, remove it locally
            OfferDeliveryResource delivery = dbHandler.getOfferProvider().getOffer(resourceKey);
            if (delivery != null) {
                Timber.d("Removing offer with key:"+delivery.getTransactionId());
                dbHandler.remove(delivery);
            } else {
                Timber.w("Handling push, offer not found for resource:"+resourceKey);
                fulfilled = false;
            }
        } else if (PushAction.STAMP_COLLECTED.name().equals(this.message.getAction())) {

            List<PodifiResource> wallet = PodifiResources.get(dbHandler.getWallet());
            if (wallet == null) {
                // Returning here skips the final sendMessage, so only the one FAILED message is
                // sent.
                onFailure();
                return false;
            }
            LoyaltySchemeBalanceResource balance = null;
            for (PodifiResource item : wallet) {
                // resourceKey is the balance's key here, while for OFFER_USED it is an offer's
                // transaction key.
                if (item.isLoyaltySchemeBalance() && item.getKey().equals(resourceKey)) {
                    balance = (LoyaltySchemeBalanceResource) item.getResource();
                    break;
                }
            }
            if (balance == null) {
                onFailure();
                return false;
            }

            // Integer.parseInt throws NumberFormatException if pointsTotal is missing or not
            // numeric, and it does so before anything is stored.
            balance.setPointsTotal(Integer.parseInt(this.message.getString("pointsTotal")));
            String siteKey = this.message.getString("siteKey");
            List<LoyaltySchemeBalanceStampCollection> stamps = balance.getStampCollection();
            if (stamps != null) {
                for (LoyaltySchemeBalanceStampCollection collection : stamps) {
                    // Only the first collection whose site matches siteKey is marked as collected.
                    if (collection.getSite().getSiteKey().equals(siteKey)) {
                        ((LoyaltySchemeBalanceStampCollectionResource) collection).setCollected(true);
                        Timber.d("Updated stamp collection with site key:"+siteKey+" to be collected");
                        break;
                    }
                }
            }

            // The balance is removed first and then written back through update, carrying the new
            // total and stamp state.
            dbHandler.remove(balance);
            dbHandler.update(balance);
        }
        sendMessage(new HandlePushMessage(fulfilled ? HandlePushMessage.Type.SUCCESS : HandlePushMessage.Type.FAILED, this.message));
        return fulfilled;
    }

    /**
     * Action names are matched against the push message's action string; only OFFER_USED and
     * STAMP_COLLECTED have handling in onCall.
     */
    public enum PushAction {
        OFFER_USED,
        STAMP_COLLECTED,
        NEW_OFFER,
        NEW_STAMPCARD
    }
}
