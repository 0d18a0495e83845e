/*
 * Implements the SDK facade by turning each public call into a command from the command factory,
 * attaching a listener and handing it to the executor, while reads such as the current consumer
 * come straight from the caching database handler. Many calls wrap the caller's listener in a
 * DelegatingCallback whose after hook starts a follow-up server sync once the caller has seen the
 * result; those syncs report to the global sdkListener rather than to the caller. Syncs go through
 * the executor's serial path under the tag "sync", and other commands through the plain path. When
 * lifecycle tracking is on, background and foreground events start syncs, with the
 * suppressForegroundEvents flag shared between the constructor and those callbacks. The
 * constructor ends with a full sync, and shutdown stops the executor, detaches lifecycle tracking
 * and clears the database.
 */
package com.vallera.podifi.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.lib.command.PodifiCommand;
import com.vallera.podifi.android.lib.command.PodifiCommandExecutor;
import com.vallera.podifi.android.lib.command.PodifiCommandExecutorImpl;
import com.vallera.podifi.android.lib.command.PodifiCommandFactory;
import com.vallera.podifi.android.lib.command.impl.HandlePushCommand;
import com.vallera.podifi.android.lib.command.impl.SyncWithServerCommand;
import com.vallera.podifi.android.lib.common.util.ApplicationLifecycleHelper;
import com.vallera.podifi.android.lib.common.util.ApplicationLifecycleHelperImpl;
import com.vallera.podifi.android.lib.common.util.ApplicationUtils;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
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
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.UploadFileMessage;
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

import java.io.ByteArrayOutputStream;
import java.util.Set;

import timber.log.Timber;

public class PodifiSdkImpl implements PodifiSdk {

    /**
     * Forwards each message to the wrapped listener first and only then calls after, so the caller
     * always sees a result before any follow-up work chained in an override of after is started.
     */
    public static class DelegatingCallback<T> implements MessageListener<T> {

        /**
         * The caller's listener. It is dereferenced on every message, so a null listener makes
         * onMessage throw a NullPointerException.
         */
        private final MessageListener<T> listener;

        public DelegatingCallback(MessageListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onMessage(T message) {
            Timber.v("Handling message: " + message + " for listener: " + listener);
            listener.onMessage(message);
            after(message);
        }

        /**
         * Subclasses can override this method to implement custom handling after listener was called
         * for a message. This is useful to have different post handling of listener with different message types.
         */
        public void after(T message) {
            Timber.v("Handling after message: " + message + " for listener: " + listener);
        }
    }

    /**
     * Read for the lifecycle-tracking flag, for the channel key in log lines, and passed to the
     * command factory.
     */
    private final PodifiSdkConfiguration credentials;
    /**
     * Shared with the command factory, so commands and getConsumer see the same cached data.
     * Offers are cleaned up after each background sync, and everything is cleared on shutdown.
     */
    private final DatabaseHandler dbHandler;
    private final PodifiCommandFactory commFac;
    private final PodifiCommandExecutor executor;
    /**
     * Never null after construction, because a logging fallback replaces a missing listener. It
     * receives the results of every internally started sync and automatic logout. It is
     * wildcard-typed, which is why call sites cast it to a raw MessageListener.
     */
    private final MessageListener<?> sdkListener;
    /**
     * Either the tracking implementation with background and foreground hooks, or a stub whose run
     * count is always 0; the run count is only used in a log line.
     */
    private final ApplicationLifecycleHelper lifecycleHelper;
    /**
     * Read lazily through the LocationFinder adapter, so each command asks for the location when
     * it needs it.
     */
    private final LocationProvider locationProvider;

    /**
     * While true, foreground events start no sync. It is set after the tracking helper is built
     * and reset on each background event, so the first foreground sync happens only after the app
     * has been backgrounded once.
     */
    private boolean suppressForegroundEvents = false;

