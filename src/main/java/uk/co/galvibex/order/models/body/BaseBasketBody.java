/*
 * Declares the ten properties of a basket request body and offers static helpers that turn a
 * BasketModel and reward list into list values of the types those properties use. Only delay and
 * tableCode are marked nullable.
 */
package uk.co.galvibex.order.models.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketModel;

public abstract class BaseBasketBody {

  @NonNull
  public static ArrayList<Map<String, Boolean>> getExtrasBody(BasketModel basket) {
    // Each extra becomes its own one-entry map set to false; extras ["a","b"] give
    // [{"a":false},{"b":false}], and no extras give an empty list.
    ArrayList<Map<String, Boolean>> result = new ArrayList<>();
    for (String addOn : basket.extras()) {
      Map<String, Boolean> addOnMap = new HashMap<>();
      addOnMap.put(addOn, false);
      result.add(addOnMap);
    }

    return result;
  }

  public static List<BasketItemBody> getItemsBody(BasketModel basket) {
    // Converts items one by one with BasketItemBody.create and blocks for the collected list; an
    // empty basket yields an empty list.
    return Observable.from(basket.items())
            .map(BasketItemBody::create)
            .toList()
            .toBlocking()
            .single();
  }

  public static List<String> getRewardIds(List<UserRewardResponse> userRewards) {
    // Keeps the input order, one id per reward.
    List<String> rewardIds = new ArrayList<>(userRewards.size());
    for (UserRewardResponse userReward : userRewards) {
      rewardIds.add(userReward.userRewardId());
    }
    return rewardIds;
  }

  public abstract Boolean commit();

  public abstract FetchBasketPayment payment();

  public abstract Integer locationId();

  public abstract Integer orderTypeId();

  public abstract List<BasketItemBody> items();

  public abstract List<Map<String, Boolean>> extras();

  public abstract PromotionsBody promotions();

  public abstract List<String> redeemRewards();

  @Nullable
  public abstract Long delay();

  @Nullable
  public abstract String tableCode();
}
