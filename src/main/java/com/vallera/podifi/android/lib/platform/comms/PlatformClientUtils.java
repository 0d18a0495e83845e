/*
 * Wraps each platform service call the SDK makes as one method: consumer login, registration and
 * update, beacon and dwell-time reports, offers, loyalty, invites, password resets, promotion
 * codes, redemption, search and file upload. Each method builds the absolute URL, a request
 * callback and a response extractor, then hands them to a PlatformClient. Each URL is the
 * configured server URL joined to a relative template, and the template's placeholders are filled
 * from trailing arguments given in the order the template names them. Apart from redeem, which
 * uses PlatformRequestCallbackBuilder, every callback gets the consumer, channel key, optional
 * body, optional eTag, the whitelabel version and the finder's last known location. Methods differ
 * mainly in the response: some check isOk or the status series first, some return the body
 * unchecked, and some return the whole PlatformResponse or drop it.
 */
package com.vallera.podifi.android.lib.platform.comms;

import android.location.Location;

import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.platform.comms.request.PlatformRequestCallback;
import com.vallera.podifi.android.lib.platform.comms.request.PlatformRequestCallbackBuilder;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformResponse;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformResponseExtractor;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;
import com.vallera.podifi.android.lib.resource.core.BeaconResourceWrapper;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResourceWrapper;
import com.vallera.podifi.android.lib.resource.core.DwellTimeResource;
import com.vallera.podifi.android.lib.resource.core.GalvibexTokenResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.lib.resource.core.PasswordChangeResource;
import com.vallera.podifi.android.lib.resource.core.PasswordResetResource;
import com.vallera.podifi.android.lib.resource.core.PromotionCodeResource;
import com.vallera.podifi.android.lib.resource.core.PromotionCodeResultResource;
import com.vallera.podifi.android.lib.resource.core.RedemptionResultResource;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.core.VerifyUserResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResourceWrapper;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryValidationResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.Redemption;

import org.springframework.http.HttpStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Keeps no mutable state of its own beyond the three final collaborators set in the constructor.
 */
public class PlatformClientUtils {

    /**
     * Relative templates: each is appended to the server URL, and its {name} placeholders are
     * filled from the trailing arguments of the execute call, in template order.
     */
    private static final String SEARCH_URI = "search";

    private static final String ACCOUNTSERVICE_USER_URI = "core/consumer";

    /**
     * channelKey is the only placeholder; the access token travels as the request body.
     */
    private static final String ACCOUNTSERVICE_ACCESSTOKEN_URI = "core/channel/{channelKey}/consumer/accesstoken";
    /**
     * The single {channelkey} placeholder is filled from the configuration's channel key by
     * register, even though register's callback itself carries no channel key.
     */
    private static final String ACCOUNTSERVICE_USER_CREATE_URI = "core/channel/{channelkey}/consumer/";
    /**
     * {userKey} is filled from the updated consumer's user key, not from the consumer the request
     * is sent as.
     */
    private static final String ACCOUNTSERVICE_UPDATE_URI = "core/consumer/{userKey}";
    /**
     * {transactionId} is supplied directly by the caller of updateOffer.
     */
    private static final String OFFERDELIVERYSERVICE_UPDATE_URI = "incentifi/offerdelivery/{transactionId}";
    /**
     * The refresh placeholder takes the literal text "true" or "false" built in getGalvibexToken.
     */
    private static final String GALVIBEX_TOKEN_URI = "core/galvibex/auth?refresh={refresh}";
    private static final String VERIFY_USER_URI = "core/consumer/verification";
    /**
     * resetConsumerPassword fills these in the order userName, then channelKey.
     */
    private static final String CORE_CONSUMER_RESET_PASSWORD_URI = "core/consumer/{userName}/channel/{channelKey}/resetpassword";