    /**
     * Field assignment order matters: the final full sync needs the executor, the command factory
     * and the lifecycle helper to be assigned already, so it must stay the last step.
     */
    public PodifiSdkImpl(final Context context, final PodifiSdkConfiguration credentials, final MessageListener<?> sdkListener, final LocationProvider locationProvider) {
        Timber.d("Initializing podifiSDK with credentials:" + credentials);

        // Created before the command factory because the factory receives it.
        dbHandler = new CachingDatabaseHandler(context);
        executor = new PodifiCommandExecutorImpl();
        this.credentials = credentials;

        if (credentials.isTrackingLifecycleEvents()) {
            Timber.d("Tracking lifecycle events");

            // The anonymous subclass keeps the helper's own handling through the super calls and
            // adds a sync on each transition.
            lifecycleHelper = new ApplicationLifecycleHelperImpl(context) {
                @Override
                public void onBackground() {
                    super.onBackground();
                    Timber.d("Sdk onBackground(), channel: %s", credentials.getChannelKey());
                    // The sync result goes to the global listener, and the override of after runs
                    // cleanupOffers only after that listener has handled the result.
                    PodifiSdkImpl.this.syncWithServer(new DelegatingCallback<SyncWithServerMessage>((MessageListener) PodifiSdkImpl.this.sdkListener){
                        @Override
                        public void after(SyncWithServerMessage message) {
                            super.after(message);
                            dbHandler.cleanupOffers();
                        }
                    }, SyncWithServerCommand.SyncTypes.CONSUMER_AND_LOYALTY_EVENTS);

                    // reset suppression for new foreground event to kick in
                    suppressForegroundEvents = false;
                }

                @Override
                public void onForeground() {
                    super.onForeground();
                    // Foreground syncs request the FULL set. The first one after construction is
                    // skipped, because the constructor's own full sync has already covered it.
                    if (!suppressForegroundEvents) {
                        Timber.d("Sdk onForeground(), channel: %s", credentials.getChannelKey());
                        PodifiSdkImpl.this.syncWithServer((MessageListener) PodifiSdkImpl.this.sdkListener, SyncWithServerCommand.SyncTypes.FULL());
                    }
                }
            };

            // the constructor already runs a full sync, so foreground syncs are skipped until the app was backgrounded once
            suppressForegroundEvents = true;
        } else {
            // With tracking off, no lifecycle hooks are registered. Shutdown casts the helper only
            // when tracking is on, so this stub is never cast there.
            lifecycleHelper = new ApplicationLifecycleHelper() {
                @Override
                public int getRunCount() {
                    return 0;
                }
            };
        }

        // With no listener, results of internal syncs and automatic logouts are logged and then
        // discarded.
        if (sdkListener == null) {
            Timber.w("SDK Running in deprecated mode - no global listener!");

            this.sdkListener = new MessageListener<Object>() {
                @Override
                public void onMessage(Object message) {
                    Timber.d("Sdk GLOBAL listener fallback, cannot propagate, would handle message: " + message);
                }
            };
        } else {
            this.sdkListener = sdkListener;
        }

        this.locationProvider = locationProvider;
        // Adapts the provider to the factory's LocationFinder. It calls getLocation on every
        // request instead of caching a value, so commands get the location current at the time
        // they run.
        commFac = new PodifiCommandFactory(context, dbHandler, credentials, new LocationFinder() {
            @Override
            public Location getLastKnownLocation() {
                return locationProvider.getLocation();
            }
        });

        // The version is used only for the startup log line.
        final String version = ApplicationUtils.getSdkVersion(context);
        Timber.i("Starting podifi sdk version:" + version);

        // The initial FULL sync runs on the serial "sync" path, and its result goes to the global
        // listener.
        syncWithServer((MessageListener) this.sdkListener, SyncWithServerCommand.SyncTypes.FULL());
    }

    /**
     * Registers the listener on the command before handing it to the executor's non-serial path,
     * so the listener is attached before the command can run.
     */
    private <T, V> void exec(final MessageListener<V> listener, final PodifiCommand<T, V> command) {
        command.addMessageListener(listener);
        executor.execute(command);
    }

