/*
 * Exercises each SDK call once against the platform server. Each test runs the call through await,
 * which hands a listener to the SDK and returns the message it delivers, then checks the message
 * type and the consumer or wallet state read back through search. Most tests register a fresh
 * email address so their wallet starts empty, while others log in to an existing account. After
 * some calls the SDK syncs on its own, and nextGlobal waits for those sync messages before the
 * wallet is read.
 */
package com.vallera.podifi.android.lib;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.vallera.podifi.android.sdk.PodifiSdk;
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
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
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
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.PushMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One short test per job of the SDK, each through PodifiSdkFactory against the platform stand-in. */
public class SdkJobsTest extends SdkTestBase {

    /**
     * Used both to report dwell time and to check the beacon; the major "1" and minor "7" match in
     * both calls.
     */
    private static final String BEACON_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    @Test
    public void startAndSync() {
        // The search runs only after a successful sync has returned.
        SyncWithServerMessage sync = await(l -> sdk.syncWithServer(l));
        assertEquals(SyncWithServerMessage.Type.SUCCESS, sync.getType());
        SearchResultMessage content = search(SearchResourceTypes.heroImageType(), SearchResourceTypes.configurationType());
        assertEquals("hero-coffee", content.getResult().getHeroImages().get(0).getHeroImageKey());
        // getInt with a default of 0, so a missing searchRadius fails the comparison instead of
        // throwing.
        assertEquals(5000, content.getResult().getConfiguration().getInt("searchRadius", 0));
    }

    @Test
    public void register() {
        Consumer consumer = register(newEmail());
        // User keys have the form c-<n>, and the membership number swaps that prefix for M-; for
        // example c-7 gives M-7 through substring(2).
        assertTrue(consumer.getUserKey().startsWith("c-"));
        assertEquals("M-" + consumer.getUserKey().substring(2), sdk.getConsumer().getMembershipNumber());
    }

    @Test
    public void loginWithUserNameAndPassword() {
        Consumer alice = new Consumer.Builder().setUserName("alice@mail.example").setPassword("alice-pass").build();
        LoginConsumerMessage login = await(l -> sdk.loginConsumer(l, alice));
        assertEquals(LoginConsumerMessage.Type.SUCCESS, login.getType());
        assertEquals("Archer", sdk.getConsumer().getLastName());
    }

    @Test
    public void loginWithAccessToken() {
        // A social access token logs in to user key c-100, the same account that the password
        // login in galvibexToken reaches.
        LoginConsumerMessage login = await(l -> sdk.loginConsumer(l, new AccessToken("social", "social-token-alice")));
        assertEquals(LoginConsumerMessage.Type.SUCCESS, login.getType());
        assertEquals("c-100", login.getConsumer().getUserKey());
    }

    @Test
    public void logout() {
        register(newEmail());
        // The explicit type argument is needed because getType() is called straight on the result,
        // which leaves await no target type to infer from.
        assertEquals(LogoutConsumerMessage.Type.SUCCESS, this.<LogoutConsumerMessage>await(l -> sdk.logoutConsumer(l)).getType());
        assertNull(sdk.getConsumer());
    }

    @Test
    public void verifyUser() {
        String email = newEmail();
        register(email);
        VerifyConsumerMessage sent = await(l -> sdk.verifyConsumer(l, ConsumerVerification.usingEmail(email)));
        assertEquals(ConsumerVerification.Type.EMAIL, sent.getVerificationType());
        // codeSentTo reads the code the server recorded for that address, so verification
        // completes without any mail.
        VerifyConsumerMessage done = await(l -> sdk.verifyConsumer(l, ConsumerVerification.complete(server.codeSentTo(email))));
        assertEquals(VerifyConsumerMessage.Type.SUCCESS, done.getType());
        assertTrue(sdk.getConsumer().getEmailVerified());
    }

