/*
 * The factory that builds each SDK command from one shared set of collaborators. The constructor
 * makes a single PlatformClientUtils over a new PlatformClient, the configuration and the location
 * finder, and every command that talks to the platform gets that same instance. The database
 * handler and the context are passed through unchanged. Each method returns a new command that has
 * not run; running it and listening for its message are left to the caller. The issue-offer and
 * logout commands get a sync command built here, so they use the same collaborators.
 */
package com.vallera.podifi.android.lib.command;

import android.content.Context;

import com.vallera.podifi.android.lib.command.impl.CheckBeaconCommand;
import com.vallera.podifi.android.lib.command.impl.CollectLoyaltyRewardCommand;
import com.vallera.podifi.android.lib.command.impl.CreateInviteCommand;
import com.vallera.podifi.android.lib.command.impl.DeleteInviteCommand;
import com.vallera.podifi.android.lib.command.impl.DeleteOfferCommand;
import com.vallera.podifi.android.lib.command.impl.DwellTimeCommand;
import com.vallera.podifi.android.lib.command.impl.GetGalvibexTokenCommand;
import com.vallera.podifi.android.lib.command.impl.GetHeroImagePayloadCommand;
import com.vallera.podifi.android.lib.command.impl.HandlePushCommand;
import com.vallera.podifi.android.lib.command.impl.IssueLoyaltySchemeCommand;
import com.vallera.podifi.android.lib.command.impl.IssueOfferCommand;
import com.vallera.podifi.android.lib.command.impl.LoadConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.LoginCommand;
import com.vallera.podifi.android.lib.command.impl.LogoutCommand;
import com.vallera.podifi.android.lib.command.impl.PasswordChangeCommand;
import com.vallera.podifi.android.lib.command.impl.PromotionCodeCommand;
import com.vallera.podifi.android.lib.command.impl.RedeemCommand;
import com.vallera.podifi.android.lib.command.impl.RegisterCommand;
import com.vallera.podifi.android.lib.command.impl.SearchCommand;
import com.vallera.podifi.android.lib.command.impl.SyncWithServerCommand;
import com.vallera.podifi.android.lib.command.impl.UpdateConsumerCommand;
import com.vallera.podifi.android.lib.command.impl.UploadFileCommand;
import com.vallera.podifi.android.lib.command.impl.VerifyUserCommand;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClient;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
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
import com.vallera.podifi.android.sdk.message.LoadConsumerMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.UploadFileMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Search;

import java.util.Set;

/**
 * Builds the SDK's commands. They share one platform client, the local store, the configuration
 * and the location finder.
 */
public class PodifiCommandFactory {

    /**
     * Passed only to commands that take a Context: beacon checks, login, register, consumer
     * updates, dwell-time reports and syncs.
     */
    private final Context context;
    private final DatabaseHandler dbHandler;
    private final LocationFinder locationFinder;
    /**
     * Built once in the constructor. The configuration and the platform client are reached only
     * through it, so no command is handed them directly.
     */
    private final PlatformClientUtils clientUtils;

    public PodifiCommandFactory(Context context, DatabaseHandler dbHandler, PodifiSdkConfiguration configuration, LocationFinder locationFinder) {
        this.context = context;
        this.dbHandler = dbHandler;
        this.locationFinder = locationFinder;
        // The location finder goes both into the client utilities and straight into some commands,
        // so all of them read the same location source.
        this.clientUtils = new PlatformClientUtils(new PlatformClient(), configuration, locationFinder);
    }

    public PodifiCommand<?, UploadFileMessage> newUploadFileCommand(byte[] data, String contentType) {
        // The command receives the caller's array itself, not a copy, so the bytes must not change
        // before it runs.
        return new UploadFileCommand(dbHandler, clientUtils, data, contentType);
    }

    public PodifiCommand<?, CheckBeaconMessage> newCheckBeaconCommand(Beacon beacon) {
        return new CheckBeaconCommand(context, dbHandler, clientUtils, beacon);
    }

