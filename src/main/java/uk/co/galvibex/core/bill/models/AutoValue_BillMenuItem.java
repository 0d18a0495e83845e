package uk.co.galvibex.core.bill.models;

import java.util.List;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_BillMenuItem extends $AutoValue_BillMenuItem {

  public AutoValue_BillMenuItem(
      Integer itemId,
      String name,
      String description,
      boolean isHeader,
      Integer created,
      String posMenuId,
      Boolean active,
      Integer modifier,
      Category category,
      List<Price> prices,
      boolean featured,
      Integer stockLevel) {
    super(
        itemId,
        name,
        description,
        isHeader,
        created,
        posMenuId,
        active,
        modifier,
        category,
        prices,
        featured,
        stockLevel);
  }

  @Override
  public final BillMenuItem withIsHeader(boolean isHeader) {
    return new AutoValue_BillMenuItem(
        itemId(),
        name(),
        description(),
        isHeader,
        created(),
        posMenuId(),
        active(),
        modifier(),
        category(),
        prices(),
        featured(),
        stockLevel());
  }
}
