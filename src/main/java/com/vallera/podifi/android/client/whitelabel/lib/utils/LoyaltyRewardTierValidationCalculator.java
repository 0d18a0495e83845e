/*
 * Derives loyalty card progress flags for one scheme, once, at construction. The highest point
 * value among REPEAT tiers is the round size, and the balance total is taken modulo that size. A
 * non-zero total that lands exactly on a round boundary sets reward, one short sets oneMoreToGo,
 * and the reward condition in a CLOSED scheme also sets closed. Each tier's point value is mapped
 * to its list index so callers can fetch a tier by points. Instances come only from get.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 *
 * Loyalty Reward Tier validation calculator
 *
 */
public class LoyaltyRewardTierValidationCalculator {

	/**
	 * Highest REPEAT tier point value; stays 0 when there is no such tier or its value is 0.
	 */
	private int totalPointsToShow = 0;
    private int totalPointsValidated = 0;
    /**
     * Holds the same raw balance total as totalPointsValidated, not the remainder within the
     * current round.
     */
    private int totalPointsValidatedPerRound = 0;
    private boolean reward = false;
	private boolean oneMoreToGo = false;
    private boolean closed = false;

	private final Map<Integer, Integer> rewardTierLookupMap = new HashMap<Integer, Integer>();
	private final LoyaltyScheme scheme;

    private LoyaltyRewardTierValidationCalculator(final LoyaltyScheme l) {
		this.scheme = l;
		calculate(l);
    }

    private void calculate(final LoyaltyScheme l) {
        LoyaltySchemeBalance sb = l.getLoyaltyPoints();
        LoyaltySchemeState state = l.getState();

		if (!l.getRewardTiers().isEmpty()) {
			Timber.d("Looking for highest points tier now");
			RewardTier maxReward = null;
			for (RewardTier reward : l.getRewardTiers()) {
				if (reward.getType() == RewardTierType.REPEAT) {
					if (maxReward == null || maxReward.getPointValue() < reward.getPointValue() ){
						maxReward = reward;
					}
				}
			}

			int maxRewardVal = maxReward != null ? maxReward.getPointValue() : 0;

            // The zero check keeps the modulo below from dividing by zero.
            if (maxReward != null && maxRewardVal != 0) {
				totalPointsToShow = maxReward.getPointValue();
                Timber.d("Reward tiers total points:" + totalPointsToShow);

                Timber.d("Balance points total:" + sb.getPointsTotal());
                // With a round size of 10, a total of 20 gives 0 and sets reward, 19 gives 9 and
                // sets oneMoreToGo, and 13 gives 3 and sets neither.
                int currentValidationRoundCounter = sb.getPointsTotal() % maxReward.getPointValue();
                totalPointsValidated = sb.getPointsTotal();

                totalPointsValidatedPerRound = sb.getPointsTotal();

                Timber.d("Current validation round counter:" + currentValidationRoundCounter);

                if (sb.getPointsTotal() > 0 && currentValidationRoundCounter == 0) {
                    reward = true;
                } else if (sb.getPointsTotal() > 0 && currentValidationRoundCounter == (maxReward.getPointValue() - 1)) {
                    oneMoreToGo = true;
                }
                if ((state == LoyaltySchemeState.CLOSED) && sb.getPointsTotal() > 0 && currentValidationRoundCounter == 0) {
                    closed = true;
                }
            }
        }

		List<RewardTier> rewardTiers = l.getRewardTiers();

		for (int i = 0; i < rewardTiers.size(); i++) {
			RewardTier rt = rewardTiers.get(i);

			// When two tiers share a point value, the later index overwrites the earlier, so a
			// lookup returns the last such tier.
			rewardTierLookupMap.put(rt.getPointValue(), i);
		}
    }

	/**
	 * Returns null for a null scheme instead of building a calculator.
	 */
	public static LoyaltyRewardTierValidationCalculator get(final LoyaltyScheme l) {
		if (l != null) {
			return new LoyaltyRewardTierValidationCalculator(l);
		}
		return null;
	}

	/**
	 * Finds the tier whose point value equals pointsReq through the index map, or null when no
	 * tier has that value.
	 */
	public RewardTier getRewardTierForPos(final int pointsReq) {

		if (rewardTierLookupMap.containsKey(pointsReq)) {
			return scheme.getRewardTiers().get(rewardTierLookupMap.get(pointsReq));
		} else {
			return null;
		}
	}

	public int getTotalPointsToShow() {
		return totalPointsToShow;
	}

	public int getTotalPointsValidated() {
		return totalPointsValidated;
	}

	public int getTotalPointsValidatedPerRound() {
		return totalPointsValidatedPerRound;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isOneMoreToGo() {
		return oneMoreToGo;
	}

	public boolean isReward() {
		return reward;
	}
}