    /**
     * voucherCode travels in the query string, while the POST body is set separately in redeem.
     */
    private static final String SEARCH_WALLET_REDEEM = "search/redeem?voucherCode={voucherCode}";
    /**
     * Shared by issueOffer (POST) and deleteOffer (DELETE); in both, the channel key fills the
     * first placeholder and an offer key fills {offerKey}.
     */
    private static final String OFFERDELIVERYSERVICE_ISSUE_URI = "search/wallet/{channelKey}/offer/{offerKey}";
    private static final String FORTIFI_LOYALTY_EVENT_URI = "fortifi/loyaltyevent";
    /**
     * Used by issueLoyaltySchemeBalance, which fills {schemeKey} from the scheme's loyalty scheme
     * key.
     */
    private static final String FORTIFI_LOYALTY_CONSUMERPOINTS_URI = "search/wallet/{channelKey}/loyalty/{schemeKey}";
    /**
     * The single placeholder is filled from the promotion code, which is also part of the posted
     * body.
     */
    private static final String PROMO_CODE_URI = "core/promotion/code/{pomotionCode}";
    private static final String PASSWORD_RESET_URI = "core/passwordreset/request";
    private static final String PASSWORD_CHANGE_URI = "core/passwordreset/update";

    // Invite endpoints
    private static final String INVITE_URI = "search/{channelKey}/invite/{inviteId}";
    /**
     * Creation needs only the channel key in the path; deletion through INVITE_URI also needs
     * {inviteId}, which deleteInvite fills from the invite token.
     */
    private static final String INVITE_CREATE_URI = "search/{channelKey}/invite";

    /**
     * Eight placeholders, which checkBeacon fills in this exact order: channel key, uuid, major,
     * minor, username, consumer key, push token and site key.
     */
    private static final String CHECK_BEACON_URI = "core/channel/{channelkey}/ibeacon?uuid={beaconUuid}&major={beaconMajor}&minor={beaconMinor}&username={username}&consumerKey={consumerKey}&pushToken={pushToken}&siteKey={siteKey}";
    /**
     * Same ibeacon path as CHECK_BEACON_URI but with no query parameters; reportDwellTime sends
     * its data as a POST body instead.
     */
    private static final String DWELL_TIME_URI = "core/channel/{channelKey}/ibeacon";

    // up/download of files
    private static final String UPLOAD_FILE_URI = "core/file/consumer/{consumerKey}";

    /**
     * Used by nearly every method; deleteOffer and issueOffer instead run on a client passed in by
     * their caller.
     */
    private final PlatformClient podifiClient;

    /**
     * Source of the server URL, channel key and whitelabel version, read on each call rather than
     * cached here.
     */
    private final PodifiSdkConfiguration sdkConfiguration;

    /**
     * Asked for the last known location each time a callback is built; that location is sent
     * regardless of any Location a method receives.
     */
    private final LocationFinder locationFinder;

    public PlatformClientUtils(PlatformClient podifiClient, PodifiSdkConfiguration sdkConfiguration, LocationFinder locationFinder) {
        this.podifiClient = podifiClient;
        this.sdkConfiguration = sdkConfiguration;
        this.locationFinder = locationFinder;
    }

    /**
     * Runs a GET with no body and no eTag: consumer and channel key go to the callback, the reply
     * is parsed into klass, and params fill the URI placeholders.
     */
    private <T> PlatformResponse<T> execGet(String uri, String channelKey, ConsumerResource consumer, Class<T> klass, Object... params) {
        return this.execute(uri, HttpMethod.GET, new PlatformRequestCallback<T>(consumer, channelKey, null, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()), new PlatformResponseExtractor<T>(klass), params);
    }

    /**
     * Passes everything through unchanged to the shared client; callers here use it for POST and
     * PUT as well as GET.
     */
    private <T> PlatformResponse<T> execute(String uri, HttpMethod method, PlatformRequestCallback<?> callback, PlatformResponseExtractor<T> extractor, Object... params) {
        return this.podifiClient.execute(uri, method, callback, extractor, params);
    }

