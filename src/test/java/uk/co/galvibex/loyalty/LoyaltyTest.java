/*
 * Checks the loyalty module end to end against the account server that AccountRig starts. It signs
 * a user in, builds a LoyaltyManager by hand from the auth component's shared web, bus and data
 * pieces, reads fresh loyalty data and then attaches a card number to a bill. Each step blocks on
 * its Rx result, so every assert runs only after the server has answered.
 */
package uk.co.galvibex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.flypayaccountui.AccountRig;
import uk.co.galvibex.loyalty.api.LoyaltyService;
import uk.co.galvibex.loyalty.datastores.LoyaltyDiskStore;
import uk.co.galvibex.loyalty.datastores.LoyaltyWebStore;
import uk.co.galvibex.loyalty.managers.LoyaltyManager;
import uk.co.galvibex.loyalty.models.response.LoyaltyResponse;

/** The user's loyalty, and a loyalty card number added to a bill. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @Test
    public void readsTheUsersLoyaltyAndAddsALoyaltyCardToABill() {
        AccountRig.start();
        AccountRig.signIn("alice@example.com", "1234");
        AuthComponent core = Injector.getInstance().getAuthComponent();
        LoyaltyManager loyalty = new LoyaltyManager(
                new LoyaltyWebStore(core.getWebStoreUtil(), core.getRetrofit().create(LoyaltyService.class)),
                core.getRxSubjectFactory(), core.getRxBus(), new LoyaltyDiskStore(), new UserInteractor(),
                core.getDataProvider(), core.getAppLifeCycleInfoManager());

        LoyaltyResponse response = loyalty.getFreshLoyalty().toBlocking().value();
        assertEquals("Coffee club", response.userRewards().get(0).challenge().name());
        assertEquals(Integer.valueOf(3), response.userChallenges().get(0).stamps());

        // The call must emit true, and the server must then hold the same number against bill 501,
        // so the test checks both the reply and its stored effect.
        assertTrue(loyalty.addLoyaltyCardNumberToBill(501, "12345678").toBlocking().first());
        assertEquals("12345678", server().loyaltyCardOfBill(501));
    }
}
