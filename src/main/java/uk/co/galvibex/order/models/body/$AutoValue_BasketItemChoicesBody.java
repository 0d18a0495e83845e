/*
 * Immutable pairing of a choice group id with the list of selected integer values, both required
 * to be non-null; equality, hashing and the text form depend only on these two.
 */
package uk.co.galvibex.order.models.body;

import java.util.List;

public abstract class $AutoValue_BasketItemChoicesBody extends BasketItemChoicesBody {

  private final Integer id;

  private final List<Integer> choice;

  public $AutoValue_BasketItemChoicesBody(
      Integer id,
      List<Integer> choice) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (choice == null) {
      throw new NullPointerException("Null choice");
    }
    // Stored as passed without copying, so later edits to the list alter equals and hashCode.
    this.choice = choice;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public List<Integer> choice() {
    return choice;
  }

  @Override
  public String toString() {
    return "BasketItemChoicesBody{"
        + "id=" + id + ", "
        + "choice=" + choice
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketItemChoicesBody) {
      BasketItemChoicesBody that = (BasketItemChoicesBody) o;
      return (this.id.equals(that.id()))
           && (this.choice.equals(that.choice()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seed 1, then for each field multiply by 1000003 and XOR in its hash; the field order affects
    // the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.choice.hashCode();
    return h$;
  }

}