    /**
     * Caps the longer side at 512 and keeps the aspect ratio. For example, 1024x768 gives ratio
     * 1.333 and becomes 512x384, while 600x1200 gives ratio 0.5 and becomes 256x512. An 800x800
     * image takes the first branch and becomes 512x512. Images with both sides at or below 512
     * keep their size.
     */
    private Bitmap scaledImage(Bitmap bitmap) {
        double originWidth = bitmap.getWidth();
        double originHeight = bitmap.getHeight();

        Timber.d("scaling image, before: %sx%s", originWidth, originHeight);

        double maxSize = 512;
        double ratio = originWidth / originHeight;
        if (originWidth >= originHeight && originWidth > maxSize) {
            originWidth = maxSize;
            originHeight = originWidth / ratio;
        } else if (originHeight > maxSize) {
            originHeight = maxSize;
            originWidth = ratio * originHeight;
        }

        Timber.d("scaling image, after:%sx%s", originWidth, originHeight);

        // The cast truncates fractions: 1000x333 has ratio about 3.003, so the height is about
        // 170.5 and is passed as 170.
        return Bitmap.createScaledBitmap(bitmap, (int)originWidth, (int)originHeight, true);
    }

    /**
     * Scales the bitmap, encodes it as PNG and uploads it with the "image/png" type. The upload
     * result goes to no caller; it is only logged, and on success a CONSUMER sync reports to the
     * global listener so the consumer data is refreshed.
     */
    private void uploadImage(final Bitmap bitmap) {

        // scaled image, so it is smaller and easier to handle, 512 should be enough
        final Bitmap scaled = scaledImage(bitmap);

        // compress bitmap
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
        final byte[] imageData = stream.toByteArray();

        // Integer division rounds down, so 1500 bytes logs as 1 kB and anything under 1024 bytes
        // logs as 0.
        Timber.d("going to upload image with length: %s kB", imageData.length / 1024);

        final MessageListener<UploadFileMessage> listener = new MessageListener<UploadFileMessage>() {
            @Override
            public void onMessage(UploadFileMessage message) {
                Timber.d("upload file message result: %s", message.getType());
                if (message.getType() == UploadFileMessage.Type.SUCCESS) {
                    Timber.d("now executing upload file message");
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.CONSUMER);
                }
            }
        };


        final PodifiCommand<?, UploadFileMessage> cmd = commFac.newUploadFileCommand(imageData, "image/png");

        exec(listener, cmd);
    }

    @Override
    @Deprecated
    public void checkBeacon(final MessageListener<CheckBeaconMessage> listener, final Beacon beacon) {
        // Passes straight to the command, with no follow-up sync.
        exec(listener, commFac.newCheckBeaconCommand(beacon));
    }

