/*
 * Holds one immutable snapshot of basket status. It carries three Boolean flags, the
 * ChangeBasketAction behind the status and the basket, plus an optional price response, error
 * title and error message. The constructor rejects null for the first five values and stores the
 * last three as given, so the accessors for the first five never return null. equals and hashCode
 * work field by field and check for null only on the three optional values. The class is abstract,
 * and AutoValue_BasketStatusViewModel extends it to add Parcel support.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import androidx.annotation.Nullable;

import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public abstract class $AutoValue_BasketStatusViewModel extends BasketStatusViewModel {

  private final Boolean fetching;

  private final Boolean success;

  private final Boolean exceedMaxOrderSize;

  private final ChangeBasketAction action;

  private final BasketModel basket;

  private final FetchBasketPriceResponse response;

  private final String errorTitle;

  private final String errorMsg;

  public $AutoValue_BasketStatusViewModel(
      Boolean fetching,
      Boolean success,
      Boolean exceedMaxOrderSize,
      ChangeBasketAction action,
      BasketModel basket,
      @Nullable FetchBasketPriceResponse response,
      @Nullable String errorTitle,
      @Nullable String errorMsg) {
    // The checks run in parameter order, so if several required arguments are null, the exception
    // names the first of them. No field is assigned once a check throws.
    if (fetching == null) {
      throw new NullPointerException("Null fetching");
    }
    this.fetching = fetching;
    if (success == null) {
      throw new NullPointerException("Null success");
    }
    this.success = success;
    if (exceedMaxOrderSize == null) {
      throw new NullPointerException("Null exceedMaxOrderSize");
    }
    this.exceedMaxOrderSize = exceedMaxOrderSize;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    if (basket == null) {
      throw new NullPointerException("Null basket");
    }
    this.basket = basket;
    // The three optional values skip any check, so a success state may carry no response and a
    // failure state may carry no error text.
    this.response = response;
    this.errorTitle = errorTitle;
    this.errorMsg = errorMsg;
  }

  @Override
  public Boolean fetching() {
    return fetching;
  }

  @Override
  public Boolean success() {
    return success;
  }

  @Override
  public Boolean exceedMaxOrderSize() {
    return exceedMaxOrderSize;
  }

  @Override
  public ChangeBasketAction action() {
    return action;
  }

  @Override
  public BasketModel basket() {
    return basket;
  }

  @Nullable
  @Override
  public FetchBasketPriceResponse response() {
    return response;
  }

  @Nullable
  @Override
  public String errorTitle() {
    return errorTitle;
  }

  @Nullable
  @Override
  public String errorMsg() {
    return errorMsg;
  }

  /**
   * Null optional values print as "null". The text starts with BasketStatusViewModel, not with the
   * runtime class name.
   */
  @Override
  public String toString() {
    return "BasketStatusViewModel{"
        + "fetching=" + fetching + ", "
        + "success=" + success + ", "
        + "exceedMaxOrderSize=" + exceedMaxOrderSize + ", "
        + "action=" + action + ", "
        + "basket=" + basket + ", "
        + "response=" + response + ", "
        + "errorTitle=" + errorTitle + ", "
        + "errorMsg=" + errorMsg
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other object is read through its accessors, not its fields, so any BasketStatusViewModel
    // implementation with equal values compares equal, not only this class.
    if (o instanceof BasketStatusViewModel) {
      BasketStatusViewModel that = (BasketStatusViewModel) o;
      return (this.fetching.equals(that.fetching()))
           && (this.success.equals(that.success()))
           && (this.exceedMaxOrderSize.equals(that.exceedMaxOrderSize()))
           && (this.action.equals(that.action()))
           && (this.basket.equals(that.basket()))
           && ((this.response == null) ? (that.response() == null) : this.response.equals(that.response()))
           && ((this.errorTitle == null) ? (that.errorTitle() == null) : this.errorTitle.equals(that.errorTitle()))
           && ((this.errorMsg == null) ? (that.errorMsg() == null) : this.errorMsg.equals(that.errorMsg()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, and int overflow simply
    // wraps. For example, fetching true gives 1000003 ^ Boolean.TRUE.hashCode() (1231) before the
    // next multiply. A null optional field adds 0, so it still shifts the hash through the
    // multiply. Equal objects always hash alike because both methods use the same eight fields.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= fetching.hashCode();
    h$ *= 1000003;
    h$ ^= success.hashCode();
    h$ *= 1000003;
    h$ ^= exceedMaxOrderSize.hashCode();
    h$ *= 1000003;
    h$ ^= action.hashCode();
    h$ *= 1000003;
    h$ ^= basket.hashCode();
    h$ *= 1000003;
    h$ ^= (response == null) ? 0 : response.hashCode();
    h$ *= 1000003;
    h$ ^= (errorTitle == null) ? 0 : errorTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (errorMsg == null) ? 0 : errorMsg.hashCode();
    return h$;
  }

}