    public PodifiCommand<?, CollectLoyaltyRewardMessage> newCollectLoyaltyRewardCommand(LoyaltyScheme scheme, RewardTier rewardTier) {
        // Built without the client utilities, so this command gets only the store, the scheme and
        // the tier from here.
        return new CollectLoyaltyRewardCommand(dbHandler, scheme, rewardTier);
    }

    public PodifiCommand<?, CreateInviteMessage> newCreateInviteCommand(String name) {
        // Creating an invite needs only a name, while deleting one takes the Invite object.
        return new CreateInviteCommand(dbHandler, clientUtils, name);
    }

    public PodifiCommand<?, DeleteInviteMessage> newDeleteInviteCommand(Invite invite) {
        return new DeleteInviteCommand(dbHandler, clientUtils, invite);
    }

    public PodifiCommand<?, DeleteOfferMessage> newDeleteOfferCommand(Offer offer) {
        // Deleting takes the whole Offer object, while issuing takes only its key.
        return new DeleteOfferCommand(dbHandler, clientUtils, offer);
    }

    public PodifiCommand<?, GetGalvibexTokenMessage> newGetGalvibexTokenCommand(PodifiSdk.GalvibexTokenType type) {
        // The token type is passed through unchanged and decides which token the command asks for.
        return new GetGalvibexTokenCommand(dbHandler, clientUtils, type);
    }

    public PodifiCommand<?, GetHeroImagePayloadMessage> newGetHeroImagePayloadCommand(HeroImage heroImage, int currentBadge) {
        // Gets the location finder but no client utilities, and currentBadge is passed on
        // unchanged.
        return new GetHeroImagePayloadCommand(dbHandler, locationFinder, heroImage, currentBadge);
    }

    public PodifiCommand<?, HandlePushMessage> newHandlePushCommand(PushMessage pushMessage) {
        // Built from the store and the push message only.
        return new HandlePushCommand(dbHandler, pushMessage);
    }

    public PodifiCommand<?, IssueLoyaltySchemeMessage> newIssueLoyaltySchemeBalanceCommand(LoyaltySchemeResource scheme) {
        // The argument order differs from most constructors here: client utilities come first,
        // then the store, the scheme and the location finder.
        return new IssueLoyaltySchemeCommand(clientUtils, dbHandler, scheme, locationFinder);
    }

    /**
     * When the platform says the offer is already issued, the wallet is synced and the issue
     * tried once more.
     */
    public PodifiCommand<?, IssueOfferMessage> newIssueOfferCommand(String offerKey) {
        // The sync is limited to SEARCH_WALLET and built eagerly, so each issue command carries
        // its own sync command even when no retry happens.
        return new IssueOfferCommand(locationFinder, offerKey, clientUtils, dbHandler,
                newSyncWithServerCommand(SyncWithServerCommand.SyncTypes.SEARCH_WALLET));
    }

    public PodifiCommand<?, LoadConsumerMessage> newConsumerLoadCommand() {
        // Receives only the store, so it gets no client utilities from here.
        return new LoadConsumerCommand(dbHandler);
    }

    public PodifiCommand<?, LoginConsumerMessage> newLoginCommand(ConsumerResource consumer) {
        // This overload and the next build the same command type: one from a consumer resource,
        // the other from an access token resource.
        return new LoginCommand(context, consumer, clientUtils, dbHandler);
    }

    public PodifiCommand<?, LoginConsumerMessage> newLoginCommand(AccessTokenResource accessToken) {
        return new LoginCommand(context, accessToken, clientUtils, dbHandler);
    }

    /**
     * With sync, the loyalty events not yet sent go to the platform before the local data is
     * cleared, and a failed sync keeps the consumer logged in.
     */
    public PodifiCommand<?, LogoutConsumerMessage> newLogoutCommand(boolean withSync) {
        // The sync covers only LOYALTY_EVENTS. Without sync, the command gets null where the sync
        // command would go.
        return new LogoutCommand(withSync ? newSyncWithServerCommand(SyncWithServerCommand.SyncTypes.LOYALTY_EVENTS) : null, dbHandler);
    }

