/*
 * Records locally that a reward tier of a loyalty scheme has been collected. onCall looks up the
 * scheme's balance in the wallet held by the database handler. Only if that balance exists does it
 * write a new REWARD loyalty event, carrying the tier's point value and the current time, and then
 * send a SUCCESS message. A missing wallet or balance goes through onFailure, which sends a FAILED
 * message with the same scheme and tier, and the call returns false.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.common.util.PodifiResource;
import com.vallera.podifi.android.lib.common.util.PodifiResources;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventType;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

import java.util.Date;
import java.util.List;

public class CollectLoyaltyRewardCommand extends BaseCommand<CollectLoyaltyRewardMessage, Boolean> {

    /**
     * Scheme and tier are echoed in every message, so receivers can match the result to their
     * request.
     */
    private final LoyaltyScheme scheme;
    private final RewardTier rewardTier;

    public CollectLoyaltyRewardCommand(DatabaseHandler dbHandler, LoyaltyScheme scheme, RewardTier rewardTier) {
        super(dbHandler);
        this.scheme = scheme;
        this.rewardTier = rewardTier;
    }

    @Override
    public void onFailure() {
        sendMessage(new CollectLoyaltyRewardMessage(CollectLoyaltyRewardMessage.Type.FAILED, scheme, rewardTier));
    }

    @Override
    public Boolean onCall() throws Exception {
        // get scheme resource
        List<PodifiResource> wallet = PodifiResources.get(dbHandler.getWallet());
        // A null wallet ends the command before anything is written.
        if (wallet == null) {
            onFailure();
            return false;
        }
        LoyaltySchemeBalanceResource balance = null;
        for (PodifiResource item : wallet) {
            // The balance is matched by the scheme's key, and the first match wins.
            if (item.isLoyaltySchemeBalance() && item.getKey().equals(scheme.getLoyaltySchemeKey())) {
                balance = (LoyaltySchemeBalanceResource) item.getResource();
                break;
            }
        }
        // The balance only serves as an existence check; its points are not changed here.
        if (balance == null) {
            onFailure();
            return false;
        }

        LoyaltyEventResource event = new LoyaltyEventResource();
        event.setLoyaltySchemeKey(scheme.getLoyaltySchemeKey());
        event.setClientStatus(LoyaltyEventResource.ClientStatus.SUCCESS);
        event.setType(LoyaltyEventType.REWARD);
        event.setValidatedOn(new Date());
        // The event's points equal the tier's value, so a tier worth 50 writes an event with 50
        // points.
        event.setPoints(rewardTier.getPointValue());
        // The event is written before the SUCCESS message, so if update throws, no success is
        // reported from here.
        dbHandler.update(event);

        sendMessage(new CollectLoyaltyRewardMessage(CollectLoyaltyRewardMessage.Type.SUCCESS, scheme, rewardTier));
        return true;
    }
}