    /**
     * Asks the platform about a sighted beacon with a GET whose query carries the beacon's
     * identifiers, the push token and the consumer's details; returns null unless the response is
     * OK and has a body.
     */
    public BeaconResource checkBeacon(ConsumerResource consumer, Beacon beacon, String pushToken) {

        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.CHECK_BEACON_URI;
        // Each null field is replaced by an empty string so every one of the eight placeholders
        // gets a value; these substituted values are the ones later copied onto the result.
        String consumerKey = beacon.getConsumerKey() != null ? beacon.getConsumerKey() : "";
        String username = beacon.getUsername() != null ? beacon.getUsername() : "";
        String pushToken1 = pushToken != null ? pushToken : "";
        String uuid = beacon.getUuid() != null ? beacon.getUuid() : "";
        String major = beacon.getMajor() != null ? beacon.getMajor() : "";
        String minor = beacon.getMinor() != null ? beacon.getMinor() : "";
        String siteKey = beacon.getSiteKey() != null ? beacon.getSiteKey() : "";

        // The channel key is passed twice: once to the callback, and once as the value of
        // {channelkey}.
        PlatformResponse<BeaconResourceWrapper> wrapperResponse =
                this.execGet(uri, sdkConfiguration.getChannelKey(), consumer,
                        BeaconResourceWrapper.class, sdkConfiguration.getChannelKey(),
                        uuid,
                        major,
                        minor,
                        username,
                        consumerKey,
                        pushToken1,
                        siteKey);

        BeaconResource beaconResponse = null;
        if (wrapperResponse.getResponseInfo().isOk() && wrapperResponse.getResource() != null) {
            beaconResponse = wrapperResponse.getResource().getBeacon();
            // The identifiers are set from the request values, so the returned beacon carries the
            // uuid, major, minor and site key that were sent, whatever the server put in those
            // fields.
            beaconResponse.setUuid(uuid);
            beaconResponse.setMajor(major);
            beaconResponse.setMinor(minor);
            beaconResponse.setSiteKey(siteKey);
        }
        return beaconResponse;
    }

    /**
     * Posts the invite name and returns the parsed invite; the response status is not looked at,
     * so the result is whatever the extractor produced.
     */
    public InviteResource createInvite(ConsumerResource consumer, String inviteName) {
        Timber.d("Invite creation for user with name %s", inviteName);

        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.INVITE_CREATE_URI;
        Timber.d("Using uri:%s", uri);

        // The body is a one-entry map, e.g. inviteName "Team" gives {"name": "Team"}; singletonMap
        // is immutable and accepts a null value.
        Map<String, String> params = Collections.singletonMap("name", inviteName);

        PlatformResponseExtractor<InviteResource> extractor = new PlatformResponseExtractor<>(InviteResource.class);
        PlatformRequestCallback<Map<String,String>> callback = new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), params, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        // Only {channelKey} is filled here; the callback carries the channel key as well.
        PlatformResponse<InviteResource> response =
                this.podifiClient.execute(uri, HttpMethod.POST, callback, extractor, sdkConfiguration.getChannelKey());