    public PodifiCommand<?, PromotionCodeResultMessage> newPromotionCodeCommand(String promotionCode) {
        return new PromotionCodeCommand(dbHandler, clientUtils, promotionCode);
    }

    public PodifiCommand<?, RedemptionResultMessage> newRedeemCommand(Redemption redemption) {
        // The redemption is passed on as given, and the outcome comes back as a
        // RedemptionResultMessage.
        return new RedeemCommand(dbHandler, clientUtils, redemption);
    }

    public PodifiCommand<?, RegisterConsumerMessage> newRegisterCommand(ConsumerResource consumer) {
        // Registering takes the context and the shared collaborators, in the same order as login.
        return new RegisterCommand(context, consumer, clientUtils, dbHandler);
    }

    public PodifiCommand<?, DwellTimeMessage> newReportDwellTimeCommand(DwellTime dwellTime) {
        // The dwell-time report takes the context, like the beacon check.
        return new DwellTimeCommand(context, dbHandler, clientUtils, dwellTime);
    }

    public PodifiCommand<?, PasswordChangeMessage> newResetConsumerPasswordReset(String username) {
        // The first stage of a password reset, GET_LINK, sends only the username.
        return new PasswordChangeCommand(dbHandler, clientUtils, PasswordChangeCommand.Stage.GET_LINK, username);
    }

    public PodifiCommand<?, PasswordChangeMessage> newResetConsumerPasswordComplete(String username, String password, String token) {
        // The second stage, SET_PASSWORD, adds the new password and a token to the username.
        return new PasswordChangeCommand(dbHandler, clientUtils, PasswordChangeCommand.Stage.SET_PASSWORD, username, password, token);
    }

    public PodifiCommand<?, SearchResultMessage> newSearchCommand(Search search) {
        // The search object is passed on unchanged, and the results come back as a
        // SearchResultMessage.
        return new SearchCommand(dbHandler, clientUtils, search);
    }

    public PodifiCommand<?, SyncWithServerMessage> newSynchronizeCommand(Set<SyncWithServerCommand.SyncType> syncTypes) {
        // A public entry over the private builder, typed as PodifiCommand so callers need not use
        // SyncWithServerCommand directly. The set is passed on as given, even when empty.
        return newSyncWithServerCommand(syncTypes);
    }

    public PodifiCommand<?, UpdateConsumerMessage> newUpdateConsumerCommand(ConsumerResource consumer) {
        // Updating the consumer takes the same arguments as registering.
        return new UpdateConsumerCommand(context, consumer, clientUtils, dbHandler);
    }

    public PodifiCommand<?, VerifyConsumerMessage> newVerifyConsumerWithEmail(String email) {
        // Three stages share one command type. EMAIL and TOKEN pass null for the country code, and
        // only PHONE_NUMBER sends one.
        return new VerifyUserCommand(dbHandler, VerifyUserCommand.Stage.EMAIL, clientUtils, email, null);
    }

    public PodifiCommand<?, VerifyConsumerMessage> newVerifyConsumerWithToken(String token) {
        // The token goes in the same argument slot that the email stage uses.
        return new VerifyUserCommand(dbHandler, VerifyUserCommand.Stage.TOKEN, clientUtils, token, null);
    }

    public PodifiCommand<?, VerifyConsumerMessage> newVerifyConsumerWithNumber(String number, String countryCode) {
        // countryCode fills the last slot, which the other two stages leave null.
        return new VerifyUserCommand(dbHandler, VerifyUserCommand.Stage.PHONE_NUMBER, clientUtils, number, countryCode);
    }

    /**
     * The one place where sync commands are built, used by the public sync method and by the
     * issue-offer and logout commands. Every sync therefore shares the context, client utilities,
     * store and location finder.
     */
    private SyncWithServerCommand newSyncWithServerCommand(Set<SyncWithServerCommand.SyncType> syncTypes) {
        return new SyncWithServerCommand(context, clientUtils, dbHandler, locationFinder, syncTypes);
    }
}
