/*
 * Defines the SDK's calls as methods that return nothing. Each takes a MessageListener typed to
 * one result message class, plus the model object it acts on. The caller learns the outcome only
 * from that message's Type and its errorMessage. getConsumer is the one call that answers
 * directly. LocationProvider and GalvibexTokenType are the only helper types declared here.
 */
package com.vallera.podifi.android.sdk;

import android.location.Location;

import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.GetGalvibexTokenMessage;
import com.vallera.podifi.android.sdk.message.GetHeroImagePayloadMessage;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Search;

/**
 * The SDK's API. Each call runs in the background and reports its result, once, to the listener
 * it was given; get one from {@link PodifiSdkFactory}.
 */
public interface PodifiSdk {

    /**
     * Gives the SDK the device's last known location whenever a request needs it.
     */
    interface LocationProvider {
        Location getLocation();
    }

    /**
     * CLIENT asks the platform for a fresh client token, USER for the consumer's token.
     */
    enum GalvibexTokenType {
        CLIENT,
        USER
    }

    /**
     * Marked deprecated, so callers get compiler warnings; its result still arrives as a
     * CheckBeaconMessage carrying the beacon.
     */
    @Deprecated
    void checkBeacon(MessageListener<CheckBeaconMessage> listener, Beacon beacon);

    /**
     * The result echoes back both the scheme and the tier, so one listener can tell several
     * collections apart; its Type has only SUCCESS and FAILED.
     */
    void collectLoyaltyReward(MessageListener<CollectLoyaltyRewardMessage> listener, LoyaltyScheme loyaltyScheme, RewardTier rewardTier);

    void createInvite(MessageListener<CreateInviteMessage> listener, String name);

    void deleteInvite(MessageListener<DeleteInviteMessage> listener, Invite invite);

    /**
     * Its result reports FAILED_NO_CONNECTION apart from FAILED, while deleteInvite's result has
     * only SUCCESS and FAILED.
     */
    void deleteOffer(MessageListener<DeleteOfferMessage> listener, Offer offer);

    /**
     * @return the logged-in consumer, or null
     */
    Consumer getConsumer();

    /**
     * type picks which token is requested; the message returns it as a GalvibexTokenResource.
     */
    void getGalvibexToken(MessageListener<GetGalvibexTokenMessage> listener, GalvibexTokenType type);

    void getHeroImagePayload(MessageListener<GetHeroImagePayloadMessage> listener, HeroImage heroImage, int currentBadge);

    void handlePush(MessageListener<HandlePushMessage> listener, PushMessage pushMessage);

    /**
     * The result tells FAILED_ALREADY_EXISTS apart from plain FAILED.
     */
    void issueLoyaltyScheme(MessageListener<IssueLoyaltySchemeMessage> listener, LoyaltyScheme loyaltyScheme);

    /**
     * The result's Type names unauthorized, already-issued and not-found cases apart from plain
     * FAILED.
     */
    void issueOffer(MessageListener<IssueOfferMessage> listener, Offer offer);

    void loginConsumer(MessageListener<LoginConsumerMessage> listener, Consumer consumer);

    /**
     * Shares LoginConsumerMessage with the Consumer overload; that Type holds both
     * FAILED_INVALID_CREDENTIALS and FAILED_INVALID_ACCESS_TOKEN.
     */
    void loginConsumer(MessageListener<LoginConsumerMessage> listener, AccessToken accessToken);

    void logoutConsumer(MessageListener<LogoutConsumerMessage> listener);

    /**
     * Refusal text comes back in the message's own message field, next to errorMessage.
     */
    void postPromotionCode(MessageListener<PromotionCodeResultMessage> listener, String promoCode);

    void redeem(MessageListener<RedemptionResultMessage> listener, Redemption redemption);

    /**
     * The result has its own FAILED_INVALID_PROMOTION_CODE case.
     */
    void registerConsumer(MessageListener<RegisterConsumerMessage> listener, Consumer consumer);

    void reportDwellTime(MessageListener<DwellTimeMessage> listener, DwellTime dwellTime);

    /**
     * The result carries only SUCCESS or FAILED, with no separate no-connection case.
     */
    void resetConsumerPassword(MessageListener<PasswordChangeMessage> listener, ConsumerPasswordReset consumerPasswordReset);

    /**
     * The listener gets the Search back alongside the SearchResult.
     */
    void search(MessageListener<SearchResultMessage> listener, Search search);

    /**
     * The result wraps a SearchResultMessage and can be FAILED_UNAUTHORIZED; syncs that the SDK
     * starts itself report to the global listener given to PodifiSdkFactory.
     */
    void syncWithServer(MessageListener<SyncWithServerMessage> listener);

    void updateConsumer(MessageListener<UpdateConsumerMessage> listener, Consumer consumer);

    void verifyConsumer(MessageListener<VerifyConsumerMessage> listener, ConsumerVerification consumerVerification);
}
