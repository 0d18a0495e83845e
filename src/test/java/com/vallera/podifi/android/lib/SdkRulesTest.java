/*
 * Checks four SDK rules end to end against the platform server that SdkTestBase starts: a repeated
 * offer issue leads to one wallet sync and one retry, an unauthorized sync logs the consumer out,
 * platform error codes become message types, and a wallet-only search is answered without a
 * request. Each test drives the SDK through await, which blocks until the call's own listener
 * answers. It counts requests with server.hits to see what actually went over the wire.
 */
package com.vallera.podifi.android.lib;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the commands rest on: retry, automatic logout, error codes, local wallet search. */
public class SdkRulesTest extends SdkTestBase {

    /**
     * Request key passed to server.hits; the offer key in its path must match the key that nearby
     * looks up in the first test.
     */
    private static final String ISSUE_COFFEE = "POST /search/wallet/vallera-demo/offer/off-coffee";

    @Test
    public void alreadyIssuedOfferSyncsTheWalletAndRetriesOnce() {
        register(newEmail());
        Offer coffee = nearby("off-coffee", Offer.class);
        assertEquals(IssueOfferMessage.Type.SUCCESS, this.<IssueOfferMessage>await(l -> sdk.issueOffer(l, coffee)).getType());
        // Counts taken after the first issue, so the assertions below measure only the second
        // call.
        int issues = server.hits(ISSUE_COFFEE);
        int searches = server.hits("POST /search");
        IssueOfferMessage again = await(l -> sdk.issueOffer(l, coffee));
        assertEquals(IssueOfferMessage.Type.FAILED_ALREADY_ISSUED, again.getType());
        // Two more issue requests for one call: the first is refused as already issued, the wallet
        // is synced, and the issue is sent once more before FAILED_ALREADY_ISSUED comes back. Plus
        // 2 rather than plus 3 or more shows a single retry and no loop.
        assertEquals(issues + 2, server.hits(ISSUE_COFFEE));
        // Exactly one extra search request, which is the wallet sync between the two attempts.
        assertEquals(searches + 1, server.hits("POST /search"));
    }

    @Test
    public void unauthorizedDuringSyncLogsOut() {
        String email = newEmail();
        register(email);
        LoyaltyScheme card = nearby("ls-coffee-card", LoyaltyScheme.class);
        LoyaltyScheme joined = this.<IssueLoyaltySchemeMessage>await(l -> sdk.issueLoyaltyScheme(l, card)).getLoyaltyScheme();
        // Once the password changes on the server, the credentials the SDK holds no longer work
        // for its next sync.
        server.changePassword(email, "changed-elsewhere");
        // The reward collection itself still succeeds; the refusal only shows on the global
        // listener, in the sync that follows.
        assertEquals(CollectLoyaltyRewardMessage.Type.SUCCESS,
                this.<CollectLoyaltyRewardMessage>await(l -> sdk.collectLoyaltyReward(l, joined, joined.getRewardTiers().get(0))).getType());
        // Order matters: nextGlobal discards messages of other types, so the sync failure must be
        // taken before the logout that it causes.
        assertEquals(SyncWithServerMessage.Type.FAILED_UNAUTHORIZED, nextGlobal(SyncWithServerMessage.class).getType());
        assertEquals(LogoutConsumerMessage.Type.SUCCESS, nextGlobal(LogoutConsumerMessage.class).getType());
        assertNull(sdk.getConsumer());
    }

    @Test
    public void platformErrorCodesMapToMessageTypes() {
        // Seeded user name with a wrong password.
        Consumer wrongPassword = new Consumer.Builder().setUserName("alice@mail.example").setPassword("guess").build();
        assertEquals(LoginConsumerMessage.Type.FAILED_INVALID_CREDENTIALS,
                this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, wrongPassword)).getType());

        // A social token that the server does not know.
        assertEquals(LoginConsumerMessage.Type.FAILED_INVALID_ACCESS_TOKEN,
                this.<LoginConsumerMessage>await(l -> sdk.loginConsumer(l, new AccessToken("social", "stolen"))).getType());

        // The resource form carries a device, here one with a UDID that the server treats as
        // locked to another owner.
        ConsumerResource fromLockedDevice = new ConsumerResource(new Consumer.Builder().setUserName(newEmail()).setPassword("secret-1").build());
        DeviceResource device = new DeviceResource();
        device.setUdid("locked-device-1");
        fromLockedDevice.setDevice(device);
        assertEquals(RegisterConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED,
                this.<RegisterConsumerMessage>await(l -> sdk.registerConsumer(l, fromLockedDevice)).getType());

        // The promotion code travels as a consumer attribute.
        Consumer badPromotion = new Consumer.Builder().setUserName(newEmail()).setPassword("secret-1")
                .setAttributes(Collections.singletonMap("promotionCode", "NOT-A-CODE")).build();
        assertEquals(RegisterConsumerMessage.Type.FAILED_INVALID_PROMOTION_CODE,
                this.<RegisterConsumerMessage>await(l -> sdk.registerConsumer(l, badPromotion)).getType());

        // Registering a name that already exists; the error text is expected word for word in
        // errorMessage.
        Consumer existing = new Consumer.Builder().setUserName("alice@mail.example").setPassword("secret-1").build();
        RegisterConsumerMessage exists = await(l -> sdk.registerConsumer(l, existing));
        assertEquals(RegisterConsumerMessage.Type.FAILED_USER_EXISTS, exists.getType());
        assertEquals("A user with this name already exists", exists.errorMessage);
    }

    @Test
    public void walletOnlySearchIsAnsweredLocally() {
        // With no consumer registered yet, a wallet search fails.
        assertEquals(SearchResultMessage.Type.FAILED, search(SearchResourceTypes.walletType()).getType());
        register(newEmail());
        this.<IssueOfferMessage>await(l -> sdk.issueOffer(l, nearby("off-burger", Offer.class)));
        // Count taken after the issue, so only the wallet search below is measured.
        int searches = server.hits("POST /search");
        SearchResultMessage wallet = search(SearchResourceTypes.walletType());
        assertEquals(SearchResultMessage.Type.SUCCESS, wallet.getType());
        assertEquals("off-burger", ((Offer) wallet.getResult().getWallet().get(0)).getOfferKey());
        // An unchanged count shows that the wallet result came from the SDK's local wallet, not
        // from the server.
        assertEquals(searches, server.hits("POST /search"));
    }

    /**
     * Runs a fresh nearby search on every call and returns the first Offer or LoyaltyScheme whose
     * key matches. If the match is of the other kind, type.cast throws ClassCastException. If
     * nothing matches, the test fails with an AssertionError.
     */
    private <T> T nearby(String key, Class<T> type) {
        for (Object item : search(SearchResourceTypes.nearbyType()).getResult().getNearby()) {
            if (item instanceof Offer && key.equals(((Offer) item).getOfferKey())) return type.cast(item);
            if (item instanceof LoyaltyScheme && key.equals(((LoyaltyScheme) item).getLoyaltySchemeKey())) return type.cast(item);
        }
        throw new AssertionError("nothing nearby with key " + key);
    }
}