        InviteResource inviteResource = response.getResource();
        return inviteResource;
    }

    /**
     * Sends a DELETE for the invite; the extractor is null, so nothing is parsed, and the response
     * is dropped, leaving the caller with no result to inspect.
     */
    public void deleteInvite(ConsumerResource consumer, Invite invite) {

        Timber.d("Delete invite for user with name %s", invite.getName());

        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.INVITE_URI;
        Timber.d("Using uri:%s", uri);

        PlatformRequestCallback<Void> callback = new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), null, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        // The invite token fills {inviteId}.
        this.podifiClient.execute(uri, HttpMethod.DELETE, callback, null, sdkConfiguration.getChannelKey(), invite.getInviteToken());
    }

    /**
     * Deletes an issued offer through the given client and returns the raw response so the caller
     * can check its status.
     */
    public PlatformResponse<Void> deleteOffer(PlatformClient client, ConsumerResource consumer, String key) {
        // Casting null to Class<Void> lets the extractor's type argument be inferred as Void,
        // matching PlatformResponse<Void>; the key fills {offerKey}.
        PlatformResponse<Void> response = client.execute(this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.OFFERDELIVERYSERVICE_ISSUE_URI, HttpMethod.DELETE, new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), null, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()), new PlatformResponseExtractor<>((Class<Void>) null), sdkConfiguration.getChannelKey(), key);
        return response;
    }

    /**
     * Fetches the token with a GET, passing force on as the refresh query value; returns null when
     * the response is not OK.
     */
    public GalvibexTokenResource getGalvibexToken(ConsumerResource consumer, boolean force) {
        String url = this.sdkConfiguration.getServerUrl() + PlatformClientUtils.GALVIBEX_TOKEN_URI;
        String isForced = force ? "true" : "false";
        // isForced is the only placeholder value.
        PlatformResponse<GalvibexTokenResource> response = this.execGet(url, sdkConfiguration.getChannelKey(), consumer, GalvibexTokenResource.class, isForced);
        GalvibexTokenResource galvibexToken = null;
        if (response.getResponseInfo().isOk()) {
            galvibexToken = response.getResource();
        }
        return galvibexToken;
    }

    public PodifiSdkConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }

    /* FORTIFI */

    public WalletResource issueLoyaltySchemeBalance(ConsumerResource consumer, LoyaltySchemeResource loyalty, Location location) {
        // Requests the consumer's balance in a loyalty scheme, posting the given location, when
        // present, as latitude and longitude fields.
        String path = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.FORTIFI_LOYALTY_CONSUMERPOINTS_URI;
        Map<String, String> params = new HashMap<>();
        // With a null location the map stays empty, yet the callback still gets the last known
        // location from the finder.
        this.populateLocation(params, location);
        PlatformResponse<WalletResource> wrapperResponse =
                this.execute(
                        path, HttpMethod.POST,
                        new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), params, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()),
                        new PlatformResponseExtractor<>(WalletResource.class),
                        sdkConfiguration.getChannelKey(), loyalty.getLoyaltySchemeKey());
        // The resource is returned without a status check.
        WalletResource wrapper = wrapperResponse.getResource();
        return wrapper;
    }

    /**
     * Issues an offer into the consumer's wallet through the caller's client; unlike
     * issueLoyaltySchemeBalance it returns the whole response, leaving both status and body to the
     * caller.
     */
    public PlatformResponse<WalletResource> issueOffer(PlatformClient client, ConsumerResource consumer, OfferResource offer, Location location) {
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.OFFERDELIVERYSERVICE_ISSUE_URI;
        Timber.d("Using issue offer uri:%s", uri);
        Map<String, String> params = new HashMap<>();
        this.populateLocation(params, location);
        // The raw PlatformRequestCallback makes this an unchecked call, so the result reaches
        // PlatformResponse<WalletResource> through unchecked conversion.
        PlatformResponse<WalletResource> wrapperResponse = client.execute(
                uri, HttpMethod.POST, new PlatformRequestCallback(consumer, sdkConfiguration.getChannelKey(), params, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()), new PlatformResponseExtractor<>(WalletResource.class), sdkConfiguration.getChannelKey(), offer.getOfferKey());
        Timber.d("Got wrapper:%s", wrapperResponse);
        return wrapperResponse;
    }

    /**
     * Posts the event itself as the body, with no URI placeholders, and reports only whether the
     * response was OK.
     */
    public Boolean sendLoyaltyEvent(ConsumerResource consumer, LoyaltyEventResource loyaltyEvent) {
        String path = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.FORTIFI_LOYALTY_EVENT_URI;
        PlatformResponse<Void> response = this.podifiClient.execute(
                path,
                HttpMethod.POST,
                new PlatformRequestCallback(consumer, sdkConfiguration.getChannelKey(), loyaltyEvent, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()),
                new PlatformResponseExtractor<>((Class<Void>) null));
        // Stays false for every response that is not OK; an exception thrown by the client is not
        // caught here.
        Boolean result = false;
        if (response.getResponseInfo().isOk()) {
            result = true;
        }
        return result;
    }

    /* CORE */

    public PlatformClient getPodifiClient() {
        return podifiClient;
    }

    /**
     * Posts the verification resource and returns the parsed reply without checking the status.
     */
    public VerifyUserResource verifyUser(ConsumerResource consumer, VerifyUserResource verification) {
        Timber.d("verify user with number");

        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.VERIFY_USER_URI;
        Timber.d("Using uri:%s", uri);
        PlatformResponseExtractor<VerifyUserResource> extractor = new PlatformResponseExtractor<>(VerifyUserResource.class);
        PlatformRequestCallback callback = new PlatformRequestCallback(consumer, sdkConfiguration.getChannelKey(), verification, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        // The callback is a raw type, so this call is unchecked and its return type erases to
        // plain PlatformResponse; getResource then returns Object, which needs this cast.
        return (VerifyUserResource) this.podifiClient.execute(uri, HttpMethod.POST, callback, extractor, sdkConfiguration.getChannelKey()).getResource();
    }

    /**
     * Logs in with the consumer's own credentials: the consumer is both the callback's identity
     * and the posted body.
     */
    @SuppressWarnings("unused")
    public ConsumerResource login(ConsumerResource consumer) {
        String serverUrl = this.getSdkConfiguration().getServerUrl();
        Timber.d("Server url:%s", serverUrl);
        String url = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.ACCOUNTSERVICE_USER_URI;
        PlatformResponse<ConsumerResourceWrapper> wrapperResponse = this.podifiClient.execute(
                url,
                HttpMethod.POST,
                new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), consumer, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()),
                new PlatformResponseExtractor<>(ConsumerResourceWrapper.class));
        // A reply without a body gives null instead of a consumer.
        if (wrapperResponse.getResource() == null) {
            return null;
        }
        ConsumerResource consumerResource = wrapperResponse.getResource().getConsumer();
        // When the server leaves out the user name, the one that was sent is kept.
        if (consumerResource.getUserName() == null) {
            consumerResource.setUserName(consumer.getUserName());
        }
        // The password from the request is set on every consumer this method returns.
        consumerResource.setPassword(consumer.getPassword());
        return consumerResource;
    }

    /**
     * Exchanges an access token for a consumer; the callback gets no consumer, and the token
     * travels as the body with the channel key in the path.
     */
    @SuppressWarnings("unused")
    public ConsumerResource login(AccessTokenResource accessToken) {
        String serverUrl = this.getSdkConfiguration().getServerUrl();
        Timber.d("Server url:%s", serverUrl);
        String url = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.ACCOUNTSERVICE_ACCESSTOKEN_URI;
        ConsumerResourceWrapper consumerResourceWrapper = this.podifiClient.execute(
                url,
                HttpMethod.POST,
                new PlatformRequestCallback<>(null, sdkConfiguration.getChannelKey(), accessToken, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()),
                new PlatformResponseExtractor<>(ConsumerResourceWrapper.class),
                sdkConfiguration.getChannelKey()).getResource();
        // This needs the response to have a body, because the wrapper is used directly.
        return consumerResourceWrapper.getConsumer();
    }

    /**
     * Creates a consumer on the channel and, as login does, returns it with user name and password
     * completed from the request.
     */
    public ConsumerResource register(ConsumerResource consumer) {
        Timber.d("Registering in user...");
        Timber.d(consumer.toString());
        Timber.d(this.getSdkConfiguration().getChannelKey());
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.ACCOUNTSERVICE_USER_CREATE_URI;
        Timber.d("Using uri:%s", uri);
        // Both consumer and channel key are null in this callback; the channel reaches the server
        // only through {channelkey}.
        PlatformRequestCallback requestCallback =
                new PlatformRequestCallback(null, null, consumer, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        Timber.d("Using device:%s", consumer.getDevice());
        PlatformResponse<ConsumerResourceWrapper> response = this.podifiClient.execute(
                uri,
                HttpMethod.POST,
                requestCallback,
                new PlatformResponseExtractor<>(ConsumerResourceWrapper.class),
                this.getSdkConfiguration().getChannelKey());
        // A body is required here, because the wrapper and its consumer are used directly.
        ConsumerResourceWrapper wrapper = response.getResource();
        ConsumerResource consumerResource = wrapper.getConsumer();
        if (consumerResource.getUserName() == null) {
            consumerResource.setUserName(consumer.getUserName());
        }
        consumerResource.setPassword(consumer.getPassword());
        Timber.d("Got device:%s", consumerResource.getDevice());
        return consumerResource;
    }

    /**
     * Sends a PUT with updatedConsumer as the body, sent as consumer, and returns the server's
     * copy of the consumer.
     */
    public ConsumerResource updateConsumer(ConsumerResource consumer, ConsumerResource updatedConsumer) {
        Timber.d("Updating consumer...");

        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.ACCOUNTSERVICE_UPDATE_URI;
        Timber.d("Using uri:%s", uri);
        Timber.d("User key:%s", updatedConsumer.getUserKey());
        PlatformRequestCallback requestCallback =
                new PlatformRequestCallback(consumer, sdkConfiguration.getChannelKey(), updatedConsumer, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        PlatformResponse<ConsumerResourceWrapper> wrapperResponse = this.podifiClient.execute(
                uri,
                HttpMethod.PUT,
                requestCallback,
                new PlatformResponseExtractor<>(ConsumerResourceWrapper.class),
                updatedConsumer.getUserKey());
        // The returned consumer gets the updated consumer's password; the next line returns that
        // same object.
        wrapperResponse.getResource().getConsumer().setPassword(updatedConsumer.getPassword());
        return wrapperResponse.getResource().getConsumer();
    }

    /**
     * Uploads the bytes as a multipart file under the consumer's key and returns true only on a
     * success status.
     */
    public Boolean uploadFile(ConsumerResource consumerResource, byte[] data, String fileName) {
        // Reading data.length here means a null data array fails before any request is made.
        Timber.d("Uploading file using consumer: %s, data of length: %s", consumerResource, data.length);
        String url = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.UPLOAD_FILE_URI;
        PlatformRequestCallback uploadRequestCallback = new PlatformRequestCallback<>(consumerResource, sdkConfiguration.getChannelKey(), null, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        // The user key fills the {consumerKey} placeholder; Void.class is passed directly in place
        // of an extractor.
        PlatformResponse<Void> response = this.podifiClient.executeMultipart(
                url,
                data,
                fileName,
                uploadRequestCallback,
                Void.class,
                consumerResource.getUserKey());
        Boolean result = false;
        // A null response or null response info gives false rather than an exception.
        if (response != null && response.getResponseInfo() != null) {
            Timber.d("uploading file response status code:%s", response.getResponseInfo().getStatusCode());
            // This checks isSuccess, where the other methods check isOk.
            if (response.getResponseInfo().isSuccess()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sends a validation for an offer delivery as a PUT carrying eTag, and returns the updated
     * delivery, marked SYNCHRONIZED when the status is 2xx.
     */
    public OfferDeliveryResource updateOffer(ConsumerResource consumerResource, OfferDeliveryValidationResource validation, String transactionId, String eTag) {
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.OFFERDELIVERYSERVICE_UPDATE_URI;
        Timber.d("Using update offer uri:%s eTag:%s", uri, eTag);
        // eTag goes in the callback's fourth slot, which the other methods leave null.
        PlatformResponse<OfferDeliveryResourceWrapper> response =
                this.execute(
                        uri, HttpMethod.PUT, new PlatformRequestCallback<>(consumerResource, sdkConfiguration.getChannelKey(), validation, eTag, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()), new PlatformResponseExtractor<>(OfferDeliveryResourceWrapper.class), transactionId);
        StatusCodeAware responseInfo = response.getResponseInfo();
        Timber.d("Sync response info:%s", responseInfo);
        // An answer without a body carries no delivery to return.
        if (response.getResource() == null) {
            return null;
        }
        if (responseInfo != null) {
            // series() groups codes by their first digit: 200 or 201 give SUCCESSFUL and set the
            // state, while 409 gives CLIENT_ERROR and leaves the state the server returned.
            if (responseInfo.getStatusCode().series() == HttpStatus.Series.SUCCESSFUL) {
                response.getResource().getOfferDelivery().setSynchronizationState(SynchronizationState.SYNCHRONIZED);
            }
        }

        // The same wrapper is read again, so the state set above shows in the returned delivery.
        return response.getResource().getOfferDelivery();
    }

    /**
     * Posts dwell time for a beacon and returns the beacon reply, or null unless the response is
     * OK with a body.
     */
    public BeaconResource reportDwellTime(ConsumerResource consumer, DwellTimeResource dwellTimeResource) {
        String url = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.DWELL_TIME_URI;
        PlatformRequestCallback requestCallback = new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), dwellTimeResource, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        PlatformResponseExtractor<BeaconResourceWrapper> beaconResponseExtractor = new PlatformResponseExtractor<>(BeaconResourceWrapper.class);
        PlatformResponse<BeaconResourceWrapper> response =
                this.execute(url, HttpMethod.POST, requestCallback, beaconResponseExtractor, sdkConfiguration.getChannelKey());
        BeaconResource beaconResponse = null;
        if (response.getResponseInfo().isOk() && response.getResource() != null) {
            // As in checkBeacon, the identifiers come from the request, here straight from the
            // dwell-time resource, so a null field there is copied as null.
            beaconResponse = response.getResource().getBeacon();
            String uuid = dwellTimeResource.getUuid();
            beaconResponse.setUuid(uuid);
            beaconResponse.setMajor(dwellTimeResource.getMajor());
            beaconResponse.setMinor(dwellTimeResource.getMinor());
            beaconResponse.setSiteKey(dwellTimeResource.getSiteKey());
        }
        return beaconResponse;
    }

    /**
     * Posts the reset request to the request endpoint; the response is neither parsed nor
     * returned.
     */
    public void passwordChangeStage1(ConsumerResource consumer, PasswordResetResource passwordResetResource) {
        Timber.d("password change get link");
        String path = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.PASSWORD_RESET_URI;
        Timber.d("Using uri:%s", path);
        PlatformRequestCallback requestCallback = new PlatformRequestCallback(consumer,sdkConfiguration.getChannelKey(),passwordResetResource, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        this.podifiClient.execute(path, HttpMethod.POST, requestCallback, null, sdkConfiguration.getChannelKey());
    }

    /**
     * Posts the new-password resource to the update endpoint; as in stage 1, the response is
     * neither parsed nor returned.
     */
    public void passwordChangeStage2(ConsumerResource consumer,PasswordChangeResource passwordChangeResource) {
        Timber.d("password change with password");
        String path = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.PASSWORD_CHANGE_URI;
        Timber.d("Using uri:%s", path);
        PlatformRequestCallback requestCallback = new PlatformRequestCallback(consumer,sdkConfiguration.getChannelKey(),passwordChangeResource, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        this.podifiClient.execute(path, HttpMethod.POST, requestCallback, null, sdkConfiguration.getChannelKey());
    }

    /**
     * Posts the promotion code to the service and returns its result.
     */
    public PromotionCodeResultResource postPromotionCode(ConsumerResource consumer, PromotionCodeResource promotionCodeResource) {
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.PROMO_CODE_URI;
        PlatformRequestCallback<?> callback = new PlatformRequestCallback<>(consumer, sdkConfiguration.getChannelKey(), promotionCodeResource, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        PlatformResponseExtractor<PromotionCodeResultResource> extractor = new PlatformResponseExtractor<>(PromotionCodeResultResource.class);
        // Only the code fills {pomotionCode}; the channel key goes to the callback alone.
        PlatformResponse<PromotionCodeResultResource> response = this.execute(uri, HttpMethod.POST, callback, extractor, promotionCodeResource.getPromotionCode());
        // A null response gives null.
        return response != null ? response.getResource() : null;
    }

    /**
     * Redeems a voucher by its code and returns the parsed result without a status check.
     */
    public RedemptionResultResource redeem(ConsumerResource consumer, Redemption redemption) {
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.SEARCH_WALLET_REDEEM;
        Timber.d("Using uri:%s", uri);
        PlatformResponseExtractor<RedemptionResultResource> extractor = new PlatformResponseExtractor<>(RedemptionResultResource.class);
        // The builder gets the configuration, consumer, location and body; no channel key or eTag
        // is set on it here.
        PlatformRequestCallback redeemRequestCallback  = new PlatformRequestCallbackBuilder<>(sdkConfiguration).setConsumer(consumer).setLocation(locationFinder.getLastKnownLocation()).setResourceIn("").build();
        PlatformResponse<RedemptionResultResource> response = this.podifiClient.execute(
                uri,
                HttpMethod.POST,
                redeemRequestCallback,
                extractor,
                redemption.getVoucherCode());
        return response.getResource();
    }

    /**
     * Asks for a password reset by user name alone and returns whether the response was OK.
     */
    public boolean resetConsumerPassword(String userName) {
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.CORE_CONSUMER_RESET_PASSWORD_URI;
        // The first four callback values are null, so the callback has no consumer, channel key,
        // body or eTag; user name and channel key fill the path, in that order.
        PlatformResponse<Void> response = this.podifiClient.execute(uri,HttpMethod.POST,new PlatformRequestCallback<>(null,null,null,null,sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation()),new PlatformResponseExtractor<>((Class<Void>)null),userName,sdkConfiguration.getChannelKey());
        return response.getResponseInfo().isOk();
    }

    /* SEARCH */

    public SearchResultResource search(ConsumerResource consumer, SearchResource searchParams) {
        // Posts the search parameters and returns the parsed result, or null when the client
        // returns no response.
        String uri = this.getSdkConfiguration().getServerUrl() + PlatformClientUtils.SEARCH_URI;
        PlatformRequestCallback requestCallback = new PlatformRequestCallback(consumer, sdkConfiguration.getChannelKey(), searchParams, null, sdkConfiguration.getWhitelabelVersion(), locationFinder.getLastKnownLocation());
        PlatformResponseExtractor<SearchResultResource> responseExtractor = new PlatformResponseExtractor<>(SearchResultResource.class);
        // The response is typed PlatformResponse<?>, so its resource needs the cast on the next
        // line.
        PlatformResponse<?> searchResultResourcePlatformResponse = this.execute(uri, HttpMethod.POST, requestCallback, responseExtractor);
        return searchResultResourcePlatformResponse != null ? (SearchResultResource) searchResultResourcePlatformResponse.getResource() : null;
    }

    /**
     * Adds coordinates as decimal text, e.g. latitude 51.5 gives "51.5" under "latitude"; a null
     * location adds nothing and leaves any existing entries as they are.
     */
    private void populateLocation(Map<String, String> params, Location location) {
        if (location != null) {
            params.put("latitude", String.valueOf(location.getLatitude()));
            params.put("longitude", String.valueOf(location.getLongitude()));
        }
    }

    /**
     * Sets the flag only on the shared client; a client passed to deleteOffer or issueOffer is not
     * touched.
     */
    public void setDebugEnabled(boolean isDebugEnabled) {
        getPodifiClient().setDebug(isDebugEnabled);
    }

}
