/*
 * Immutable pairing of an item id with its list of choice groups, both required to be non-null at
 * construction; equality, hashing and the text form use exactly these two values.
 */
package uk.co.galvibex.order.models.body;

import java.util.List;

public abstract class $AutoValue_BasketItemBody extends BasketItemBody {

  private final Integer id;

  private final List<BasketItemChoicesBody> choices;

  public $AutoValue_BasketItemBody(
      Integer id,
      List<BasketItemChoicesBody> choices) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (choices == null) {
      throw new NullPointerException("Null choices");
    }
    // The list is kept as passed, not copied, so changing it afterwards changes what equals and
    // hashCode report.
    this.choices = choices;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public List<BasketItemChoicesBody> choices() {
    return choices;
  }

  @Override
  public String toString() {
    return "BasketItemBody{"
        + "id=" + id + ", "
        + "choices=" + choices
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any BasketItemBody and compares through its accessors rather than its fields.
    if (o instanceof BasketItemBody) {
      BasketItemBody that = (BasketItemBody) o;
      return (this.id.equals(that.id()))
           && (this.choices.equals(that.choices()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.choices.hashCode();
    return h$;
  }

}
