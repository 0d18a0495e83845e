/*
 * Builds loyalty schemes in memory and checks what LoyaltyRewardTierValidationCalculator derives
 * from them: how many stamps a round shows, how many are filled, and the reward, one-more-to-go
 * and closed flags. The tier helper makes RewardTierResource values. The card helpers put those
 * tiers, a LoyaltySchemeBalanceResource and a state into a LoyaltySchemeResource and pass it to
 * the calculator's static get. Each test therefore states only tiers, points and state. No Android
 * runtime is involved, so these run as plain JUnit tests.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import com.vallera.podifi.android.client.whitelabel.lib.utils.LoyaltyRewardTierValidationCalculator;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource.RewardTierResource;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules a stamp card is drawn by: how many stamps a round shows, how many are filled, and when a reward
 * is due, one stamp is to go or the scheme is closed (LoyaltyRewardTierValidationCalculator).
 */
public class LoyaltyRulesTest {

    /**
     * Sets the tier's public fields directly; type, point value and name are all the tests need.
     */
    private static RewardTierResource tier(RewardTierType type, int points, String name) {
        RewardTierResource tier = new RewardTierResource();
        tier.type = type;
        tier.pointValue = points;
        tier.name = name;
        return tier;
    }

    /**
     * The varargs tiers become a list through Arrays.asList, so a call with no tiers gives the
     * scheme an empty list rather than null.
     */
    private static LoyaltyRewardTierValidationCalculator card(LoyaltySchemeState state, int pointsTotal, RewardTier... tiers) {
        LoyaltySchemeResource scheme = new LoyaltySchemeResource();
        scheme.setState(state);
        scheme.setRewardTiers(Arrays.asList(tiers));
        LoyaltySchemeBalanceResource balance = new LoyaltySchemeBalanceResource();
        balance.setPointsTotal(pointsTotal);
        scheme.setLoyaltyPoints(balance);
        return LoyaltyRewardTierValidationCalculator.get(scheme);
    }

    /**
     * Open state by default, so only the closed-scheme test has to name a state.
     */
    private static LoyaltyRewardTierValidationCalculator card(int pointsTotal, RewardTier... tiers) {
        return card(LoyaltySchemeState.OPEN, pointsTotal, tiers);
    }

    @Test
    public void aRoundIsTheHighestRepeatTierAndASingleTierDoesNotCount() {
        // Worked case: repeat tiers of 5 and 8 and a single tier of 20. A round shows 8 stamps,
        // the highest repeat value, and the single tier's 20 plays no part.
        LoyaltyRewardTierValidationCalculator card = card(3, tier(RewardTierType.SINGLE, 20, "Party"),
                tier(RewardTierType.REPEAT, 5, "Coffee"), tier(RewardTierType.REPEAT, 8, "Lunch"));
        assertEquals(8, card.getTotalPointsToShow());
        assertEquals(3, card.getTotalPointsValidated());
        // With 3 points, still inside the first round of 8, the per-round count equals the overall
        // count.
        assertEquals(3, card.getTotalPointsValidatedPerRound());
        // 3 is neither a multiple of 8 nor one short of one (7), so none of the three flags is
        // set.
        assertFalse(card.isReward() || card.isOneMoreToGo() || card.isClosed());
    }

    @Test
    public void withoutARepeatTierWorthPointsTheCardShowsNothing() {
        // No usable round in each case: only a single tier, a repeat tier worth 0, and no tiers at
        // all. Even with 5 points, every count is expected to be 0 and every flag false.
        for (LoyaltyRewardTierValidationCalculator card : new LoyaltyRewardTierValidationCalculator[]{
                card(5, tier(RewardTierType.SINGLE, 5, "Once")), card(5, tier(RewardTierType.REPEAT, 0, "Free")), card(5)}) {
            assertEquals(0, card.getTotalPointsToShow());
            assertEquals(0, card.getTotalPointsValidated());
            assertFalse(card.isReward() || card.isOneMoreToGo() || card.isClosed());
        }
    }

    @Test
    public void aRewardIsDueOnARoundBoundaryAndOneMoreToGoJustBeforeIt() {
        RewardTier coffee = tier(RewardTierType.REPEAT, 5, "Coffee");
        // With a round of 5, 10 points is exactly two rounds: a reward is due and one-more-to-go
        // is not, so the two flags never hold together here.
        assertTrue(card(10, coffee).isReward());
        assertFalse(card(10, coffee).isOneMoreToGo());
        // 9 is one short of the next multiple of 5, which is the one-more-to-go case.
        assertTrue(card(9, coffee).isOneMoreToGo());
        assertFalse(card(9, coffee).isReward());
        // An empty card is on no boundary.
        assertFalse(card(0, coffee).isReward() || card(0, coffee).isOneMoreToGo());
    }

    @Test
    public void aSchemeIsClosedOnlyWhenClosedAndOnARoundBoundary() {
        RewardTier coffee = tier(RewardTierType.REPEAT, 5, "Coffee");
        // Closed needs both the CLOSED state and a round boundary: 10 of 5 qualifies, 7 does not,
        // and an open scheme at 10 does not.
        assertTrue(card(LoyaltySchemeState.CLOSED, 10, coffee).isClosed());
        assertFalse(card(LoyaltySchemeState.CLOSED, 7, coffee).isClosed());
        assertFalse(card(LoyaltySchemeState.OPEN, 10, coffee).isClosed());
    }

    @Test
    public void aStampPositionFindsTheTierOfThatValueTheLaterOfTwo() {
        // Two tiers share the value 5, and a lookup by stamp position returns the later one, Cake.
        // A single tier is found by its value too (3), and a position no tier matches (4) gives
        // null.
        LoyaltyRewardTierValidationCalculator card = card(0, tier(RewardTierType.REPEAT, 5, "Coffee"),
                tier(RewardTierType.SINGLE, 3, "Biscuit"), tier(RewardTierType.REPEAT, 5, "Cake"));
        assertEquals("Cake", card.getRewardTierForPos(5).getName());
        assertEquals("Biscuit", card.getRewardTierForPos(3).getName());
        assertNull(card.getRewardTierForPos(4));
        // A null scheme gives a null calculator instead of an exception.
        assertNull(LoyaltyRewardTierValidationCalculator.get(null));
    }
}
