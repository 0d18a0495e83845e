/*
 * Supplies PromotionsBody's string, equality and hash; returning the constant 1 from hashCode
 * keeps hashing consistent with the instanceof-only equals.
 */
package uk.co.galvibex.order.models.body;

/**
 * Value class of PromotionsBody, which has no properties: every instance equals every other.
 */
abstract class $AutoValue_PromotionsBody extends PromotionsBody {

  $AutoValue_PromotionsBody() {
  }

  @Override
  public String toString() {
    return "PromotionsBody{}";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PromotionsBody;
  }

  @Override
  public int hashCode() {
    return 1;
  }
}