    @Test
    public void passwordResetRequestAndUpdate() {
        String email = newEmail();
        register(email);
        assertEquals(PasswordChangeMessage.Type.SUCCESS,
                this.<PasswordChangeMessage>await(l -> sdk.resetConsumerPassword(l, ConsumerPasswordReset.reset(email))).getType());
        // The second step carries the address, the new password and the code the reset request
        // produced.
        ConsumerPasswordReset update = ConsumerPasswordReset.complete(email, "new-secret", server.codeSentTo(email));
        assertEquals(PasswordChangeMessage.Type.SUCCESS, this.<PasswordChangeMessage>await(l -> sdk.resetConsumerPassword(l, update)).getType());
        Consumer withNewPassword = new Consumer.Builder().setUserName(email).setPassword("new-secret").build();
        // Logging in with the new password shows the change took effect on the server.
        assertEquals(LoginConsumerMessage.Type.SUCCESS, this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, withNewPassword)).getType());
    }

    @Test
    public void updateConsumerWithPicture() {
        register(newEmail());
        // A 1024 by 600 picture; its upload finishes after the update reply, which is why two
        // syncs are awaited below.
        Bitmap picture = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
        Consumer changed = new Consumer.Builder(sdk.getConsumer()).setLastName("Zed").setImage(picture).build();
        UpdateConsumerMessage update = await(l -> sdk.updateConsumer(l, changed));
        assertEquals(UpdateConsumerMessage.Type.SUCCESS, update.getType());
        assertEquals("Zed", update.getConsumer().getLastName());
        nextGlobal(SyncWithServerMessage.class); // the sync after the update
        assertEquals(SyncWithServerMessage.Type.SUCCESS, nextGlobal(SyncWithServerMessage.class).getType()); // after the upload
        // The image URL ends with the user key and picture.png only after the upload's sync.
        assertTrue(sdk.getConsumer().getImageUrl().endsWith(sdk.getConsumer().getUserKey() + "/picture.png"));
    }

    @Test
    public void search() {
        Location kingStreet = new Location("test");
        kingStreet.setLatitude(51.5074);
        kingStreet.setLongitude(-0.1278);
        // A nearby search within 5000 of the point, limited to tag-food, gives exactly one offer.
        Search food = new Search.Builder().addType(SearchResourceTypes.nearbyType()).setLocation(kingStreet).setDistance(5000)
                .setTags(java.util.Collections.singletonList("tag-food")).build();
        SearchResultMessage found = await(l -> sdk.search(l, food));
        assertEquals(SearchResultMessage.Type.SUCCESS, found.getType());
        assertEquals(1, found.getResult().getNearby().size());
        assertEquals("Burger for a fiver", ((Offer) found.getResult().getNearby().get(0)).getName());
    }

    @Test
    public void issueOffer() {
        register(newEmail());
        IssueOfferMessage issued = await(l -> sdk.issueOffer(l, nearbyOffer("off-coffee")));
        assertEquals(IssueOfferMessage.Type.SUCCESS, issued.getType());
        // Issued offers get a VC- code, and the wallet holds an offer with the same transaction id
        // as the reply.
        assertTrue(issued.getOffer().getCode().startsWith("VC-"));
        assertEquals(issued.getOffer().getTransactionId(), walletOffers().get(0).getTransactionId());
    }

    @Test
    public void deleteOffer() {
        register(newEmail());
        Offer issued = this.<IssueOfferMessage>await(l -> sdk.issueOffer(l, nearbyOffer("off-coffee"))).getOffer();
        assertEquals(DeleteOfferMessage.Type.SUCCESS, this.<DeleteOfferMessage>await(l -> sdk.deleteOffer(l, issued)).getType());
        assertTrue(walletOffers().isEmpty());
        // A fresh sync shows the deletion held on the server, not only in the local wallet.
        this.<SyncWithServerMessage>await(l -> sdk.syncWithServer(l));
        assertTrue(walletOffers().isEmpty());
    }

    @Test
    public void redeemCode() {
        register(newEmail());
        RedemptionResultMessage redeemed = await(l -> sdk.redeem(l, new Redemption("VOUCHER-42")));
        assertEquals(RedemptionResultMessage.Type.SUCCESS, redeemed.getType());
        assertEquals("Enjoy your coffee", redeemed.getRedemptionResult().getAction().getMessage());
        assertEquals("Free coffee", walletOffers().get(0).getName());
    }

    @Test
    public void collectLoyaltyReward() {
        Consumer alice = new Consumer.Builder().setUserName("alice@mail.example").setPassword("alice-pass").build();
        this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, alice));
        // Login triggers a sync of its own; waiting for it makes the wallet hold the account's
        // points scheme before it is read.
        nextGlobal(SyncWithServerMessage.class);
        LoyaltyScheme points = walletScheme("ls-points");
        int before = points.getLoyaltyPoints().getPointsTotal();
        // Collects the first reward tier, which the check below expects to cost 100 points.
        CollectLoyaltyRewardMessage collected = await(l -> sdk.collectLoyaltyReward(l, points, points.getRewardTiers().get(0)));
        assertEquals(CollectLoyaltyRewardMessage.Type.SUCCESS, collected.getType());
        // The collect is followed by a sync, and the wallet is read again only after it succeeds.
        assertEquals(SyncWithServerMessage.Type.SUCCESS, nextGlobal(SyncWithServerMessage.class).getType());
        LoyaltyScheme after = walletScheme("ls-points");
        // For example, a total of 250 before the collect has to read 150 after it.
        assertEquals(before - 100, after.getLoyaltyPoints().getPointsTotal());
        assertEquals(1, after.getTransactionHistory().size());
    }

    @Test
    public void issueLoyaltyScheme() {
        register(newEmail());
        LoyaltyScheme card = (LoyaltyScheme) nearby("ls-coffee-card");
        IssueLoyaltySchemeMessage joined = await(l -> sdk.issueLoyaltyScheme(l, card));
        assertEquals(IssueLoyaltySchemeMessage.Type.SUCCESS, joined.getType());
        // Joining gives a card with five stamps, and the wallet copy starts at zero points.
        assertEquals(5, joined.getLoyaltyScheme().getLoyaltyPoints().getStampCollection().size());
        assertEquals(0, walletScheme("ls-coffee-card").getLoyaltyPoints().getPointsTotal());
    }

    @Test
    public void createAndDeleteInvite() {
        register(newEmail());
        CreateInviteMessage created = await(l -> sdk.createInvite(l, "Carol"));
        assertEquals(CreateInviteMessage.Type.SUCCESS, created.getType());
        // Invites are read back through a search by invite type rather than from the create reply.
        assertEquals("Carol", search(SearchResourceTypes.inviteType()).getResult().getInvites().get(0).getName());
        assertEquals(DeleteInviteMessage.Type.SUCCESS, this.<DeleteInviteMessage>await(l -> sdk.deleteInvite(l, created.getInvite())).getType());
        assertTrue(search(SearchResourceTypes.inviteType()).getResult().getInvites().isEmpty());
    }

    @Test
    public void promotionCode() {
        register(newEmail());
        assertEquals(PromotionCodeResultMessage.Type.SUCCESS,
                this.<PromotionCodeResultMessage>await(l -> sdk.postPromotionCode(l, "WELCOME10")).getType());
        PromotionCodeResultMessage unknown = await(l -> sdk.postPromotionCode(l, "NOT-A-CODE"));
        // An unknown code fails with its own type and a message for the user.
        assertEquals(PromotionCodeResultMessage.Type.FAILED_INVALID_PROMO_CODE, unknown.getType());
        assertEquals("This promotion code is not valid", unknown.getMessage());
    }

    @Test
    public void heroImagePayload() throws Exception {
        this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, new Consumer.Builder().setUserName("alice@mail.example").setPassword("alice-pass").build()));
        // The login's sync is awaited so the payload's wallet section includes the account's
        // loyalty scheme.
        nextGlobal(SyncWithServerMessage.class);
        HeroImage hero = search(SearchResourceTypes.heroImageType()).getResult().getHeroImages().get(0);
        GetHeroImagePayloadMessage payload = await(l -> sdk.getHeroImagePayload(l, hero, 3));
        // The payload bytes are decoded as UTF-8 and parsed as one JSON object with user,
        // preferred_site and wallet sections.
        JSONObject json = new JSONObject(new String(payload.getPayload(), "UTF-8"));
        assertEquals("Alice", json.getJSONObject("user").getString("first_name"));
        assertEquals("site-king-st", json.getJSONObject("preferred_site").getString("key"));
        assertEquals(1, json.getJSONObject("wallet").getInt("loyalty_count"));
    }

    @Test
    public void dwellTimeAndBeaconCheck() {
        DwellTime exit = new DwellTime.Builder().setUuid(BEACON_UUID).setMajor("1").setMinor("7").setEventType("EXIT").setMinutes("25").build();
        DwellTimeMessage dwell = await(l -> sdk.reportDwellTime(l, exit));
        // The reply message includes the minutes reported with the exit event.
        assertEquals("Thanks for your visit of 25 minutes", dwell.getBeacon().getMessage());
        CheckBeaconMessage check = await(l -> sdk.checkBeacon(l, Beacon.get(BEACON_UUID, "1", "7")));
        assertEquals(CheckBeaconMessage.Type.SUCCESS, check.getType());
        assertEquals("Welcome to King Street", check.getBeacon().getTitle());
    }

    @Test
    public void handlePush() {
        register(newEmail());
        Offer issued = this.<IssueOfferMessage>await(l -> sdk.issueOffer(l, nearbyOffer("off-coffee"))).getOffer();
        Bundle extras = new Bundle();
        extras.putString("action", "OFFER_USED");
        extras.putString("resource", issued.getTransactionId());
        // The SDK's PushMessage wraps the push library's message built from these extras;
        // OFFER_USED with the transaction id removes that offer from the wallet.
        PushMessage push = PushMessage.get(new com.urbanairship.push.PushMessage(extras));
        assertEquals(HandlePushMessage.Type.SUCCESS, this.<HandlePushMessage>await(l -> sdk.handlePush(l, push)).getType());
        assertTrue(walletOffers().isEmpty());
    }

    @Test
    public void galvibexToken() {
        this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, new Consumer.Builder().setUserName("alice@mail.example").setPassword("alice-pass").build()));
        GetGalvibexTokenMessage token = await(l -> sdk.getGalvibexToken(l, PodifiSdk.GalvibexTokenType.USER));
        // The user token has the form "user-" plus the user key, while the client token does not
        // depend on the user.
        assertEquals("user-c-100", token.getToken().getUserToken());
        assertEquals("client-vallera-demo", token.getToken().getClientToken());
    }

    /**
     * Returns the first nearby offer or loyalty scheme whose key matches, skipping any other kind
     * of result; it throws AssertionError with the key when nothing matches.
     */
    private Object nearby(String key) {
        for (Object item : search(SearchResourceTypes.nearbyType()).getResult().getNearby()) {
            if (item instanceof Offer && key.equals(((Offer) item).getOfferKey())) return item;
            if (item instanceof LoyaltyScheme && key.equals(((LoyaltyScheme) item).getLoyaltySchemeKey())) return item;
        }
        throw new AssertionError("nothing nearby with key " + key);
    }

    private Offer nearbyOffer(String key) {
        // Throws ClassCastException if the key belongs to a loyalty scheme rather than an offer.
        return (Offer) nearby(key);
    }

    /**
     * Keeps only the offers from a wallet search, in the order the search returned them; loyalty
     * schemes are dropped.
     */
    private List<Offer> walletOffers() {
        List<Offer> offers = new ArrayList<>();
        for (Object item : search(SearchResourceTypes.walletType()).getResult().getWallet()) {
            if (item instanceof Offer) offers.add((Offer) item);
        }
        return offers;
    }

    /**
     * Returns the wallet scheme with that key, or fails the test when the wallet holds none.
     */
    private LoyaltyScheme walletScheme(String key) {
        for (Object item : search(SearchResourceTypes.walletType()).getResult().getWallet()) {
            if (item instanceof LoyaltyScheme && key.equals(((LoyaltyScheme) item).getLoyaltySchemeKey())) return (LoyaltyScheme) item;
        }
        throw new AssertionError("no scheme " + key + " in the wallet");
    }
}