    @Override
    public void collectLoyaltyReward(final MessageListener<CollectLoyaltyRewardMessage> listener, LoyaltyScheme loyaltyScheme, RewardTier rewardTier) {
        // Only on SUCCESS does a LOYALTY_EVENTS_AND_SCHEMES sync follow, after the caller's
        // listener has seen the result.
        exec(new DelegatingCallback<CollectLoyaltyRewardMessage>(listener) {
            @Override
            public void after(CollectLoyaltyRewardMessage message) {
                super.after(message);
                if (message.getType() == CollectLoyaltyRewardMessage.Type.SUCCESS) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.LOYALTY_EVENTS_AND_SCHEMES);
                }
            }
        }, commFac.newCollectLoyaltyRewardCommand(loyaltyScheme, rewardTier));
    }

    @Override
    public void createInvite(final MessageListener<CreateInviteMessage> listener, String directKey) {
        // Passes straight to the command, with no follow-up sync; the deleteInvite and deleteOffer
        // calls below behave the same way.
        exec(listener, commFac.newCreateInviteCommand(directKey));
    }

    @Override
    public void deleteInvite(final MessageListener<DeleteInviteMessage> listener, Invite invite) {
        exec(listener, commFac.newDeleteInviteCommand(invite));
    }

    @Override
    public void deleteOffer(final MessageListener<DeleteOfferMessage> listener, Offer offer) {
        exec(listener, commFac.newDeleteOfferCommand(offer));
    }

    /**
     * Reads synchronously from the database handler with no server call, so the result reflects
     * the last sync or login.
     */
    @Override
    public Consumer getConsumer() {
        return dbHandler.getConsumer();
    }

    @Override
    public void getGalvibexToken(MessageListener<GetGalvibexTokenMessage> listener, GalvibexTokenType type) {
        exec(listener, commFac.newGetGalvibexTokenCommand(type));
    }

    @Override
    public void getHeroImagePayload(MessageListener<GetHeroImagePayloadMessage> listener, HeroImage heroImage, int maxSize) {
        // maxSize is passed unchanged to the factory; no scaling happens here.
        exec(listener, commFac.newGetHeroImagePayloadCommand(heroImage, maxSize));
    }

    /**
     * @param pushMessage The push message that this SDK should handle.
     */
    @Override
    public void handlePush(final MessageListener<HandlePushMessage> listener, final PushMessage pushMessage) {
        // The follow-up depends only on the push action and not on the result type, so a
        // SEARCH_WALLET sync starts even when handling the push failed.
        exec(new DelegatingCallback<HandlePushMessage>(listener) {
            @Override
            public void after(HandlePushMessage message) {
                super.after(message);

                // Both action names match case-insensitively, so "new_offer" matches too. A null
                // action gives false from equalsIgnoreCase and starts no sync.
                if (HandlePushCommand.PushAction.NEW_OFFER.name().equalsIgnoreCase(pushMessage.getAction())
                        || HandlePushCommand.PushAction.NEW_STAMPCARD.name().equalsIgnoreCase(pushMessage.getAction())
                        ) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.SEARCH_WALLET);
                }
            }
        }, commFac.newHandlePushCommand(pushMessage));
    }

    @Override
    public void issueLoyaltyScheme(final MessageListener<IssueLoyaltySchemeMessage> listener, LoyaltyScheme loyaltyScheme) {
        // Only the scheme key is copied into the resource sent with the command.
        final LoyaltySchemeResource loyaltySchemeResource = new LoyaltySchemeResource();
        loyaltySchemeResource.setLoyaltySchemeKey(loyaltyScheme.getLoyaltySchemeKey());
        exec(listener, commFac.newIssueLoyaltySchemeBalanceCommand(loyaltySchemeResource));
    }

    @Override
    public void issueOffer(final MessageListener<IssueOfferMessage> listener, Offer offer) {
        String offerKey = offer.getOfferKey();
        // Only the offer key is sent.
        exec(listener, commFac.newIssueOfferCommand(offerKey));
    }

    public void loadConsumer(final MessageListener<LoadConsumerMessage> listener) {
        // Passes straight to the command, with no follow-up sync.
        exec(listener, commFac.newConsumerLoadCommand());
    }

    @Override
    public void loginConsumer(final MessageListener<LoginConsumerMessage> listener, Consumer consumer) {
        Timber.d("Logging in consumer with username:" + consumer);

        final ConsumerResource consumerResource = new ConsumerResource(consumer);

        // A successful login starts a sync that includes the wallet, and its result goes to the
        // global listener.
        exec(new DelegatingCallback<LoginConsumerMessage>(listener) {
            @Override
            public void after(LoginConsumerMessage message) {
                super.after(message);

                if (message.getType() == LoginConsumerMessage.Type.SUCCESS) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.SEARCH_HERO_CONFIGURATION_WELCOME_WALLET_MENU);
                }
            }
        }, commFac.newLoginCommand(consumerResource));
    }

    @Override
    public void loginConsumer(MessageListener<LoginConsumerMessage> listener, AccessToken accessToken) {
        Timber.d("Logging in consumer with access token");

        final AccessTokenResource accessTokenResource = new AccessTokenResource(accessToken);

        exec(new DelegatingCallback<LoginConsumerMessage>(listener) {
            @Override
            public void after(LoginConsumerMessage message) {
                super.after(message);

                if (message.getType() == LoginConsumerMessage.Type.SUCCESS) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.SEARCH_HERO_CONFIGURATION_WELCOME_WALLET_MENU);
                }
            }
        }, commFac.newLoginCommand(accessTokenResource));
    }

    @Override
    public void logoutConsumer(final MessageListener<LogoutConsumerMessage> listener) {
        // Passes true to the logout command, while the automatic logout after an unauthorized sync
        // passes false. On success, the follow-up sync leaves out the wallet, unlike the login
        // syncs.
        exec(new DelegatingCallback<LogoutConsumerMessage>(listener) {
            @Override
            public void after(LogoutConsumerMessage message) {
                super.after(message);

                if (sdkListener != null && message.getType() == LogoutConsumerMessage.Type.SUCCESS) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.SEARCH_HERO_CONFIGURATION_WELCOME_MENU);
                }
            }
        }, commFac.newLogoutCommand(true));
    }

    @Override
    public void postPromotionCode(final MessageListener<PromotionCodeResultMessage> listener, String promoCode) {
        exec(listener, commFac.newPromotionCodeCommand(promoCode));
    }

    @Override
    public void redeem(final MessageListener<RedemptionResultMessage> listener, @NonNull Redemption redemption) {
        // Passes straight to the command, with no follow-up sync.
        exec(listener, commFac.newRedeemCommand(redemption));
    }

    @Override
    public void registerConsumer(final MessageListener<RegisterConsumerMessage> listener, final Consumer consumer) {

        // On success, the follow-up sync is queued on the serial path first and any consumer image
        // is uploaded afterwards on the plain path. A successful upload starts a further CONSUMER
        // sync.
        final ConsumerResource consumerResource = new ConsumerResource(consumer);

        exec(new DelegatingCallback<RegisterConsumerMessage>(listener) {
            @Override
            public void after(RegisterConsumerMessage message) {
                super.after(message);
                if (message.getType() == RegisterConsumerMessage.Type.SUCCESS) {
                    syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.SEARCH_HERO_CONFIGURATION_WELCOME_WALLET_MENU);

                    final Bitmap image = consumer.getImage();
                    if (image != null) {
                        uploadImage(image);
                    }
                }
            }
        }, commFac.newRegisterCommand(consumerResource));
    }

    @Override
    public void reportDwellTime(final MessageListener<DwellTimeMessage> listener, final DwellTime dt) {

        // Passes straight to the command, with no follow-up sync.
        exec(listener, commFac.newReportDwellTimeCommand(dt));
    }

    @Override
    public void resetConsumerPassword(MessageListener<PasswordChangeMessage> listener, ConsumerPasswordReset consumerPasswordReset) {

        // The request type selects the command. If the type matches neither case, the command
        // stays null, nothing runs and the listener is never called. A null type makes the enum
        // switch throw a NullPointerException.
        PodifiCommand<?, PasswordChangeMessage> command = null;
        switch(consumerPasswordReset.getType()) {
            case RESET:
                command = commFac.newResetConsumerPasswordReset(consumerPasswordReset.getUsername());
                break;
            case COMPLETE:
                command = commFac.newResetConsumerPasswordComplete(consumerPasswordReset.getUsername(), consumerPasswordReset.getPassword(), consumerPasswordReset.getToken());
                break;
        }

        if (command != null)
            exec(listener, command);
    }

    @Override
    public void search(final MessageListener<SearchResultMessage> listener, Search search) {
        // Passes straight to the command, with no follow-up sync.
        exec(listener, commFac.newSearchCommand(search));
    }

    /**
     * The executor is shut down first, so no further commands are dispatched before the lifecycle
     * listener is removed and the database is cleared.
     */
    public void shutdown(final Context context) {
        Timber.d("SDK with credentials: %s is shutting down", credentials);

        executor.shutdown();
        Timber.d("SDK shutting down (%s), executor shutdown", credentials.getChannelKey());

        if (credentials.isTrackingLifecycleEvents()) {
            ((ApplicationLifecycleHelperImpl) lifecycleHelper).shutdown(context);
            Timber.d("SDK shutting down (%s), removed lifecycle listener", credentials.getChannelKey());
        }

        dbHandler.clearAll();
        Timber.d("SDK shutting down (%s), cleared database", credentials.getChannelKey());
    }

    @Override
    public void syncWithServer(MessageListener<SyncWithServerMessage> listener) {
        syncWithServer(listener, SyncWithServerCommand.SyncTypes.SEARCH_WALLET);
    }

    /**
     * Overrides onMessage instead of after, so on success the caller is not notified at once. A
     * SEARCH_HERO_CONFIGURATION_MENU sync runs first and reports to the global listener. Only in
     * that sync's after does the caller receive the original update message, and then any consumer
     * image is uploaded. On failure, the caller gets the message immediately.
     */
    @Override
    public void updateConsumer(final MessageListener<UpdateConsumerMessage> callback, final Consumer consumer) {
        final ConsumerResource consumerResource = new ConsumerResource(consumer);

        final MessageListener<UpdateConsumerMessage> listener = new DelegatingCallback<UpdateConsumerMessage>(callback) {
            @Override
            public void onMessage(final UpdateConsumerMessage message) {
                if (message.getType() == UpdateConsumerMessage.Type.SUCCESS) {
                    // This sync goes through the plain exec path, not the serial "sync" path, and
                    // has no unauthorized-logout handling.
                    exec(new DelegatingCallback<SyncWithServerMessage>((MessageListener) sdkListener) {
                        @Override
                        public void after(SyncWithServerMessage syncMessage) {
                            super.after(syncMessage);

                            callback.onMessage(message);

                            final Bitmap image = consumer.getImage();
                            if (image != null) {
                                uploadImage(image);
                            }
                        }
                    }, commFac.newSynchronizeCommand(SyncWithServerCommand.SyncTypes.SEARCH_HERO_CONFIGURATION_MENU));

                } else {
                    callback.onMessage(message);
                }
            }
        };

        exec(listener, commFac.newUpdateConsumerCommand(consumerResource));
    }

    @Override
    public void verifyConsumer(final MessageListener<VerifyConsumerMessage> listener, final ConsumerVerification consumerVerification) {
        // Picks the command from the verification type. Types that match no case leave the command
        // null, so nothing runs and the listener is never called.
        PodifiCommand<?, VerifyConsumerMessage> command = null;
        switch(consumerVerification.getType()) {
            case EMAIL:
                command = commFac.newVerifyConsumerWithEmail(consumerVerification.getEmail());
                break;
            case COMPLETE:
                command = commFac.newVerifyConsumerWithToken(consumerVerification.getToken());
                break;
            case PHONE_NUMBER:
                command = commFac.newVerifyConsumerWithNumber(consumerVerification.getPhoneNumber(), consumerVerification.getCountryCode());
                break;
        }

        if (command != null) {
            exec(new DelegatingCallback<VerifyConsumerMessage>(listener){
                @Override
                public void after(VerifyConsumerMessage message) {
                    super.after(message);

                    // Only a successful COMPLETE verification starts a CONSUMER sync; EMAIL and
                    // PHONE_NUMBER requests never trigger one.
                    if (consumerVerification.getType() == ConsumerVerification.Type.COMPLETE
                            && message.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                        syncWithServer((MessageListener) sdkListener, SyncWithServerCommand.SyncTypes.CONSUMER);
                    }
                }
            }, command);
        }
    }

    /**
     * Every internally started sync goes through here. It runs on the executor's serial path under
     * the tag "sync", and its after hook turns an unauthorized result into a logout reported to
     * the global listener.
     */
    private void syncWithServer(MessageListener<SyncWithServerMessage> listener, final Set<SyncWithServerCommand.SyncType> syncTypes) {
        exec(new DelegatingCallback<SyncWithServerMessage>(listener){
            @Override
            public void after(SyncWithServerMessage message) {
                super.after(message);

                if (message.getType() == SyncWithServerMessage.Type.FAILED_UNAUTHORIZED) {
                    // in this case consumer in DB is no good for access - e.g. token is expired, we will log the consumer out
                    exec((MessageListener) sdkListener, commFac.newLogoutCommand(false));
                }
            }
        }, commFac.newSynchronizeCommand(syncTypes), "sync");

        // The count is logged as soon as the sync is queued, not when it finishes. It is always 0
        // when lifecycle tracking is off.
        Timber.d("AT101 Sync run count: " + lifecycleHelper.getRunCount());
    }

    /**
     * Serial variant of exec: the listener is attached the same way, and the command is passed to
     * executeSerial with its tag.
     */
    private <T, V> void exec(final MessageListener<V> listener, final PodifiCommand<T, V> command, final String tag) {
        command.addMessageListener(listener);
        executor.executeSerial(command, tag);
    }
}
