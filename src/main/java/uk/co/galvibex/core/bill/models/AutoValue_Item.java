package uk.co.galvibex.core.bill.models;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_Item extends $AutoValue_Item {

  public AutoValue_Item(
      Integer itemId,
      Double price,
      Double priceSold,
      Double priceSoldIncludingModifiers,
      BillMenuItem item,
      SplitValue splitValue) {
    super(
        itemId,
        price,
        priceSold,
        priceSoldIncludingModifiers,
        item,
        splitValue);
  }

  @Override
  public final Item withMenuItem(BillMenuItem item) {
    return new AutoValue_Item(
        itemId(),
        price(),
        priceSold(),
        priceSoldIncludingModifiers(),
        item,
        splitValue());
  }
}
